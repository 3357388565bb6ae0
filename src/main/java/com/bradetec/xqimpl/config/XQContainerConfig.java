/*
 * Holds a container's configuration and moves it between the directory-service element, the
 * in-memory fields and XML. initFromDS lets the superclass run first, then copies the flags,
 * connection names, classpath and archive name out of the element's attribute map, and builds one
 * XQServiceApplicationConfig for each entry of the nested "services" set, keyed by that entry's
 * name. writeToDS pushes the fields back onto the same element and rebuilds the services set from
 * the map, while serializeToXML emits the same data as DOM attributes and child elements. The
 * service-application map is the shared state: initFromDS, setServiceApplication,
 * deleteServiceApplication and both writers all read or change it.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xqimpl.util.DOMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class XQContainerConfig extends XQConfiguration
{
    // service application configs keyed by service application name
	private HashMap m_serviceApp = new HashMap ();
	
	// container attribs
	private boolean m_useIntraContainer;
	private boolean m_useForLookingGlass;

	private String m_jmsDefaultConnection;
	private String m_httpDefaultConnection;
	private String m_classpath;
	private String m_archiveName;
    
    /**
     * Set only from the "name" attribute in initFromDS, and this class has no setter for it, so it
     * stays null for a container built in memory; writeToDS stores getName() instead.
     */
    private String m_xqContainerName = null;	
	
	/**
	 * Create an empty <code>XQContainerConfig</code> 
	 */
	public XQContainerConfig () 
	{
	    super ();
	    
	    // The type string is set before anything else; writeToDS later stores it as the "type"
	    // attribute.
	    this.setType ( "XQ_CONTAINER" );            

        // These defaults hold only for a config built in memory; initFromDS overwrites them, and
        // there a missing useIntraContainerMessaging attribute gives false, not true.
        m_useIntraContainer = true;
        m_useForLookingGlass  = false;
        
        // Fallback connection names; initFromDS reuses the same literals when BusConnection or
        // RoutingHttpConnection is absent.
        m_jmsDefaultConnection =  "jms_defaultConnection";
        m_httpDefaultConnection = "http_defaultConnection";
	}
	
	// nested or owner object gets initialized first, then the IElement 
	public void initFromDS ( IElement ds ) throws XQConfigurationException
	{
	    // The superclass call sits outside the try, so its exceptions pass through unwrapped;
	    // failures in the reads below, such as a ClassCastException when an attribute is not the
	    // expected String or IAttributeSet, become one XQConfigurationException.
	    super.initFromDS ( ds );
	    try
	    {        
	        IAttributeSet attributeSet = ds.getAttributes();	        
	        HashMap attrib = attributeSet.getAttributes();
	        
            m_xqContainerName = (String)attrib.get ( "name" );

	        
	        String namedValue;
	        
	        // Boolean.valueOf is true only for "true" in any case, so "yes" or "1" read as false;
	        // an absent attribute also gives false.
	        namedValue = (String) attrib.get ( "useIntraContainerMessaging" );
	        if ( null != namedValue )
	            m_useIntraContainer = Boolean.valueOf( namedValue ).booleanValue();
	        else
	            m_useIntraContainer = false;
	            
	        namedValue = (String) attrib.get ( "useForLookingGlass" );
            if ( null != namedValue )
                m_useForLookingGlass = Boolean.valueOf( namedValue ).booleanValue();
            else
                m_useForLookingGlass = false;
	            
	        // An absent attribute falls back to the constructor's default name, so neither
	        // connection field is null after a read.
	        m_jmsDefaultConnection = (String) attrib.get ( "BusConnection" );
	        if (m_jmsDefaultConnection == null)  m_jmsDefaultConnection = "jms_defaultConnection";
	        m_httpDefaultConnection = (String) attrib.get ( "RoutingHttpConnection" );
	        if (m_httpDefaultConnection == null)  m_httpDefaultConnection = "http_defaultConnection";
	        
	        m_classpath = (String)attrib.get ( "CLASSPATH" );  // might be null
	        m_archiveName = (String)attrib.get ( "ARCHIVE_NAME" ); 	
	        
	        // Falls back to IConfigConstants.CONTAINER_ARCHIVE_NAME, so writeToDS always has an
	        // archive name to store.
	        if ( null == m_archiveName )
	            m_archiveName = IConfigConstants.CONTAINER_ARCHIVE_NAME;

	        // Each key of the nested "services" set names a service application, and its value is
	        // that application's own attribute set; entries with a null value are skipped.
	        IAttributeSet serviceAppSet = (IAttributeSet) attrib.get ( "services" );
	        if ( null != serviceAppSet )
	        {
                HashMap serviceApp = serviceAppSet.getAttributes();
                Iterator iter = serviceApp.keySet().iterator(); 
                
                String xqId;
                while ( iter.hasNext() ) 
                {
                    xqId = (String)iter.next();
                    Object serviceAppAttrs = serviceApp.get( xqId );
                    
                    if ( null != serviceAppAttrs )
                    {
                        XQServiceApplicationConfig subConfig;
                        subConfig = new XQServiceApplicationConfig( (IAttributeSet)serviceAppAttrs );
                        // Entries are added to whatever the map already holds: a repeated
                        // initFromDS replaces entries with the same name but keeps any that are no
                        // longer in the DS.
                        m_serviceApp.put( xqId, subConfig );
                    }
                }
	        }
	    }
		catch( Exception e ) 
		{
			throw new XQConfigurationException( "Failed to read Container from Directory Service", e );
		}
	}
	
	public void writeToDS () throws XQConfigurationException
    {
	    super.writeToDS();            
	    try 
	    {
	        // getElement() must return an element here; otherwise the dereference below fails
	        // inside the try and surfaces as XQConfigurationException.
	        IElement me = this.getElement();
            
	        // write out the attributes							
	        IAttributeSet attributeSet = me.getAttributes();
	        
	        // A fixed class-name literal, written on every save whatever the element held before.
	        attributeSet.setStringAttribute ( "CLASSNAME", "com.bradetec.xqimpl.service.XQContainer" );
            attributeSet.setStringAttribute ( "name", this.getName() );
            attributeSet.setStringAttribute ( "type" , this.getType() );
            
            // Booleans are stored as "true" or "false", the form Boolean.valueOf parses back in
            // initFromDS.
            attributeSet.setStringAttribute ( "useIntraContainerMessaging", String.valueOf( useIntraContainer() ) );
            attributeSet.setStringAttribute ( "useForLookingGlass", String.valueOf( useForLookingGlass() ) );
            
	        attributeSet.setStringAttribute ( "BusConnection", m_jmsDefaultConnection );    
            attributeSet.setStringAttribute ( "RoutingHttpConnection", m_httpDefaultConnection );
            attributeSet.setStringAttribute ( "ARCHIVE_NAME", m_archiveName );            
            if ( null != m_classpath )
                attributeSet.setStringAttribute ( "CLASSPATH", m_classpath );
	        
            // With at least one service application the "services" set is built from the map; with
            // none it is deleted, so no earlier entries remain on the element.
            if ( m_serviceApp.size() > 0 ) 
	        {
	            IAttributeSet serviceApp = attributeSet.createAttributeSet( "services" );	            
    	        // write out all the service applications							
    	        Iterator iter = m_serviceApp.values().iterator();
    	        XQServiceApplicationConfig config = null;
    	        while ( iter.hasNext() ) 
    	        {
    	            config = (XQServiceApplicationConfig)iter.next();
 									
     				// Each application gets a sub-set keyed by its service application name,
     				// holding service_ref, name, a fixed type, the instance count as a decimal
     				// string (3 instances gives "3") and its params when it has any.
     				IAttributeSet suAttributeSet = serviceApp.createAttributeSet( config.getServiceApplicationName() );     			
                    
     				suAttributeSet.setStringAttribute ( "service_ref", config.getServiceName() );      				
     				suAttributeSet.setStringAttribute ( "name", config.getServiceApplicationName() );     				 								
     				suAttributeSet.setStringAttribute ( "type", "serviceApplication" );     				
     				suAttributeSet.setStringAttribute ( "Instances", new Integer( config.getInstances()  ).toString());     				
     				if ( config.getParameters() != null )
     				    XQConfigHelper.populateParams( config.getParameters(), suAttributeSet.createAttributeSet( "params" ) );
    	        }
	        }
            else
            {
                attributeSet.deleteAttribute( "services" );
            }
	    }
	    catch( Exception e )
	    {
	        throw new XQConfigurationException( "Failed to write Container to Directory Service", e );
	    }
    }

	/**
	 * Mirrors writeToDS onto a DOM element, but always appends a services child, even when the
	 * map is empty.
	 */
	protected void serializeToXML ( Document document, Element element ) throws XQConfigurationException
    {
	    try
	    {
	        XQServiceApplicationConfig config = null;
             
	        element.setAttribute ( "name", this.getName() );
            
            element.setAttribute ( "useIntraContainerMessaging", String.valueOf( useIntraContainer() ) );
            element.setAttribute ( "useForLookingGlass", String.valueOf( useForLookingGlass() ) );
            
            element.setAttribute ( "BusConnection", m_jmsDefaultConnection );            
            element.setAttribute ( "RoutingHttpConnection", m_httpDefaultConnection );

            element.setAttribute ( "ARCHIVE_NAME", m_archiveName );   
            if ( null != m_classpath )
                element.setAttribute ( "CLASSPATH", m_classpath );
	        
	        // write out the service applications to the tag <services>
	        Element servicesElement = DOMUtils.createXQElement(document, "services");
	        Iterator iter = m_serviceApp.values().iterator();
	        while (iter.hasNext()) 
	        {
	            config = (XQServiceApplicationConfig)iter.next();
	            Element serviceApplicationElement = DOMUtils.createXQElement( document, "serviceApplication" );

	            serviceApplicationElement.setAttribute( "name", config.getServiceApplicationName() );
	            serviceApplicationElement.setAttribute( "Instances", ( new Integer( config.getInstances() ) ).toString() );
	            serviceApplicationElement.setAttribute( "service_ref", config.getServiceName() );

	            // Parameters are optional; when present they go into a nested params element under
	            // that application's element.
	            if (config.getParameters() != null) 
	            {
	                Element paramsElement = DOMUtils.createXQElement(document, "params");
	                XQParamsConfigHelper.writeToXML(document, paramsElement, config.getParameters());	            
                    serviceApplicationElement.appendChild(paramsElement);
	            }	            
	            servicesElement.appendChild(serviceApplicationElement);
	        }
	        element.appendChild(servicesElement);
	    }
	    catch( Exception e ) 
		{
			throw new XQConfigurationException( "Failed to convert Container to XML", e );
		}
    }
	
	/**
	 * Convenience method for getting fully resolved configuration information for this 
	 * XQContainer when shipping out configuration information (as an XML string)
	 */
	public String getExportData() throws XQConfigurationException 
	{
		// Export needs the owning manager and fails without one; the path passed is "/containers/"
		// plus the name, e.g. "/containers/c1" for a container named c1.
		XQConfigManager manager = this.getParent();
		if (manager == null) 
		{
			throw new XQConfigurationException ("Config Manager is not available");
		}
		return manager.generateExportData ( "/containers/" + this.getName() );
	}
	
	/**
	 *	@return Returns if this container is to use intra container message passing
	 */
	public boolean useIntraContainer() 
	{
	    return m_useIntraContainer;
	}
	
	/**
	 * Sets Intra-Container Communications property
	 * @param b if set, then use Intra-Container communications
	 */
	public void setUseIntraContainer( boolean b )
	{
	    m_useIntraContainer = b;
	}
	
    /**
     * @return Returns if this container is to be used for tracing
     */
    public boolean useForLookingGlass()
    {
        return m_useForLookingGlass;
    }
    /**
     * Sets Looking Glass for tracing property
     * @param b if set, then this container is used for Trace Messages
     */
    public void setUseForLookingGlass(boolean b )
    {
        m_useForLookingGlass = b;
    }
	
	/**
	 * @return Returns the busConnection - JMS connection string
	 */
	public String getJMSDefaultConnection() 
	{
		return m_jmsDefaultConnection ;
	}
	/**
	 * @param connectionName The busConnection to set.
	 */
	public void setJMSDefaultConnection(String connectionName)
	{
		this.m_jmsDefaultConnection = connectionName;
	}

	/**
	 * @return Returns the m_httpDefaultConnection. default http connection for routing 
	 */
	public String getHTTPDefaultConnection()
    {
    return m_httpDefaultConnection;
    }
	/**
	 * @param connName The m_httpDefaultConnection to set.
	 */
	public void setHTTPDefaultConnection(String connName)
	{
	this.m_httpDefaultConnection = connName;
	}
    
    public String getXQContainerName() 
    {
        return m_xqContainerName;
    }
    
    public ArrayList getServiceApplications()
	{
       // Returns a new list of the map's keys in no defined order; changing the list does not
       // change the map.
       return new ArrayList ( m_serviceApp.keySet() );
	}

	/**
	 * return the service application config stored under the given name
	 */
	public XQServiceApplicationConfig getServiceApplication (String name) 
	{
		// Returns null when no application is stored under that name.
		return (XQServiceApplicationConfig) m_serviceApp.get (name);
	}

	/**
	 * store the serviceappconfig obj in the local hash
	 */
	public void setServiceApplication ( XQServiceApplicationConfig instance) 
	{
	    // Stored under the application's own name, replacing any earlier config with that name; a
	    // null instance fails on the name lookup.
	    m_serviceApp.put( instance.getServiceApplicationName(), instance);
	}
	
    /**
	 * delete XQServiceApplication from hashtable and from DS
	 */
	public void deleteServiceApplication (XQServiceApplicationConfig app) throws XQConfigurationException 
	{
		// The map entry is removed first, so it is gone even when the DS delete below fails; that
		// delete removes the application's sub-set from the element's "services" set.
		m_serviceApp.remove( app.getServiceApplicationName() );
		try
		{
			IAttributeSet services = (IAttributeSet) this.getElement().getAttributes().getAttribute( "services" );
			if ( null != services )
			    services.deleteAttribute( app.getServiceApplicationName() );
		}
		catch (Exception e)
		{
			throw new XQConfigurationException ( "XQContainerConfig: Failed to delete ServiceApp", e );
		}
	}

	
}
