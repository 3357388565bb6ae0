/*
 * Holds one service's configuration and moves it between three forms: initFromDS reads it from a
 * directory-service element, writeToDS writes it back into that element's attribute set, and
 * serializeToXML emits it as DOM elements. All three paths share the same state: service type,
 * entry endpoint, exit-endpoint set, interceptor list, fault and reject addresses, parameters and
 * WSDL URL. Each path first lets the superclass act where it overrides, and it wraps any failure
 * in an XQConfigurationException. setServiceType also derives the ignored flag, so every path that
 * sets the type keeps that flag in step.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.util.DOMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class XQServiceConfig extends XQConfiguration
{

	private String				m_serviceType;
	private String				m_entryEndpoint;
	
	/**
	 * A set of XQAddress values; as a HashSet it drops duplicates and gives no fixed order when
	 * the endpoints are written out.
	 */
	private HashSet				m_exitEndpoints;

	/**
	 * Interceptor service reference names, kept in the order they were read or added.
	 */
	private ArrayList			m_interceptorServices;

	private XQAddress			m_faultEndpoint = null;

	private XQAddress			m_rejectedEndpoint = null;
	
	/**
	 * Derived only by setServiceType; the copy constructor is the one other place that sets it.
	 */
	private boolean             m_isIgnored = false;	

	private XQParameters 		m_params = null;

	private String				m_wsdlURL;
	
	public XQServiceConfig()
	{
		setType("service");
		m_exitEndpoints = new HashSet();
		m_interceptorServices = new ArrayList();
	}
	
	
	/**
	 * Copy used by clone: the exit-endpoint set and interceptor list are new collections holding
	 * the same elements, the addresses and strings are shared references, and the parameters are
	 * duplicated through their own clone.
	 */
	protected XQServiceConfig(XQServiceConfig original)
	{
		super(original);
		m_serviceType = original.m_serviceType;
		m_entryEndpoint = original.m_entryEndpoint;

		if(original.m_exitEndpoints != null )
			m_exitEndpoints = new HashSet(original.m_exitEndpoints);
		if(original.m_interceptorServices != null )
			m_interceptorServices = new ArrayList(original.m_interceptorServices);
		
		m_faultEndpoint = original.m_faultEndpoint;
		m_rejectedEndpoint = original.m_rejectedEndpoint;
		
		m_isIgnored = original.m_isIgnored;
		
		if( original.m_params != null )
		{
			m_params = (XQParameters)original.m_params.clone();
		}
		
		m_wsdlURL = original.m_wsdlURL;
		
	}

    public boolean isSafeToRefresh()
    {
        return true;
    }
 
	
	/**
	 * Reads name and type_ref directly, then walks every attribute and picks a branch by both
	 * value kind and key: attribute sets carry single values or addresses, and attribute lists
	 * carry the repeated exit endpoints and interceptors. Keys not named here are skipped. Exit
	 * endpoints and interceptors are appended to the current collections rather than replacing
	 * them.
	 */
	public void initFromDS(IElement srcElem) throws XQConfigurationException
	{
		super.initFromDS(srcElem);
		
		try
		{
			Object value = null;
			Object attributeListInstance = null;

			HashMap attributes = srcElem.getAttributes().getAttributes();
			String name = null;

			// name
			name = (String)attributes.get("name");
			setName(name);

			// serviceType
			name = (String)attributes.get("type_ref");
			// Going through the setter rather than the field recomputes the ignored flag from the
			// new type.
			setServiceType(name);
		
			// itinerary configs
			Set keys = attributes.keySet();

			Iterator iterKeys = keys.iterator();

			while( iterKeys.hasNext() )
			{
				name = (String) iterKeys.next();

				value = attributes.get(name);
				attributeListInstance = null;
				
				if( value instanceof IAttributeSet )
				{
					HashMap inMap = ((IAttributeSet)value).getAttributes();
					if( name.equals("faultEndpoint") )
					{
						m_faultEndpoint = AddressUtility.getAddress((IAttributeSet)value);
					}
					else if( name.equals("entry_ref") )
					{
						// entry_ref and wsdlUrl are nested sets whose "value" attribute holds the
						// string; writeToDS writes entry_ref in that same shape.
						m_entryEndpoint = (String)inMap.get("value");
					}
					else if( name.equals("params") )
					{
						m_params = new XQParamsConfigHelper((IAttributeSet)value);
					}
					else if( name.equals("rejectEndpoint") )
					{
						m_rejectedEndpoint = AddressUtility.getAddress((IAttributeSet)value);
					}
					else if( name.equals("wsdlUrl") )
					{
						m_wsdlURL = (String)inMap.get("value");
					}
				}
				else if ( value instanceof IAttributeList )
				{
					if( name.equals("exitEndpoint_list") )
					{
						ArrayList instances = ((IAttributeList)value).getItems();
						for ( int i=0; i<instances.size(); i++ )
						{
							// Each list item must be an attribute set; any other item type fails
							// the cast and is reported as a read failure below.
							IAttributeSet singleInstance = (IAttributeSet)instances.get(i);
							{
								m_exitEndpoints.add(AddressUtility.getAddress(singleInstance));
							}
						}
					}
					else if( name.equals("interceptor_list") )
					{
						ArrayList instances = ((IAttributeList)value).getItems();
						for ( int i=0; i<instances.size(); i++ )
						{
							// This reuses name, but the outer loop reads name afresh on its next
							// pass, so the key iteration is unaffected.
							name = (String)((IAttributeSet)instances.get(i)).getAttribute("interceptorService_ref");
							m_interceptorServices.add(name);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// Any failure, including a class cast from an unexpected attribute shape, surfaces as
			// this exception with the cause attached.
			throw new XQConfigurationException("Failed to read Service from Directory Service", e);
		}
	}

	/**
	 * Writes each field into the element's attribute set; the optional addresses, the exit list,
	 * the interceptor list and wsdlUrl are deleted when absent or empty, so values from an earlier
	 * write do not remain.
	 */
	public void writeToDS() throws XQConfigurationException
	{
		super.writeToDS();

		try
		{
			IAttributeSet configSet = getElement().getAttributes(); 
			
			configSet.setStringAttribute("name", getName());		
			// The type attribute is always the literal "service", whatever the service type is.
			configSet.setStringAttribute("type" , "service");
			configSet.setStringAttribute("type_ref", m_serviceType);
			
			IAttributeSet attr = configSet.createAttributeSet("entry_ref");
			attr.setStringAttribute("value",  m_entryEndpoint);
			
			// rejected endpoint
			if ( m_rejectedEndpoint != null )
				AddressUtility.writeAddress(m_rejectedEndpoint, configSet, "rejectEndpoint");
			else
				AddressUtility.deleteAddress(configSet, "rejectEndpoint");
			
			// fault endpoint
			if ( m_faultEndpoint != null )
				AddressUtility.writeAddress(m_faultEndpoint, configSet, "faultEndpoint");
			else
				AddressUtility.deleteAddress(configSet, "faultEndpoint");

			// exit endpoints
			if ( (m_exitEndpoints != null) && ( m_exitEndpoints.size() > 0) )
			{
				IAttributeList list = configSet.createAttributeList("exitEndpoint_list");															
				Iterator i = m_exitEndpoints.iterator();
				
				while( i.hasNext() )
				{
					XQAddress address = (XQAddress)i.next();
					AddressUtility.writeAddress(address, list);
				}
			}
			else
				configSet.deleteAttribute("exitEndpoint_list");
				
			if ( (m_interceptorServices != null ) && (m_interceptorServices.size() > 0 ))
			{
				IAttributeList list = configSet.createAttributeList("interceptor_list");															
				Iterator i = m_interceptorServices.iterator();

				while( i.hasNext() )
				{
					// Each interceptor becomes its own attribute set holding a single
					// interceptorService_ref, the shape initFromDS reads back.
					IAttributeSet set = list.addNewAttributeSetItem();
					set.setStringAttribute("interceptorService_ref", (String)i.next());
				}				
			}
			else
			{
				configSet.deleteAttribute("interceptor_list");
			}

          
			if( m_params != null )
			{
				IAttributeSet paramsSet = configSet.createAttributeSet("params");
				XQConfigHelper.populateParams(m_params, paramsSet);
			}
  
			if (m_wsdlURL != null)
				XQConfigHelper.createSingleElementSet(configSet, "wsdlUrl", m_wsdlURL);
			else
				configSet.deleteAttribute("wsdlUrl");
                
		}
		catch(Exception e)
		{
			throw new XQConfigurationException("Failed to write Service to Directory Service", e);
		}

	}		

	/**
	 * Emits only what is present. Name and type_ref become attributes on root, then the child
	 * elements follow in a fixed order: entry, exits, interceptors, fault, reject, params,
	 * wsdlUrl. Each one is skipped when it is null or empty.
	 */
	protected void serializeToXML(Document document, Element root) throws XQConfigurationException
	{
		try
		{
			Element container = null;
			Element container2 = null;
			
			root.setAttribute("name", getName());
			root.setAttribute("type_ref", m_serviceType);

			if ( m_entryEndpoint != null )
			{
				container = DOMUtils.createXQElement(document, "entry_ref");
				container.appendChild(document.createTextNode(m_entryEndpoint));
				root.appendChild(container);
			}

			if ( (m_exitEndpoints != null) && ( m_exitEndpoints.size() > 0) )
			{
				container = DOMUtils.createXQElement(document, "exitEndpoint_list");															
				Iterator i = m_exitEndpoints.iterator();
				while( i.hasNext() )
				{
					XQAddress address = (XQAddress)i.next();
					container2 = DOMUtils.createXQElement(document, "exitEndpoint");
					AddressUtility.writeAddress(address, container2);
					container.appendChild(container2);
				}
				root.appendChild(container);
			}

			if ( (m_interceptorServices != null ) && (m_interceptorServices.size() > 0 ))
			{
				container = DOMUtils.createXQElement(document, "interceptor_list");															
				Iterator i = m_interceptorServices.iterator();

				while( i.hasNext() )
				{
					container2 = DOMUtils.createXQElement(document, "interceptor");
					container2.setAttribute("interceptorService_ref", (String)i.next());
					container.appendChild(container2);
				}
				root.appendChild(container);
			}
			
			if ( m_faultEndpoint != null )
			{
				container = DOMUtils.createXQElement(document, "faultEndpoint");
				AddressUtility.writeAddress(m_faultEndpoint, container);
				root.appendChild(container);
			}

			if ( m_rejectedEndpoint != null )
			{
				container = DOMUtils.createXQElement(document, "rejectEndpoint");
				AddressUtility.writeAddress( m_rejectedEndpoint, container);
				root.appendChild(container);
			}

			if( m_params != null )
			{
				// Only write the params element when at least one param is specified
				if ( m_params.getAllInfo().size() > 0 )
				{
					container = DOMUtils.createXQElement(document, "params");			
					XQParamsConfigHelper.writeToXML(document, container, m_params);
					root.appendChild(container);                            
				}
			}

			if ( m_wsdlURL != null )
			{
				container = DOMUtils.createXQElement(document, "wsdlUrl");			
				container.appendChild(document.createTextNode(m_wsdlURL));
				root.appendChild(container);
			}
		}
		catch(Exception e)
		{
			throw new XQConfigurationException("Failed to convert Service to XML", e);
		}
	}
	

	/*---------------------------------------------------------------
	* public Methods
	*--------------------------------------------------------------*/

	public boolean isIgnored()
	{
		return m_isIgnored; 
	}
	
	public String getServiceType()
	{
		return m_serviceType;
	}

	/**
	 * Recomputes the ignored flag on every call. For example, "BPEType" sets it true, while any
	 * other string or null sets it false, so changing the type later also clears the flag.
	 */
	public void setServiceType(String serviceType)
	{
		m_serviceType = serviceType;
	    // Decide if this is one of the hardcoded service types that are ignored
        if( (m_serviceType != null )
    	  && ( 
                (m_serviceType.equals("BPEType")) ||
                (m_serviceType.equals("WSInvocationComponentType")) ||
                (m_serviceType.equals("AsynchServiceType")) ||
                (m_serviceType.equals("DebugServiceInterceptorType")) ||
                (m_serviceType.equals("ESBRunServiceType"))
    	   ) )
    	{
    		m_isIgnored = true;
    	}
		else
		{
			m_isIgnored = false;
		}
	}

	public String getEntryEndpoint()
	{
		return m_entryEndpoint;
	}

	public void setEntryEndpoint(String endpoint)
	{
		m_entryEndpoint = endpoint;
	}
	
	/**
	 * Returns the live set, so changes made by the caller alter this configuration directly.
	 */
	public HashSet getExitEndpoints()
	{
		return m_exitEndpoints;
	}

	public ArrayList getInterceptorServices()
	{
		return m_interceptorServices;
	}

	public void addExitEndpoint(XQAddress xqAddress)
	{
		m_exitEndpoints.add(xqAddress);
	}

	/**
	 * Replaces the set by reference; with null, addExitEndpoint and clearExitEndpoints throw
	 * NullPointerException, while writeToDS and serializeToXML treat null as empty.
	 */
	public void setExitEndpoints(HashSet endpoints)
	{
		m_exitEndpoints = endpoints;
	}

	public void clearExitEndpoints()
	{
		m_exitEndpoints.clear();
	}

	public XQAddress getFaultEndpoint()
	{
		return m_faultEndpoint;
	}
	
	public void setFaultEndpoint(XQAddress endpoint)
	{
		m_faultEndpoint = endpoint;
	}

	public XQAddress getRejectedMessageEndpoint()
	{
		return m_rejectedEndpoint;
	}
	
	public void setRejectedMessageEndpoint(XQAddress endpoint)
	{
		m_rejectedEndpoint = endpoint;
	}


	public XQParameters getParameters()
	{
		return m_params;
	}

	public void setParameters(XQParameters params)
	{
		m_params = params;
	}

    public String getWSDLUrl()
    {
        return m_wsdlURL;
    }
    
    public void setWSDLUrl(String url)
    {
        m_wsdlURL = url;
    }
    
    /**
     * Delegates to the copy constructor, so the clone gets its own collections as described there.
     */
    public Object clone()
	{
		return new XQServiceConfig(this);		
	}
}
