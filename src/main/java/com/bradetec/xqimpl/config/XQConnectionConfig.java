package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *	Connection Configuration.
 */

public final class XQConnectionConfig extends XQConfiguration {

    /** connection type's name. */
    private String m_typeRef;

    /** parameter configuration for the connection. */
	private XQParametersImpl m_params;
    
    /**
     *	Constructor
     */
    public XQConnectionConfig() {
        super();
        m_params = null;
        setType("connection");
    }

    /**
     * The parameters are cloned so the copy can change them without affecting the template. The
     * element and parent stay shared through the base copy constructor.
     */
    protected XQConnectionConfig(XQConnectionConfig template) {
        super(template);
        this.m_typeRef = template.m_typeRef;
        if (template.m_params != null) {
            this.m_params = (XQParametersImpl)template.m_params.clone();
        }
    }

    /**
     *  Initializes this object from a DS element.
     *
     * @param element the element to initialize from.     
     */
    public void initFromDS(IElement element) throws XQConfigurationException {
        super.initFromDS(element);
        
        try {
        
            // get values
            HashMap atts = element.getAttributes().getAttributes();
            // type_ref is read without a null check, so an element without it leaves the
            // connection type null.
            m_typeRef = (String)atts.get("type_ref");

            IAttributeSet paramAtts = (IAttributeSet)atts.get("params");
            // When the DS element has no params set, any parameters held before are kept rather
            // than cleared.
            if (paramAtts != null) {
                m_params = new XQParamsConfigHelper(paramAtts);
            }
        } catch (Exception ex) {
            throw new XQConfigurationException("Failed to read Connection from Directory Service", ex);
        }
    }
    
    /**
     *  Writes this object to its DS element.
     */
    public void writeToDS() throws XQConfigurationException {
        super.writeToDS();

        try {
            IAttributeSet atts = this.getElement().getAttributes();
            // The name and type_ref are written after the timestamps set by the base writeToDS. A
            // failure here leaves those timestamps already set on the element.
            atts.setStringAttribute("name", this.getName());
            atts.setStringAttribute("type_ref", this.m_typeRef);

            if (this.m_params != null) {
                // The params attribute set is only written when parameters exist, so clearing them
                // with null does not remove params already stored.
                IAttributeSet paramAtt = atts.createAttributeSet("params");
                XQConfigHelper.populateParams(this.m_params, paramAtt);
            }
        }
        catch (Exception ex) {
            throw new XQConfigurationException("Failed to write Connection to Directory Service", ex);
        }
    }
    
    /**
     *  Appends this config to a given element.
     *
     * @param doc the document associated with the element.
     * @param element the element to write to.     
     */
    protected void serializeToXML(Document doc, Element element) throws XQConfigurationException {
        try {
            // Name
            element.setAttribute("name", this.getName());

            // TypeRef
            element.setAttribute("type_ref", this.m_typeRef);

            if (this.m_params != null) {
                Element paramTop = DOMUtils.createXQElement(doc, "params");
                XQParamsConfigHelper.writeToXML(doc, paramTop, this.m_params);
                element.appendChild(paramTop);
            }
        } catch (Exception ex) {
            throw new XQConfigurationException("Failed to convert Connection to XML", ex);
        }
    }    
    
    /**
     *  Sets the parameters used for this connection.
     *
     * @param params the XQParametersImpl used as parameters.
     */
    public void setParameters(XQParametersImpl params) {
        m_params = params;
    }

    /**
     *  Returns the parameters used for this connection.
     *
     * @return XQParametersImpl used as parameters for this connection.
     */
    public XQParametersImpl getParameters() {
        return m_params;
    }

    /**
     *  Returns the name of this connection's connection type configuration.
     *
     * @return the name of the connection type.
     */
    public String getConnectionType() {
        return m_typeRef;
    }
    
    /**
     *  Sets the name of this connection's connection type configuration.
     *
     * @param typeRef the name of the connection type.
     */
    public void setConnectionType(String typeRef) {
        m_typeRef = typeRef;
    }

    /**
     * Returns a copy with its own parameter object, made through the copy constructor.
     */
    public Object clone() {
        return new XQConnectionConfig(this);
    }

}
