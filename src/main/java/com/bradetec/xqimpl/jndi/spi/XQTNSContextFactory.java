package com.bradetec.xqimpl.jndi.spi;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Initial Context Factory for the purpose of creating
 * objects from "Topic Name Space"
 */
public final class XQTNSContextFactory implements InitialContextFactory
{
    /**
     * This map is shared by all instances of the factory. It holds one root context per
     * "domain.root" key.
     */
    private static HashMap contextMap = new HashMap();
    
    public Context getInitialContext(
        Hashtable environment)
        throws NamingException
    {
        
        String providerURL = (String)environment.get("java.naming.provider.url");
        String domainName = (String)environment.get("DOMAIN_NAME");
        
        
        // When a "runtime" entry is present, the default names are used and any provider URL or
        // DOMAIN_NAME is ignored.
        Object runtimeInstance  = environment.get("runtime");
        if(runtimeInstance != null)
        {
            providerURL = "defaultRoot";
            domainName = "defaultDomain";
        }
        else if(providerURL== null  && domainName == null  && runtimeInstance == null)
        {
            providerURL = "defaultRoot";
            domainName = "defaultDomain";
        }
        

        Context rootCtx = null;
        
        /* 
         * The context in the contectMap is unique for the combination of DOMAIN_NAME and 
         *  root context, since the domain can be the connection from the broker or 
         * simply the "defaultDomain" string. hence appended here.
         */
        String key = domainName + "." + providerURL;
        // A repeated key returns the same cached context. The environment passed on later calls is
        // not applied to it. The map is shared by all threads, so it is read and filled under the
        // class lock that removeInitialContext holds too.
        synchronized (XQTNSContextFactory.class)
        {
            rootCtx = (Context)contextMap.get(key);
            
            if( rootCtx == null) //we don't have the context already
            {
                // The first environment seen for a key is the one used to build its root context.
                rootCtx = new XQTNSRootContextImpl(environment);
                contextMap.put(key, rootCtx);           
            }
        }
        
        return rootCtx;
    }

    /**
     * Removes the initialContext from the map of previously returned Initial Contexts.  Not part of
     * the standard InitialContextFactory API.
     * 
     * @param ctx   The initial context that should be removed.
     */
    protected static synchronized void removeInitialContext(XQTNSContextImpl ctx)
    {
        for( Iterator iter = contextMap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry)iter.next();
            // Entries are compared by identity, so only that exact context instance is removed.
            if( entry.getValue() == ctx ) {
                contextMap.remove(entry.getKey());
                // The loop stops right after the remove, so the iterator is not advanced over the
                // changed map.
                break;
            }
        }
    }
}
