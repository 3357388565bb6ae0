/*
 * Builds the root naming context from a JNDI environment table. It reads the security principal,
 * credentials, provider URL and a "DOMAIN_NAME" entry, gets a config manager for the environment,
 * and then either sets a directory proxy on it or gives it the component context stored under
 * "runtime". Subclass code reaches the manager through getConfigManager. close closes the manager
 * and removes this context from XQTNSContextFactory.
 */
package com.bradetec.xqimpl.jndi.spi;

import com.bradetec.mf.common.IComponentContext;
import com.bradetec.xqimpl.config.XQConfigManager;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Implementation of a context
 */
public final class XQTNSRootContextImpl extends XQTNSContextImpl implements IXQTNSContext
{
    private XQConfigManager  m_configManager = null;

    /**
     * Constructor
     */
    public XQTNSRootContextImpl(Hashtable environment) throws NamingException
    {
        // call super()
        super(environment);

        // process "java.naming.security.principal" property
        String userName = (String) environment.get(Context.SECURITY_PRINCIPAL);

        // process "java.naming.security.credentials" property
        String password = (String) environment.get(Context.SECURITY_CREDENTIALS);
        
        String providerURL = (String) environment.get(Context.PROVIDER_URL);

        String domainName = (String) environment.get("DOMAIN_NAME");

        m_configManager = XQConfigManager.getInstance(environment);

        // When a provider URL is given, the directory proxy is set from the URL, password, user
        // name and domain, and any "runtime" entry is ignored; with neither entry, the manager is
        // left as getInstance returned it.
        if (providerURL != null)
        {
            m_configManager.setDirectoryProxy(providerURL, password, userName, domainName);
        }
        else
        {
        	 // The cast throws ClassCastException if the "runtime" value is not an
        	 // IComponentContext.
        	 IComponentContext componentContext = (IComponentContext)environment.get("runtime");
             if(componentContext != null)
             {	
             	m_configManager.setComponentContext(componentContext);
             }
        }
        
       
    }

    /**
     * Constructor
     */
    public XQTNSRootContextImpl()
    {
        // call constructor
        super();
        // This no-argument path passes a null environment, so no proxy or component context is set
        // here.
        m_configManager = XQConfigManager.getInstance(null);
    }

    /**
     * @see com.bradetec.xqimpl.jndi.spi.XQTNSContextImpl#getConfigManager()
     */
    protected XQConfigManager getConfigManager()
    {
        return m_configManager;
    }

    /**
     * Close this context
     */
    public void close() throws NamingException
    {
        // call super's close
        super.close();

        // tell xqConfig to close
        if (m_configManager != null)
        {
            m_configManager.close();
        }
        // Clearing the field makes a second close skip the manager's close, and getConfigManager
        // returns null from then on.
        m_configManager = null;

        // remove the ICF
        XQTNSContextFactory.removeInitialContext(this);
    }
}
