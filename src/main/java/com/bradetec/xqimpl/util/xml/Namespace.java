package com.bradetec.xqimpl.util.xml;

import java.net.URL;

/**
 * Represents a namespace, and is primarily used in conjuction with 
 * {@link XMLUtils#setNamespaces(java.util.List)}.  
 * 
 */
public class Namespace
{
    private String  m_prefix;
    
    private String  m_namespaceUri;

    /**
     * Schema location of the namespace.
     */
    private URL     m_schemaLocation;

    /**
     * Constructs a new Namespace object.
     */
    public Namespace()
    {
    }

    /**
     * Constructs a new Namespace object from the specified prefix and URI.
     * @param prefix    The namespace prefix.
     * @param uri       The namespace URI.
     */
    public Namespace(String prefix, String uri)
    {
        m_prefix = prefix;
        m_namespaceUri = uri;
    }

    /**
     * Returns the namespace prefix.
     * @return Returns the prefix.
     */
    public String getPrefix()
    {
        return m_prefix;
    }
    
    /**
     * Sets the namespace prefix.
     * @param prefix The prefix to set.
     */
    public void setPrefix(String prefix)
    {
        m_prefix = prefix;
    }
    
    /**
     * Returns the namespace URI.
     * @return Returns the namespaceUri.
     */
    public String getNamespaceUri()
    {
        return m_namespaceUri;
    }
    
    /**
     * Sets the namespace URI.
     * @param namespaceUri The namespaceUri to set.
     */
    public void setNamespaceUri(String namespaceUri)
    {
        m_namespaceUri = namespaceUri;
    }
    

    /**
     * Gets the schema location of the namespace.
     * @return The schema location URL.
     */
    public URL getSchemaLocation()
    {
        return m_schemaLocation;
    }

    
    /**
     * Sets the schema location for the namespace.
     * @param schemaLocation A URL to the schema location.
     */
    public void setSchemaLocation(URL schemaLocation)
    {
        m_schemaLocation = schemaLocation;
    }
}
