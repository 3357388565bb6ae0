// Stand-in for the management framework's remote Directory Service (not served by any registry).
// The server is not rebuilt: each domain (the ObjectName's domain) has one in-memory store that
// lasts as long as the JVM.
package com.bradetec.mf.jmx.client;

import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.DirectoryStore;

import java.util.HashMap;

import javax.management.ObjectName;

public class DirectoryServiceProxy extends DirectoryStore
{
    private static final HashMap s_domains = new HashMap();

    public DirectoryServiceProxy(JMSConnectorClient connector, ObjectName name) throws DirectoryServiceException
    {
        super(storeOf(name.getDomain()));
    }

    private static synchronized DirectoryStore storeOf(String domain) throws DirectoryServiceException
    {
        DirectoryStore store = (DirectoryStore) s_domains.get(domain);
        if (store == null)
            s_domains.put(domain, store = new DirectoryStore(null));
        return store;
    }
}
