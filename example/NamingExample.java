/*
 * Starts the transient naming service on a temporary copy of the store file given as args[0], then
 * opens an InitialContext whose environment names the same store path and the domain "Domain1". It
 * reads the service description file given as args[1] into an XQServiceConfig, binds it under
 * "service/" plus its name and looks it up again. It prints the service's values and every binding
 * under "service", then closes the service before deleting the copy.
 */
import com.bradetec.xq.XQConstants;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.config.XQTransientNamingService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;

/**
 * Example: opens the naming service on a copy of example/store.xml, binds the service that
 * example/greeter.xml describes, looks it up and lists the service context.
 */
public class NamingExample
{
    public static void main(String[] args) throws Exception
    {
        // Using a temporary copy leaves the store file in args[0] unchanged. REPLACE_EXISTING is
        // needed because createTempFile has already created the target file.
        File store = File.createTempFile("store", ".xml");
        Files.copy(new File(args[0]).toPath(), store.toPath(), StandardCopyOption.REPLACE_EXISTING);

        XQTransientNamingService naming = new XQTransientNamingService("Domain1", store.getPath(), null, null);
        naming.init();
        Hashtable env = new Hashtable();
        env.put(Context.PROVIDER_URL, store.getPath());
        env.put("DOMAIN_NAME", "Domain1");
        InitialContext ctx = new InitialContext(env);

        XQServiceConfig imported = new XQServiceConfig();
        imported.initFromDSFile(args[1], false);
        imported.initFromDS(imported.getElement());
        ctx.bind("service/" + imported.getName(), imported);

        XQServiceConfig found = (XQServiceConfig) ctx.lookup("service/" + imported.getName());
        System.out.println("service " + found.getName() + ": type " + found.getServiceType() + ", entry "
            + found.getEntryEndpoint() + ", greeting " + found.getParameters().getParameter("greeting", XQConstants.PARAM_STRING));
        for (NamingEnumeration e = ctx.list("service"); e.hasMore();)
        {
            NameClassPair pair = (NameClassPair) e.next();
            System.out.println("service/" + pair.getName() + " (" + pair.getClassName() + ")");
        }
        naming.close();
        store.delete();
    }
}
