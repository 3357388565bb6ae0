/*
 * Captures one step from an XML element: its address, its name attribute and its parameter
 * element, and keeps the source element for later access. initFromXML must be called before the
 * getters return anything but null.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.util.DOMUtils;

import org.w3c.dom.Element;

public class XQStepConfig implements IXMLConfig
{
	private XQAddress  		m_address;
	private String				m_name;
	private Element			m_parameters;
	private Element        m_element;

	public XQStepConfig()
	{
		/* intentionally blank */
	}

	public XQAddress getAddress()
	{
		return m_address;
	}

	public String getName()
	{
		return m_name;
	}

	public Element getParameters()
	{
		return m_parameters;
	}

	public Element getElement()
	{
		return m_element;
	}

	/*-------------------------------------------------------
	* IXMLConfig interface Methods
	*------------------------------------------------------*/

	public void initFromXML(Element element)
	{
		m_element = element;
		m_address = AddressUtility.getAddressFromElement(element);
		m_name = element.getAttribute("name");
		
		// A params child takes precedence, and params_ref is used only when there is no params
		// child; when neither exists, the parameters stay null.
		Element paramsElem = DOMUtils.getImmediateChildElementByName(element, "params");

		if( paramsElem == null )
		{
			paramsElem = DOMUtils.getImmediateChildElementByName(element, "params_ref");
		}

		if( paramsElem != null )
		{
			m_parameters = paramsElem;
		}
	}

}
