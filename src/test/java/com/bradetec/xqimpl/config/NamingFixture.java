package com.bradetec.xqimpl.config;

import java.io.File;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Opens the naming service as a caller does: on a local store file, with init() run.
 */
public final class NamingFixture
{
    public static Hashtable env(File store)
    {
        Hashtable env = new Hashtable();
        env.put(Context.PROVIDER_URL, store.getPath());
        env.put("DOMAIN_NAME", "Domain1");
        return env;
    }

    public static InitialContext open(File store) throws NamingException
    {
        new XQTransientNamingService("Domain1", store.getPath(), null, null).init();
        return new InitialContext(env(store));
    }
}
