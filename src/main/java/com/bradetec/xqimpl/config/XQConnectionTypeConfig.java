/*
 * Holds a connection-type configuration loaded from a directory-service element. initFromDS first
 * lets the base class set the name, cache flag and timestamps, then wraps the optional
 * "validParams" and "jcaDeploymentInfo" attribute sets in helper objects. serializeToXML, called
 * by the inherited serializeToXMLDocument, writes both back as child elements with the same names.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQValidatingParams;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XQConnectionTypeConfig extends XQConfiguration
{
    private XQValidatingParams m_params;
    private XQJCADeploymentHelper m_jcaDeployment;

    public XQConnectionTypeConfig() {
        super();
        // The type must be set before any init or serialize call, because the base class uses it
        // to check the XML root's local name and to build the schema and element paths.
        setType("connectionType");
    }
    
    public void initFromDS(IElement element) throws XQConfigurationException {
        super.initFromDS(element);
        
        try {
            // get values
            HashMap atts = element.getAttributes().getAttributes();
            
            // An absent set leaves the field unchanged, so when refresh reruns initFromDS on this
            // object, a value read earlier is kept.
            IAttributeSet paramsAtt = (IAttributeSet) atts.get("validParams");
            if (paramsAtt != null) {
                m_params = new XQValidatingParamsConfig(paramsAtt);
            }

            paramsAtt = (IAttributeSet) atts.get("jcaDeploymentInfo");
            if (paramsAtt != null) {
                m_jcaDeployment = new XQJCADeploymentHelper(paramsAtt);
            }
        } catch (Exception ex) {
            // Any failure here, including a ClassCastException from an attribute that is not a
            // set, is rethrown wrapped in this exception.
            throw new XQConfigurationException("Failed to read Connection from Directory Service", ex);
        }
    }

    protected void serializeToXML(Document doc, Element elem) throws XQConfigurationException {
        try {
            // set name attribute on top level element
            elem.setAttribute("name", getName());

            // Deployment info is appended before validParams, and each child is written only when
            // its field is non-null.
            if (m_jcaDeployment != null) {
                Element paramTop = DOMUtils.createXQElement(doc, "jcaDeploymentInfo");
                m_jcaDeployment.writeToXML(doc, paramTop);
                elem.appendChild(paramTop);
            }

            if (m_params != null) {
                Element paramTop = DOMUtils.createXQElement(doc, "validParams");
                XQValidatingParamsConfig.writeInitToXML(doc, paramTop, m_params);
                elem.appendChild(paramTop);
            }
        } catch (Exception ex) {
            throw new XQConfigurationException("Failed to convert Connection Type to XML", ex);
        }
    }
    
    /**
     *  Returns the parameters used for this connection type.
     *
     * @return XQValidatingParams used as parameters for this connection type.
     */
    public XQValidatingParams getParameters()
    {
        return m_params;
    }

    /**
     * @return XQJCADeploymentHelper
     */
    public XQJCADeploymentHelper getJCADeployment() {
        return m_jcaDeployment;
    }

}
