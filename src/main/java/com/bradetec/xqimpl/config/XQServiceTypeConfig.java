/*
 * Holds a service type's configuration: its name, factory class, and optional init and runtime
 * validating parameter sets. initFromDS reads these from a directory-service element after the
 * superclass has processed it, and serializeToXML writes them back as DOM attributes and child
 * elements. Failures in either direction are wrapped in an XQConfigurationException that carries
 * the cause.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQValidatingParams;

import java.io.Serializable;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class XQServiceTypeConfig extends XQConfiguration implements Serializable
{
	private String      m_classname = null;
	private XQValidatingParams    m_initParams = null;
	private XQValidatingParams    m_runtimeParams = null;
   
	public XQServiceTypeConfig()
	{
		setType("serviceType");		
	}

	public void initFromDS(IElement srcElem) throws XQConfigurationException
	{
		super.initFromDS(srcElem);

		try
		{

			HashMap attributes = srcElem.getAttributes().getAttributes();
			String name = null;
			
			// name
			name = (String)attributes.get("name");
			setName(name);
			
			// classname
			name = (String)attributes.get("factoryClass");
			m_classname = name;
			
			// validParams
			IAttributeSet initAttributeSet = (IAttributeSet)attributes.get("validParams");

			if (initAttributeSet != null)
			{
				HashMap m = initAttributeSet.getAttributes();

				IAttributeSet paramsInitAttributeSet = (IAttributeSet)m.get("init");
				if (paramsInitAttributeSet != null)
					m_initParams = new XQValidatingParamsConfig(paramsInitAttributeSet);

				IAttributeSet paramsRuntimeAttributeSet = (IAttributeSet)m.get("runtime");
				if (paramsRuntimeAttributeSet != null)
					m_runtimeParams = XQValidatingParamsConfig.readRuntimeParams(paramsRuntimeAttributeSet);
			}
			
		}
		catch(Exception e)
		{
			throw new XQConfigurationException("Failed to read Service Type from Directory Service", e);
		}

	}
	
	protected void serializeToXML(Document document, Element root) throws XQConfigurationException
	{
		try
		{
			Element  container = null;

			root.setAttribute("name", getName());
			root.setAttribute("factoryClass", m_classname);

			// The validParams container is written only when at least one half exists, and only
			// the halves that are present appear inside it, mirroring the read side.
			if ( (m_initParams != null) || (m_runtimeParams != null) )
			{
				container = DOMUtils.createXQElement(document, "validParams");
				
				if (m_initParams != null)
				{
					Element initElement = DOMUtils.createXQElement(document, "init");					
					XQValidatingParamsConfig.writeInitToXML(document, initElement, m_initParams);
					container.appendChild(initElement);
				}

				if (m_runtimeParams != null)
				{
					Element runtimeElement = DOMUtils.createXQElement(document, "runtime");					
					XQValidatingParamsConfig.writeRuntimeToXML(document, runtimeElement, m_runtimeParams);
					container.appendChild(runtimeElement);
				}

				root.appendChild(container);
			}

		}
		catch(Exception e)
		{
			throw new XQConfigurationException("Failed to convert Service Type to XML", e);
		}
	}


	/*---------------------------------------------------------------
	* public Methods
	*--------------------------------------------------------------*/
	
	public String getClassname()
	{
		return m_classname;
	}

	public void setClassname(String classname)
	{
		m_classname = classname;
	}

	/**
	 * Despite its name, this getter and the matching setter handle only the init parameters; the
	 * runtime parameters have their own getter and no setter.
	 */
	public XQValidatingParams getParameters()
	{
		return m_initParams;
	}

	public void setParameters(XQValidatingParams parameters)
	{
		m_initParams = parameters;
	}
	
	public XQValidatingParams getRuntimeParameters()
	{
		return m_runtimeParams;
	}

	/**
	 * Compares the configured name, not the factory class, with "BPEType"; a null name gives
	 * false.
	 */
	public boolean isBPEServiceType()
	{
		String type = getName();
		boolean result = false;
		
		if ( (type != null) && type.equals("BPEType") )
		{
			result = true;
		}
		
		return result;
	}    
}
