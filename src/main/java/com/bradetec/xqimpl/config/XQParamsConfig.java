/*
 * Configuration document of type "params" that holds named string or XML parameters in an
 * XQParametersImpl. initFromDS runs the base initialization and then turns every attribute set
 * among the element's attributes into a parameter. writeToDS runs the base write and then copies
 * the parameters back into the element's attributes through XQConfigHelper.populateParams.
 * serializeToXML writes them into the params element through XQParamsConfigHelper. All three paths
 * share the same m_params object, which the getter and setter expose.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xq.XQConstants;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents a parameter configuration document in Sonic Management Service.
 */
public class XQParamsConfig extends XQConfiguration {

    /**
     * Starts as an empty parameter set, so writing and serializing work before anything is loaded.
     * setParameters can replace it.
     */
    private XQParametersImpl m_params = new XQParametersImpl();

    /**
     * Blank Constructor.
     */
    public XQParamsConfig() {
        setType("params");
    }

    /**
     * Initialize the config objects from data in the Management Service.
     */
    public void initFromDS(IElement elem) throws XQConfigurationException {
        // Base initialization runs first, before parameters are read from the same element.
        super.initFromDS(elem);
        try {
            IAttributeSet allAttrs = elem.getAttributes();
            HashMap attrsMap = allAttrs.getAttributes();
            Iterator iter = attrsMap.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                Object attrValue = attrsMap.get(key);
                // Only attribute-set values are parameters; plain attributes at the same level are
                // skipped.
                if (attrValue instanceof IAttributeSet) {
                    IAttributeSet paramSet = (IAttributeSet) attrValue;
                    String strType = (String) paramSet.getAttribute("type");
                    String paramName = (String) paramSet.getAttribute("name");
                    int paramType;
                    
                    // 1 = string parameter, 2 = XML parameter
                    if (strType.equals("stringParam")) {
                        paramType = XQConstants.PARAM_STRING;
                        
                    } else if (strType.equals("xmlParam")) {
                        paramType = XQConstants.PARAM_XML;
                        
                    } else {
                        // Error is not an Exception, so an unknown type leaves this method as this
                        // Error and is not wrapped by the catch below.
                        throw new Error("Unrecognized Parameter type: " + strType);
                    }
                    Object paramValue = paramSet.getAttribute("value");
                    String paramRef = (String) paramSet.getAttribute("url");
                    // Both the inline value and the url reference are handed to the parameter set
                    // together, under the parameter's own name attribute rather than the map key.
                    m_params.setParameterObject(paramName, paramType, paramValue, paramRef);
                }
            }
        } catch (Exception e) {
            throw new XQConfigurationException("Failed to read Parameters from Directory Service", e);
        }
    }

    /**
     * Writing the objects owned by this service configuration class back to the Management Service.
     */
    public void writeToDS() throws XQConfigurationException {
        // The base write runs first. The parameters are then added to the attributes of the
        // element returned by getElement().
        super.writeToDS();
        try {
            IAttributeSet elemAttrs = getElement().getAttributes();
            XQConfigHelper.populateParams(m_params, elemAttrs);
        } catch (Exception e) {
            throw new XQConfigurationException("Failed to write Parameter to Directory Service", e);
        }
    }

    protected void serializeToXML(Document doc, Element parent) throws XQConfigurationException {
        try {
            // The parameters go straight into the params element, as writeToDS puts them into the
            // element's attributes; a null m_params writes none.
            parent.setAttribute("name", getName());
            XQParamsConfigHelper.writeToXML(doc, parent, m_params);
        } catch (Exception e) {
            throw new XQConfigurationException("Failed to convert Params to XML", e);
        }
    }

    public XQParametersImpl getParameters() {
        return m_params;
    }

    public void setParameters(XQParametersImpl params) {
        m_params = params;
    }
}
