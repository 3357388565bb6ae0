/*
 * Holds one service's configuration and moves it between three forms: a directory-service element
 * (read by initFromDS, written by writeToDS), an XML DOM element (built by serializeToXML), and
 * in-memory fields changed through setters. initFromDS first sets the name and type, then walks
 * every attribute of the element and fills endpoints, interceptor references, parameters and the
 * WSDL URL according to each key. writeToDS writes the same keys back and deletes optional keys
 * whose field is null or empty. Neither path stores the ignored flag; setServiceType derives it
 * from the type. clone goes through the copy constructor, which gives the copy its own collections
 * and its own parameter object.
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XMLConfig service.
 */
public final class XQServiceConfig extends XQConfiguration
{
	/**
	 * Read from and written to type_ref; setServiceType keeps m_isIgnored in step with it.
	 */
	private String 						m_serviceType;
	private String          			m_entryEndpoint;
	/**
	 * Exit endpoints as XQAddress values; because this is a set, duplicates are dropped according
	 * to XQAddress equals and hashCode.
	 */
	private HashSet         			m_exitEndpoints;
	/**
	 * Insertion order is kept and duplicates are allowed; writeToDS and serializeToXML emit the
	 * DNs in this order.
	 */
	private ArrayList					m_interceptorServices; // a list of interceptor service DNs
	private XQAddress					m_faultEndpoint = null;
	private XQAddress					m_rejectedEndpoint = null;
	/**
	 * Derived rather than stored: only setServiceType assigns it, and the copy constructor carries
	 * it over.
	 */
	private boolean                     m_isIgnored = false;
	private XQParameters 				m_params = null;
	private String m_wsdlURL;

	
	/**
	 * Constructor for XQServiceConfig.
	 */
	public XQServiceConfig()
	{
		super();		
		setType("service");
		m_exitEndpoints = new HashSet();
		m_interceptorServices = new ArrayList();
	}

	/**
	 * Constructor for XQServiceConfig.
	 */
	protected XQServiceConfig(XQServiceConfig config)
	{
		super(config);
		m_serviceType = config.m_serviceType;
		m_entryEndpoint = config.m_entryEndpoint;
		// The collections are copied so the clone and the source can add or remove entries
		// independently, but the XQAddress elements inside them are the same objects.
		if (config.m_exitEndpoints != null) {
			m_exitEndpoints = new HashSet(config.m_exitEndpoints);
		}
		if (config.m_interceptorServices != null) {
			m_interceptorServices = new ArrayList(config.m_interceptorServices);
		}
		// Addresses are shared by reference, not copied.
		m_faultEndpoint = config.m_faultEndpoint;
		m_rejectedEndpoint = config.m_rejectedEndpoint;
		m_isIgnored = config.m_isIgnored;
		
		if (config.m_params != null) {
			// The copy gets its own parameter object through clone instead of sharing the
			// source's.
			m_params = (XQParameters)config.m_params.clone();
		}
		m_wsdlURL = config.m_wsdlURL;
	}

	public boolean isSafeToRefresh()
	{
		// Always true, whatever the state of this configuration.
		return true;
	}

