/*
 * Holds three JCA deployment settings read from an attribute set and writes them back as
 * attributes of a DOM element. The constructor and writeToXML use the same three keys, so a value
 * read under "rarFileURI" is written out under "rarFileURI" again.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A helper class for using XQDeploymentHelpers with JCADeployments.
 */
public class XQJCADeploymentHelper
{
    private String m_rarFileURI;
    private String m_ddLocation;
    private String m_specVersion;

    public XQJCADeploymentHelper(IAttributeSet attrs)
    {
        m_rarFileURI = (String) attrs.getAttribute("rarFileURI");
        m_ddLocation = (String) attrs.getAttribute("deploymentDescriptorLocation");
        m_specVersion = (String) attrs.getAttribute("jcaSpecVersion");
    }

    public String getRARFileURI()
    {
        return m_rarFileURI;
    }

    public String getSpecVersion()
    {
        return m_specVersion;
    }

    public String getDDLocation()
    {
        return m_ddLocation;
    }

    /**
     * Sets the attributes on parent itself rather than on a new child; doc is not used here.
     */
    public void writeToXML(Document doc, Element parent)
    {
        parent.setAttribute("rarFileURI", m_rarFileURI);
        parent.setAttribute("deploymentDescriptorLocation", m_ddLocation);
        parent.setAttribute("jcaSpecVersion", m_specVersion);
    }
}
