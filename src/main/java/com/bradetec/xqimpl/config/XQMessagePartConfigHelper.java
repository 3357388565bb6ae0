/*
 * Carries the WSDL type name and the declared type name of one message part, and serialises them
 * into the directory service or into a DOM document. It can be filled from an attribute set using
 * the same two keys that writeToDS and writeToXML write out. It can also be built empty and filled
 * through the setters.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.xqimpl.util.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class contains the configuration specific to a message part
 */
public class XQMessagePartConfigHelper
{

    private String m_wsdlTypeName;
    private String m_declaredTypeName;

    /**
     * Creates an empty configuration
     */
    public XQMessagePartConfigHelper()
    {
    }

    /**
     * Creates a configuration as specified in the given attribute set
     */
    public XQMessagePartConfigHelper(IAttributeSet attrs)
    {
        super();

        m_wsdlTypeName = (String) attrs.getAttribute("wsdlTypeName");
        m_declaredTypeName = (String) attrs.getAttribute("declaredTypeName");
    }

    public void setWSDLTypeName(String typeName)
    {
        m_wsdlTypeName = typeName;
    }

    public String getWSDLTypeName()
    {
        return m_wsdlTypeName;
    }

    public void setDeclaredTypeName(String typeName)
    {
        m_declaredTypeName = typeName;
    }

    public String getDeclaredTypeName()
    {
        return m_declaredTypeName;
    }

    public void writeToDS(IAttributeList attrs) throws XQConfigurationException
    {
        try
        {
            // Each call appends a new attribute set to the list, so calling writeToDS twice adds
            // the part twice.
            IAttributeSet partAttrs = attrs.addNewAttributeSetItem();

            partAttrs.setStringAttribute("wsdlTypeName", m_wsdlTypeName);
            partAttrs.setStringAttribute("declaredTypeName", m_declaredTypeName);
        }
        catch (Exception e)
        {
            throw new XQConfigurationException(e);
        }
    }

    public void writeToXML(Document doc, Element parent) throws XQConfigurationException
    {
        try
        {
            // The part is a new child element named "part", created through DOMUtils and attached
            // to parent only after both attributes are set; any failure is wrapped with a message.
            Element p = DOMUtils.createXQElement(doc, "part");
            p.setAttribute("wsdlTypeName", m_wsdlTypeName);
            p.setAttribute("declaredTypeName", m_declaredTypeName);

            parent.appendChild(p);
        }
        catch (Exception e)
        {
            throw new XQConfigurationException("Failed to convert Message Part to XML", e);
        }
    }
}