	public void initFromDS(IElement element) 
			throws XQConfigurationException
	{
		// The base class reads first. Name and type_ref are then set before the loop, so
		// m_isIgnored is already known if the loop later throws.
		super.initFromDS(element);
		try
		{
			IAttributeSet rootSet = element.getAttributes();
			HashMap values = rootSet.getAttributes();
			
			setName((String)values.get("name"));
			setServiceType((String)values.get("type_ref"));
			// The lists are replaced, so a refresh holds only the entries now stored.
			m_exitEndpoints = new HashSet();
			m_interceptorServices = new ArrayList();
			
			// Each key is handled by its value's type: attribute sets carry single values or
			// addresses, and attribute lists carry repeated entries. Keys that match no branch are
			// skipped.
			Iterator iter = values.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String)iter.next();
				Object value = values.get(key);
				IAttributeSet set = null;
				HashMap addMap = null;
				
				if (value instanceof IAttributeSet) {
					addMap = ((IAttributeSet) value).getAttributes();
				
					if (key.equals("faultEndpoint")) {
						m_faultEndpoint = AddressUtility.getAddress((IAttributeSet) value);
					} else if (key.equals("entry_ref")) {
						m_entryEndpoint = (String)addMap.get("value");
					} else if (key.equals("params")) {
						m_params = new XQParamsConfigHelper((IAttributeSet) value);
					} else if (key.equals("rejectEndpoint")) {
						m_rejectedEndpoint = AddressUtility.getAddress((IAttributeSet) value);
					} else if (key.equals("wsdlUrl")) {
						m_wsdlURL = (String)addMap.get("value");
					}
				} else if (value instanceof IAttributeList) {
					if (key.equals("exitEndpoint_list")) {
						ArrayList endpoints = ((IAttributeList)value).getItems();
						for (int i = 0; i < endpoints.size(); i++) {
							set = (IAttributeSet)endpoints.get(i);
							m_exitEndpoints.add(AddressUtility.getAddress(set));
						}
					} else if (key.equals("interceptor_list")) {
						ArrayList interceptors = ((IAttributeList)value).getItems();
						for (int i = 0; i < interceptors.size(); i++) {
							set = (IAttributeSet)interceptors.get(i);
							// Each list item is a set whose interceptorService_ref attribute is
							// the DN kept in the list.
							String inDN = (String) set.getAttribute("interceptorService_ref");
							m_interceptorServices.add(inDN);
						}
						
					}
				}
			}

		} 
		catch (Exception ex) 
		{
			// Any failure, including a ClassCastException from a value of an unexpected type, is
			// wrapped with its cause in an XQConfigurationException.
			throw new XQConfigurationException(
					"Failed to read Service from Directory Service",ex);
		}
	}

	public void writeToDS()	throws XQConfigurationException
	{
		// The base class writes first; this method then sets its own keys on the same element.
		super.writeToDS();
		try
		{
			IElement element = getElement();
			IAttributeSet rootSet = element.getAttributes();
			
			rootSet.setStringAttribute("name", getName());
			rootSet.setStringAttribute("type", "service");
			rootSet.setStringAttribute("type_ref", m_serviceType);
			
			IAttributeSet set;
			// entry_ref is written on every call, even when m_entryEndpoint is null, unlike the
			// optional keys below.
			set = rootSet.createAttributeSet("entry_ref");
			set.setStringAttribute("value", m_entryEndpoint);

			// A null address deletes the stored key, so an endpoint saved earlier does not survive
			// the update.
			if (m_rejectedEndpoint != null) {
				AddressUtility.writeAddress(m_rejectedEndpoint, rootSet, "rejectEndpoint");
			} else {
				AddressUtility.deleteAddress(rootSet, "rejectEndpoint");
			}
			
			if (m_faultEndpoint != null) {
				AddressUtility.writeAddress(m_faultEndpoint, rootSet, "faultEndpoint");
			} else {
				AddressUtility.deleteAddress(rootSet, "faultEndpoint");
			}
			
			// A null or empty set deletes the list instead of writing an empty one; for example,
			// after clearExitEndpoints the next write removes exitEndpoint_list.
			if (m_exitEndpoints != null && m_exitEndpoints.size() > 0) {
				IAttributeList list = rootSet.createAttributeList("exitEndpoint_list");
				Iterator iter = m_exitEndpoints.iterator();
				while (iter.hasNext())
				{
					AddressUtility.writeAddress((XQAddress)iter.next(), list);
				}
			} else {
				rootSet.deleteAttribute("exitEndpoint_list");
			}
			
			if (m_interceptorServices != null && m_interceptorServices.size() > 0) {
			    IAttributeList list = rootSet.createAttributeList("interceptor_list");
				Iterator iter = m_interceptorServices.iterator();
				IAttributeSet addInterceptor;
				while (iter.hasNext())
				{
					// One new set per DN, each holding it under interceptorService_ref, which is
					// the shape initFromDS reads back.
					addInterceptor = list.addNewAttributeSetItem();
					addInterceptor.setStringAttribute("interceptorService_ref", (String)iter.next()); 					
				}
			} else {
				rootSet.deleteAttribute("interceptor_list");
			}
			
			if (m_params != null) {
				set = rootSet.createAttributeSet("params");
				XQConfigHelper.populateParams(m_params, set);
			}
			// A null URL deletes the key, so a URL removed in memory is also removed from the
			// store.
			if (m_wsdlURL != null) {
                XQConfigHelper.createSingleElementSet(rootSet, "wsdlUrl",m_wsdlURL);
            } else {
                rootSet.deleteAttribute("wsdlUrl");
            }
		}
		catch (Exception ex) 
		{
			throw new XQConfigurationException(
					"Failed to write Service to Directory Service",ex);
		}
	}

	/**
	 * Child elements are appended in a fixed order (entry, exit list, interceptors, fault, reject,
	 * params, WSDL URL), and each is left out when its field is null or empty.
	 */
	protected void serializeToXML(Document document, Element element) 
			throws XQConfigurationException
	{		
		try
		{
			element.setAttribute("name",getName());
			element.setAttribute("type_ref", m_serviceType);

			Element set;
			// Unlike writeToDS, a null entry endpoint produces no element here.
			if (m_entryEndpoint != null) {
				set = DOMUtils.createXQElement(document, "entry_ref");
				set.appendChild(document.createTextNode(m_entryEndpoint));
				element.appendChild(set);
			}
			
			if (m_exitEndpoints != null && m_exitEndpoints.size() > 0) {
				set = DOMUtils.createXQElement(document, "exitEndpoint_list");
				Iterator iter = m_exitEndpoints.iterator();
				while (iter.hasNext()) {
					// Each exit address gets its own exitEndpoint wrapper inside the list element.
					Element addAddress = DOMUtils.createXQElement(document, "exitEndpoint");
						AddressUtility.writeAddress((XQAddress)iter.next(), addAddress);
						set.appendChild(addAddress);
				}
				element.appendChild(set);
			}
			
			if (m_interceptorServices != null && m_interceptorServices.size() > 0) {				
				set = DOMUtils.createXQElement(document,"interceptor_list");
				Iterator  iter = m_interceptorServices.iterator();
				while (iter.hasNext()) {
					Element inSet = DOMUtils.createXQElement(document, "interceptor");
					inSet.setAttribute("interceptorService_ref", (String) iter.next());
					set.appendChild(inSet);						
				}

				element.appendChild(set);
			}

			if (m_faultEndpoint != null) {
				set = DOMUtils.createXQElement(document, "faultEndpoint");
				AddressUtility.writeAddress(m_faultEndpoint, set);
				element.appendChild(set);
			}
			
			if (m_rejectedEndpoint != null) {
                set = DOMUtils.createXQElement(document, "rejectEndpoint");
                AddressUtility.writeAddress(m_rejectedEndpoint, set);
                element.appendChild(set);
            }
			
			// Params are emitted only when they hold at least one info entry, so an empty
			// parameter object yields no params element.
			if (m_params != null && m_params.getAllInfo().size() > 0) {
			    set = DOMUtils.createXQElement(document, "params");
				XQParamsConfigHelper.writeToXML(document, set, m_params);
				element.appendChild(set);
			}
			
			if (m_wsdlURL != null) {
			    set = DOMUtils.createXQElement(document, "wsdlUrl");
				set.appendChild(document.createTextNode(m_wsdlURL));
				element.appendChild(set);
			}
		}
		catch (Exception e)
		{
			throw new XQConfigurationException(
					"Failed to convert Service to XML",e);
		}
		
	}

	/**
	 * Gets the isIgnored.
	 * @return Returns a boolean
	 */
	public boolean isIgnored()
	{
		return m_isIgnored;
	}


	/**
	 * Returns the serviceType.
	 * @return String
	 */
	public String getServiceType()
	{
		return m_serviceType;
	}

	/**
	 * Sets the serviceType.
	 * @param serviceType The serviceType to set
	 */
	public void setServiceType(String serviceType)
	{
		m_serviceType = serviceType;
		
		// True for exactly these five type names and false for any other value or null; for
		// example, ESBRunServiceType gives true, while null or an unlisted name gives false.
		if (m_serviceType != null && 
				(m_serviceType.equals("BPEType") ||
				 m_serviceType.equals("WSInvocationComponentType") ||
				 m_serviceType.equals("AsynchServiceType") ||
				 m_serviceType.equals("DebugServiceInterceptorType") ||
				 m_serviceType.equals("ESBRunServiceType")))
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

	public HashSet getExitEndpoints()
	{
		// Returns the live set, so a caller's changes alter this configuration and what writeToDS
		// saves.
		return m_exitEndpoints;
	}

	public ArrayList getInterceptorServices() {
		
		// Returns the live list; changes made through it reach this configuration directly.
		return m_interceptorServices;
	}
	
	
	public void addExitEndpoint(XQAddress endpoint) {
		m_exitEndpoints.add(endpoint);
	}

	public void setExitEndpoints(HashSet exitEndpoints) {
		// The given set is used as is, not copied, so the caller and this object share it.
		m_exitEndpoints = exitEndpoints;
	}

	public void clearExitEndpoints() {
		// Clears in place, so a set obtained earlier from getExitEndpoints is emptied as well.
		m_exitEndpoints.clear();
	}

	public XQAddress getFaultEndpoint() {
		return m_faultEndpoint;
	}

	public void setFaultEndpoint(XQAddress faultEndpoint) {
		m_faultEndpoint = faultEndpoint;
	}

	public XQAddress getRejectedMessageEndpoint() {
		return m_rejectedEndpoint;
	}

	public void setRejectedMessageEndpoint(XQAddress rejectedEndpoint) {
		m_rejectedEndpoint = rejectedEndpoint;
	}
	
	public XQParameters getParameters() {
		return m_params;
	}

	public void setParameters(XQParameters params) {
		m_params = params;
	}
	
	/**
	 * @return the WSDL URL
	 */
	public String getWSDLUrl() {
		return m_wsdlURL;
	}

	/**
	 * @param wsdlURL the wsdl url to set
	 */
	public void setWSDLUrl(String wsdlURL) {
		this.m_wsdlURL = wsdlURL;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		// Delegates to the copy constructor, so the clone has separate collections and parameters
		// but shares the address objects.
		return new XQServiceConfig(this);
	}
}
