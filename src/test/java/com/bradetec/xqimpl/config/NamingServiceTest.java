/*
 * Opens the naming service in three ways: on a local store file, on a provider URL for a named
 * domain, and on a component runtime context. Each case binds or supplies a service config and
 * looks it up again. The first two do so after closing and reopening, to show the binding outlives
 * the connection. A last test expects a store in a folder that does not exist to be refused with a
 * NamingException.
 */
package com.bradetec.xqimpl.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 3: opening the naming service on a local store, a remote provider URL, or a component
 * context.
 */
public class NamingServiceTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Sets only the name and type, and the lookups compare only the type.
     */
    private static XQServiceConfig service(String name, String type)
    {
        XQServiceConfig s = new XQServiceConfig();
        s.createElement(name);
        s.setServiceType(type);
        return s;
    }

    @Test
    public void aLocalStoreKeepsWhatIsBoundAcrossAReconnect() throws Exception
    {
        File store = new File(tmp.getRoot(), "store.xml");
        InitialContext ctx = NamingFixture.open(store);
        // Each of these subcontexts exists as a Context after init, even on a new, empty store.
        String[] standard = { "XQ_CONTAINER", "service", "serviceType", "endpoint", "endpointType", "file",
            "connection", "connectionType", "process", "params", "accessor", "wsdlType", "wsdlPortType",
            "license/sonicxq/container" };
        for (int i = 0; i < standard.length; i++)
            assertTrue(standard[i], ctx.lookup(standard[i]) instanceof Context);
        ctx.bind("service/s1", service("s1", "T1"));
        ctx.close();

        ctx = NamingFixture.open(store);
        assertEquals("T1", ((XQServiceConfig) ctx.lookup("service/s1")).getServiceType());
        ctx.close();
    }

    @Test
    public void aRemoteProviderUrlReachesOneStorePerDomain() throws Exception
    {
        // The service is created and init is run before the InitialContext, and env carries the
        // same URL and domain so the context uses that store.
        XQTransientNamingService ns = new XQTransientNamingService("RemoteDomain", "tcp://localhost:2506", "u", "p");
        ns.init();
        Hashtable env = new Hashtable();
        env.put(Context.PROVIDER_URL, "tcp://localhost:2506");
        env.put("DOMAIN_NAME", "RemoteDomain");
        InitialContext ctx = new InitialContext(env);
        ctx.bind("service/r1", service("r1", "T2"));
        ns.close();

        // A new service on the same URL and domain finds r1, so the binding outlived the first
        // close.
        ns = new XQTransientNamingService("RemoteDomain", "tcp://localhost:2506", "u", "p");
        ns.init();
        ctx = new InitialContext(env);
        assertEquals("T2", ((XQServiceConfig) ctx.lookup("service/r1")).getServiceType());
        ns.close();
    }

    @Test
    public void aComponentContextServesTheConfigurationsOfItsHost() throws Exception
    {
        ConfigFixture.Runtime context = new ConfigFixture.Runtime();
        XQServiceConfig s = new XQServiceConfig();
        s.setServiceType("T3");
        context.put("c1", s);
        // Built on the runtime context rather than on a store. That context is also passed in env
        // under "runtime", and c1, put under a plain name, is looked up under service/.
        XQTransientNamingService ns = new XQTransientNamingService(context, false);
        ns.init();
        Hashtable env = new Hashtable();
        env.put("runtime", context);
        InitialContext ctx = new InitialContext(env);
        assertEquals("T3", ((XQServiceConfig) ctx.lookup("service/c1")).getServiceType());
        ns.close();
    }

    @Test
    public void aStoreThatCannotBeReachedIsRefused() throws Exception
    {
        File store = new File(tmp.getRoot(), "missing/store.xml");
        try
        {
            // The missing folder makes the constructor itself fail, and the exception's
            // explanation carries the message checked below.
            new InitialContext(NamingFixture.env(store));
            fail("opened a store in a folder that does not exist");
        }
        catch (NamingException e)
        {
            assertEquals("Cannot connect to Directory Service", e.getExplanation());
        }
    }
}
