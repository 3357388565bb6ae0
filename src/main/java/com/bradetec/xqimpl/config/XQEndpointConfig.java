/*
 * Holds one endpoint's configuration: quality of service, endpoint type, connection, optional
 * parameters and an optional WSDL URL. initFromDS reads these from the directory-service element,
 * writeToDS stores them back and serializeToXML emits them as XML. For endpoints whose type is
 * "JMSType", both DS directions reconcile the "priority" and "jmsPriority" parameters. clone goes
 * through the copy constructor, which shares the strings but calls clone on the parameter object
 * instead of sharing it.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xq.XQConstants;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XQEndpointConfig extends XQConfiguration implements Cloneable 
{
	private String m_qos;
	private String m_endpointType;
	private String m_connection;

	private String m_wsdlURL;
	
	// optional parameters
	private XQParametersImpl	m_params;

	/**
	 * Create an empty <code>XQEndpointConfig</code>
	 */
	public XQEndpointConfig() 
	{
		super();

		this.setType("endpoint");
	}

	/**
	 * Copy constructor behind clone; when the source has no parameters, the copy's m_params stays
	 * null.
	 */
	protected XQEndpointConfig( XQEndpointConfig copy )
	{
		super( copy );

		m_qos = copy.m_qos;
		m_endpointType = copy.m_endpointType;
		m_connection = copy.m_connection;
		m_wsdlURL = copy.m_wsdlURL;
		
		if ( copy.m_params != null )
			m_params = (XQParametersImpl) copy.m_params.clone();
	}
	
	// nested or owner object gets initialized first, then the IElement 
	public void initFromDS(IElement ds) throws XQConfigurationException 
	{
		super.initFromDS(ds);
		try
		{
			IAttributeSet attributeSet = ds.getAttributes();

			HashMap attrib = attributeSet.getAttributes();

			// Each of these is null when its attribute is absent; no defaults are applied.
			m_qos = (String)attrib.get("qualityOfService");          
			m_connection = (String)attrib.get("connection_ref");			
			m_endpointType = (String)attrib.get("type_ref");
			
			IAttributeSet parameterSet = (IAttributeSet)attrib.get("params");
			if ( null != parameterSet ) 
			{
				m_params = new XQParamsConfigHelper( parameterSet );
				
				// keep priority and jmsPriority in sync for JMS endpoints
				if ( getEndpointType().equals("JMSType") )
				{
					// Only the one-sided cases are filled in. For example, priority "7" with no
					// jmsPriority sets jmsPriority to 7, while jmsPriority "-1" with no priority
					// sets priority to 4. When both or neither exist nothing changes, and a
					// non-numeric value throws and is wrapped.
					String prioString = m_params.getParameter( "priority", XQConstants.PARAM_STRING );
					String jmsPrioString = m_params.getParameter( "jmsPriority", XQConstants.PARAM_STRING );
					if ( jmsPrioString == null && prioString != null )
						m_params.setIntParameter( "jmsPriority", XQConstants.PARAM_STRING, Integer.parseInt(prioString) );
					else if ( jmsPrioString != null && prioString == null )
						m_params.setIntParameter( "priority", XQConstants.PARAM_STRING, Integer.parseInt(jmsPrioString) == -1 ? 4 : Integer.parseInt(jmsPrioString) );
				}
			}
			
			// wsdlUrl is a nested set whose "value" entry holds the URL; when it is absent,
			// m_wsdlURL keeps whatever it held before.
			IAttributeSet wsdlUrlSet = (IAttributeSet)attrib.get( "wsdlUrl" );
			if( wsdlUrlSet != null )
			{
				// the URL is stored under the "value" attribute
				HashMap wsdlValueMap = wsdlUrlSet.getAttributes();
				m_wsdlURL = (String)wsdlValueMap.get( "value" );
			}
		}
		catch( Exception e ) 
		{
			throw new XQConfigurationException("Failed to read Endpoint from Directory Service", e);
		}
	}
	
	public void writeToDS() throws XQConfigurationException 
	{
		super.writeToDS();
		try 
		{
			IElement me = this.getElement();
		
			// write out the attributes							
			IAttributeSet attributeSet = me.getAttributes();

			attributeSet.setStringAttribute("name", this.getName());
			attributeSet.setStringAttribute("type_ref" , this.getEndpointType());			
			attributeSet.setStringAttribute("connection_ref" , this.getConnection());			
			attributeSet.setStringAttribute("qualityOfService" , this.getQOS());
			
			
			// optional because not all endpoints are required to have custom properties
			if (this.m_params != null) 
			{
				IAttributeSet parameterElement = attributeSet.createAttributeSet("params");			
				
				// keep priority and jmsPriority in sync for JMS endpoints
				if (  getEndpointType().equals("JMSType") )
				{
					// On write jmsPriority decides: missing or -1 forces priority 4 and
					// jmsPriority -1, and any other value is copied into priority (jmsPriority 6
					// gives priority 6). This changes m_params itself, not only the stored copy.
					String jmsPrioString = m_params.getParameter("jmsPriority", XQConstants.PARAM_STRING );
					if ( jmsPrioString == null || Integer.parseInt(jmsPrioString) == -1 )
					{
						m_params.setIntParameter( "priority", XQConstants.PARAM_STRING, 4 ); // JMS Normal = 4. 
						m_params.setIntParameter( "jmsPriority", XQConstants.PARAM_STRING, -1 ); // unspecified.					
					}
					else
						m_params.setIntParameter( "priority", XQConstants.PARAM_STRING, Integer.parseInt(jmsPrioString) );					
				}

				// The parameters are copied into the DS set after the priority adjustment, so the
				// stored values include it.
				XQConfigHelper.populateParams( m_params, parameterElement );
			}
		
			// delete if null
			if( m_wsdlURL != null )
				XQConfigHelper.createSingleElementSet(attributeSet, "wsdlUrl", m_wsdlURL);
			else
				attributeSet.deleteAttribute("wsdlUrl");
			
		}
		catch( Exception e )
		{
			throw new XQConfigurationException("Failed to write Endpoint to Directory Service", e);
		}
	}	
	
	protected void serializeToXML(Document document, Element element) throws XQConfigurationException 
	{
		try
		{
			element.setAttribute( "name", this.getName() );

			// No priority adjustment happens here; qualityOfService is emitted only when set,
			// while type_ref and connection_ref are always set.
			if( this.m_qos != null )
				element.setAttribute( "qualityOfService", this.m_qos);

			element.setAttribute( "type_ref", this.m_endpointType );
			element.setAttribute( "connection_ref", this.m_connection );

			if (m_params != null) 
			{
				Element parametersElement = DOMUtils.createXQElement(document, "params");
				XQParamsConfigHelper.writeToXML(document, parametersElement, m_params);	            
				element.appendChild(parametersElement);
			}

			if( m_wsdlURL != null )
			{
				Element wsdlLocElement = DOMUtils.createXQElement(document, "wsdlUrl");
				// In XML the URL becomes element text, while in the DS it lives in the "value"
				// entry of a nested set.
				wsdlLocElement.appendChild( document.createTextNode(m_wsdlURL) );
				element.appendChild(wsdlLocElement);
			}
		}
		catch( Exception e ) 
		{
			throw new XQConfigurationException("Failed to convert Endpoint to XML", e);
		}
 	}
	
	/**
	 * @return Returns the endpointType.
	 */
	public String getEndpointType() 
	{
		return m_endpointType;
	}
	
	/**
	 * @param endpointType The endpointType to set.
	 */
	public void setEndpointType(String endpointType) 
	{
		this.m_endpointType = endpointType;
	}

	/**
	 * @return Returns the m_qos.
	 */
	public String getQOS()
    {
        return m_qos;
    }
	/**
	 * @param arg The quality of service to set.
	 */
	public void setQOS(String arg)
    {
        m_qos = arg;
    }
	
	/**
	 * @return Returns the connection.
	 */
	public String getConnection() 
	{
		return m_connection;
	}
	
	/**
	 * @param connection The connection to set.
	 */
	public void setConnection(String connection) 
	{
		this.m_connection = connection;
	}

	/**
	 * @return Returns the parameters.
	 */
	public XQParametersImpl getParameters() 
	{
		return m_params;
	}
	
	/**
	 * @param defaultParams The parameters to set.
	 */
	public void setParameters(XQParametersImpl defaultParams)
	{
		this.m_params = defaultParams;
	}
	
	/**
	 * @return Returns the WSDL.
	 */
	public String getWSDLUrl() 
	{
		return this.m_wsdlURL;
	}

	/**
	 * @param URL The URL to set as the endpoint's WSDL.
	 */
	public void setWSDLUrl(String URL)
	{
		this.m_wsdlURL = URL;
	}
	
	public Object clone()
	{
		// Builds the copy through the copy constructor rather than Object.clone.
		return new XQEndpointConfig (this);
	}
	
}
