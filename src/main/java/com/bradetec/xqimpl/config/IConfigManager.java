package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.IComponentContext;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

/**
 * Purpose: IConfigManager 
 *
 * Details: Looks up configurations and manages the directory service access
 */
public interface IConfigManager
{

    /**
     * A method to look up a configuration entry.
     * @param configName the configuration name
     * @param configType type of configuration
     * @return the configuration object
     * @exception Exception thrown if the configuration cannot be read
     */
    public abstract IConfiguration lookup(String configName, String configType) throws Exception;

    /**
     * A method to obtain the directory service proxy object
     * @return com.bradetec.mf.jmx.client.DirectoryServiceProxy
     */
    public abstract DirectoryServiceProxy getDirectoryProxy();

    /**
     * A method to set up the directory service proxy
     * @param user user name
     * @param password password
     * @param directoryID directory container 
     * @param domain domain
     * @exception Exception thrown for any error occurred when creating the proxy object
     */	
    public abstract void setDirectoryProxy(String user, String password, String directoryID, String domain) throws Exception;
	
    /**
     * A method to set up the component context.
     * @param ctx ComponentContext
     */
    public abstract void setComponentContext( IComponentContext ctx );

    /**
     * return the component context
     * @return com.bradetec.mf.common.IComponentContext
     */
    public abstract IComponentContext getComponentContext();
}
