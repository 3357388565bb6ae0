package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IElement;

/**
 * Purpose: IConfiguration interface 
 *
 * Details: Base interface for all configuration classes in this package 
 */
public interface IConfiguration
{    
    /**
     * Returns the name of this configuration instance
     * @return the name
     */
    public abstract String getName();
    
    
    /**
     * Returns the type of this configuration instance
     * @return the type
     */
    public abstract String getType();
    
    
    /**
     * Sets the type of this configuration instance
     * @param type the type to set
     */
    public abstract void setType(String type);
    
    
    /**
     * Accessor for the IElement object that this instance represents. May return null.
     * @return the element
     */
    public abstract IElement getElement();
    
    
    /**
     * Sets the owning ConfigManager instance for this configuration
     * @param parent
     */
    public abstract void setParent(XQConfigManager parent);
    
    
    /**
     * Sets the IElement object that this IConfiguration instance will be associated with.
     * @param element the element
     * @exception XQConfigurationException thrown to indicate that there was a problem initializing the
     * configuration.
     */
    public abstract void setElement(IElement element)
        throws XQConfigurationException;
    
    
    /**
     * Initializes this configuration object with an IElement object.
     * @param element the element
     * @exception XQConfigurationException thrown to indicate that there was a problem initializing the
     * configuration.
     */
    public abstract void initFromDS(IElement element)
        throws XQConfigurationException;
    
    
    /**
     * Initializes this configuration object from a file.
     * @param pathName the file
     * @exception XQConfigurationException thrown to indicate that there was a problem initializing the configuration.
     */
    public abstract void initFromDSFile(String pathName)
        throws XQConfigurationException;
    
    /**
     * Initializes this configuration object from a file.
     * @param fileName the file
     * @param required whether the file is required
     * @throws XQConfigurationException
     */
    public abstract void initFromDSFile(String fileName, boolean required)
        throws XQConfigurationException;

    /**
     * Initializes this configuration object from a file.
     * @param fileName the file
     * @param required whether the file is required
     * @param checkDate whether to check the file date
     * @throws XQConfigurationException
     */
    public abstract void initFromDSFile(String fileName, boolean required, boolean checkDate)
        throws XQConfigurationException;
    /**
     * Write this configuration object into a Directory Service entity.
     * @exception XQConfigurationException thrown to indicate that there was a problem writing the
     * configuration object to the directory service.
     */
    public abstract void writeToDS()
        throws XQConfigurationException;
    
    
    /**
     * Returns true if this configuration instance does not have an IElement object
     * associated with it
     * @return if this a new Element
     */
    public abstract boolean isNewElement();
    
    /**
     * Determines whether this configuration instance may be cached
     * @return if this configuration instance may be cached
     */
    public abstract boolean isDSCachable();
    
    
    /**
     * Refreshes a configuration instance with the latest contents from
     * the IElement that it represents
     * @exception XQConfigurationException thrown to indicate failure to refresh
     */
    public abstract void refresh()
        throws XQConfigurationException;
    
    /**
     * Reports whether refresh may be called on this instance at this time.
     */
    public abstract boolean isSafeToRefresh();

}
