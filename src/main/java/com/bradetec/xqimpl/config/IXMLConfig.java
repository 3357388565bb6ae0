package com.bradetec.xqimpl.config;

import org.w3c.dom.Element;

/**
 * Purpose: IXMLConfig interface 
 *
 * Details: Interface for initializing configuration classes from XML files
 */
public interface IXMLConfig {
    /**
     * Initializes a configuration instance from an XML element
     * @param element the element
     */
    public abstract void initFromXML(Element element);
}
