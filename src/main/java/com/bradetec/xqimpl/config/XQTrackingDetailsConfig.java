/*
 * Holds tracking settings: the tracking level, the address events are sent to, an ID generator
 * class with optional parameters, and an assigned tracking ID. It is built with defaults, from a
 * directory-service attribute set, or as a copy. writeToXML renders the object as DOM attributes
 * and child elements.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQConstants;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XQTrackingDetailsConfig implements Cloneable
{
    private int               	m_trackingLevel;
    private XQAddress         	m_eventEndpoint;
    private String   		  			m_idClassname;
    private XQParametersImpl    m_idParameters;
	private String   						m_trackingId;
		
    /**
     * Defaults to level 0 and a script-evaluator ID generator class, with no event endpoint,
     * parameters or tracking ID.
     */
    public XQTrackingDetailsConfig()
	{
	   m_trackingLevel = XQConstants.TRACKING_OFF;
	   m_idClassname = "com.bradetec.xq.service.common.ScriptEvaluator";
	}

	/**
	 * Requires trackingLevel to be a numeric string and idGenerator to be present. A missing or
	 * non-numeric level throws NumberFormatException, and a missing idGenerator throws
	 * NullPointerException. The tracking ID stays null, and the class is null if idGenerator has
	 * none.
	 */
	public XQTrackingDetailsConfig(IAttributeSet attributeSet)
	{ 
	  HashMap attributes = attributeSet.getAttributes();
	  
	  m_trackingLevel = Integer.parseInt((String)attributes.get("trackingLevel"));
	  
	  IAttributeSet address = (IAttributeSet)attributes.get("eventEndpoint");
	  m_eventEndpoint = AddressUtility.getAddress(address);
	  
	  IAttributeSet idGenAttributeSet = (IAttributeSet)attributes.get("idGenerator");
      m_idClassname = (String)idGenAttributeSet.getAttribute("class");
         
      IAttributeSet paramsAttributeSet = (IAttributeSet)idGenAttributeSet.getAttribute("params");
       if( paramsAttributeSet != null )
       {
           m_idParameters = new XQParamsConfigHelper(paramsAttributeSet);       	
       }
     
     }

    /**
     * Copies field references only, so the copy shares the event endpoint and ID parameters
     * objects with the original.
     */
    protected XQTrackingDetailsConfig(XQTrackingDetailsConfig original)
    {
        m_trackingLevel = original.m_trackingLevel;
        m_eventEndpoint = original.m_eventEndpoint;
        m_idClassname   = original.m_idClassname;
		m_trackingId = original.m_trackingId;
        m_idParameters  = original.m_idParameters;
    }
    
    public void setTrackingId(String trackingId)
    {
    	m_trackingId = trackingId;
    }
    
    public String getTrackingId()
    {
    	return m_trackingId;
    }
    
    public int getTrackingLevel()
    {
        return m_trackingLevel;
    }
    
    public void setTrackingLevel(int level)
    {
       m_trackingLevel = level; 
    }
    
    public XQAddress getEventEndpoint()
    {
        return m_eventEndpoint;
    }

    public void setEventEndpoint(XQAddress eventEndpoint)
    {
        m_eventEndpoint = eventEndpoint;
    }

    public String getIdClassname()
    {
        return m_idClassname;
    }
    
    public void setIdClassname(String classname)
    {
        m_idClassname = classname;
    }
     
    public XQParametersImpl getIdParameters()
    {
        return m_idParameters;
    }
 
    public void setIdParameters(XQParametersImpl idParameters)
    {
        m_idParameters= idParameters;
    }
    
    /**
     * 
     * @see java.lang.Object#clone()
     */
    public Object clone()
    {
        return new XQTrackingDetailsConfig(this);
    }
    
    
	/**
	 * Writes the level as a decimal attribute, so level 3 becomes trackingLevel="3". It then adds
	 * the eventEndpoint and idGenerator children only when they have content. The tracking ID is
	 * not written.
	 */
	public void writeToXML(Document document, Element root) throws XQConfigurationException
	{
		try
		{
			root.setAttribute("trackingLevel", Integer.toString(m_trackingLevel));
			if ( m_eventEndpoint != null )
			{		
				Element container = DOMUtils.createXQElement(document, "eventEndpoint");			
				AddressUtility.writeAddress(m_eventEndpoint, container);
				root.appendChild(container);
			}

			// idGenerator appears if either its class or its parameters are set, and each part is
			// added only when present.
			if ((m_idClassname != null) || (m_idParameters != null))
			{
				Element container = DOMUtils.createXQElement(document, "idGenerator");

				if (m_idClassname != null)
					container.setAttribute("class", m_idClassname);
				
				if (m_idParameters != null)
				{
					Element params = DOMUtils.createXQElement(document, "params");
					XQParamsConfigHelper.writeToXML(document, params, m_idParameters);
					container.appendChild(params);
				}
				
				root.appendChild(container);
			}
		}
		catch(Exception e)
		{
			throw new XQConfigurationException("Failed to convert Tracking Details to XML", e);
		}

	}
}
