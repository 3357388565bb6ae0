package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.IComponentContext;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.io.File;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * Shared setup of the configuration tests: binding a new configuration, reopening the naming
 * service on its store, and the component context a container hands in.
 */
final class ConfigFixture
{
    /** Gives the configuration its element under the last part of the name and binds it. */
    static void bind(Context ctx, String name, XQConfiguration cfg) throws Exception
    {
        cfg.createElement(name.substring(name.lastIndexOf('/') + 1));
        ctx.bind(name, cfg);
    }

    /** Closes the naming service and opens it again on the store, so no cached object answers. */
    static InitialContext reopen(Context ctx, File store) throws Exception
    {
        ctx.close();
        return NamingFixture.open(store);
    }

    /** A service application of service s1 with two instances. */
    static XQServiceApplicationConfig app(String name)
    {
        XQServiceApplicationConfig app = new XQServiceApplicationConfig();
        app.setServiceApplicationName(name);
        app.setServiceName("s1");
        app.setInstances(2);
        return app;
    }

    static XQParametersImpl params(String name, String value)
    {
        XQParametersImpl params = new XQParametersImpl();
        params.setParameter(name, 1, value);
        return params;
    }

    /** A container's component context; its configuration comes from an in-memory store. */
    static final class Runtime implements IComponentContext
    {
        final DirectoryStore store;

        Runtime() throws Exception
        {
            store = new DirectoryStore(null);
        }

        void put(String name, XQConfiguration cfg) throws Exception
        {
            cfg.createElement(name);
            cfg.writeToDS();
            store.setElement(((IDirElement) cfg.getElement()).doneUpdate(), null);
        }

        public IElement getConfiguration(String path, boolean forUpdate, boolean noInherit)
        {
            return store.getElement(path, forUpdate);
        }

        public void logMessage(String message, int level)
        {
            System.out.println(message);
        }

        public void logMessage(Throwable throwable, int level)
        {
            throwable.printStackTrace();
        }
    }
}
