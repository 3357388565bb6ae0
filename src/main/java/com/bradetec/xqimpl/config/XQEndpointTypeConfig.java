/*
 * Holds an endpoint type's configuration: the message adapter class, the adapter's jar URI and an
 * optional set of valid parameters. initFromDS reads these from the directory-service element
 * after the superclass call, and serializeToXML writes whichever of them are present into a DOM
 * element.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQValidatingParams;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class XQEndpointTypeConfig extends XQConfiguration 
{
	// optional valid parameters for this endpoint type
	private XQValidatingParams m_params;
	
	private String m_messageAdapter;
	private String m_messageAdapterJar;
	
	/**
	 * Create an empty <code>XQEndpointTypeConfig</code>
	 */
	public XQEndpointTypeConfig() 
	{
		super();

		this.setType("endpointType");        
	}

	public void initFromDS(IElement ds) throws XQConfigurationException 
	{
		super.initFromDS(ds);
		try 
		{
			IAttributeSet attributeSet = ds.getAttributes();
	
			HashMap attrib = attributeSet.getAttributes();

			// Either may be null when its attribute is absent; serializeToXML then leaves that
			// attribute out.
			m_messageAdapter = (String)attrib.get("messageAdapterClass");
			m_messageAdapterJar = (String)attrib.get("messageAdapterJarURI");

            IAttributeSet parameterSet = (IAttributeSet)attrib.get("validParams");
			if ( null != parameterSet ) 
			{
				// The validParams set is wrapped in an XQValidatingParamsConfig and held through
				// its XQValidatingParams type; without the set, m_params keeps its earlier value.
				m_params = new XQValidatingParamsConfig( parameterSet );
			}
		}
		catch( Exception e ) 
		{
			throw new XQConfigurationException("Failed to read Endpoint Type from Directory Service", e);
		}
	}

	protected void serializeToXML(Document document, Element element) throws XQConfigurationException 
	{
		try
		{
			// The name is always written; the other attributes only when they are set.
			element.setAttribute("name", this.getName());

			if( this.m_messageAdapterJar != null )
				element.setAttribute( "messageAdapterJarURI", this.m_messageAdapterJar );
            
            
			if( this.m_messageAdapter != null )
				element.setAttribute( "messageAdapterClass", this.m_messageAdapter );
            
			if( m_params != null ) 
			{
				Element paramsElement = DOMUtils.createXQElement(document, "validParams");
				// writeInitToXML fills the validParams child before it is attached to the endpoint
				// type element.
				XQValidatingParamsConfig.writeInitToXML(document, paramsElement, m_params);
                
				element.appendChild( paramsElement );
			}
		}
		catch( Exception e )
		{
			throw new XQConfigurationException("Failed to convert Endpoint Type to XML", e);
		}
	}
    
	/**
	 * @return Returns the m_params.
	 */
	public XQValidatingParams getParameters()
    {
        return m_params;
    }
    /**
     * @param params The params to set.
     */
	public void setParameters(XQValidatingParams params)
    {
        this.m_params = params;
    }
    /**
     * @return Returns the messageAdapter class.
     */
	public String getMessageAdapterClassname()
    {
        return m_messageAdapter;
    }
    
	/**
	 * @param arg The messageAdapter class to set.
	 */
	public void setMessageAdapterClassname( String arg )
    {
        m_messageAdapter = arg;
    }
    
	/**
	 * @return Returns the messageAdapter jar URI.
	 */
	public String getMessageAdapterJarURI()
    {
        return m_messageAdapterJar;
    }
    /**
     * @param arg The messageAdapter jar URI to set.
     */
	public void setMessageAdapterJarURI(String arg)
    {
        m_messageAdapterJar = arg;
    }
}
