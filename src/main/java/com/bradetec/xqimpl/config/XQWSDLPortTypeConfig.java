/*
 * Configuration of a WSDL port type of type "wsdlPortType", holding a name, description, URL and a
 * list of XQOperationConfigHelper operations. initFromDS fills the fields from a directory element
 * after the superclass has read it. writeToDS writes the fields plus an "operations" attribute set
 * that each operation fills, and serializeToXML writes the same data into an XML element.
 * getWSDLTypesUsed merges the type names used by all operations.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xqimpl.util.DOMUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class XQWSDLPortTypeConfig extends XQConfiguration {

    private String m_url;
    private String m_description;
    /**
     * Operations are kept in insertion order. setOperation and removeOperation locate entries with
     * List.indexOf and List.remove, so they depend on XQOperationConfigHelper.equals.
     */
    private List m_operations;

    public XQWSDLPortTypeConfig() {
        this(null, null);
    }

    public XQWSDLPortTypeConfig(String name) {
        this(name, null);
    }

    public XQWSDLPortTypeConfig(String name, String description) {
        m_operations = new ArrayList();
        setType("wsdlPortType");
        setName(name);
        m_description = description;
    }

    public void initFromDS(IElement e) throws XQConfigurationException {
        super.initFromDS(e);

        // Missing name, description or url attributes leave the matching field null.
        Map properties = e.getAttributes().getAttributes();
        setName((String) properties.get("name"));
        setDescription((String) properties.get("description"));
        setURL((String) properties.get("url"));

        // Only values of the operations set that are attribute sets become operations, and they
        // are appended to the existing list.
        IAttributeSet operations = (IAttributeSet) properties.get("operations");
        if (operations != null) {
            Collection operationsData = operations.getAttributes().values();
            for (Iterator i = operationsData.iterator(); i.hasNext();) {
                Object operation = i.next();
                if (!(operation instanceof IAttributeSet)) {
                    continue;
                }
                IAttributeSet op = (IAttributeSet) operation;
                if (op != null) {
                    m_operations.add(new XQOperationConfigHelper(op));
                }
            }
        }

    }

    public void writeToDS() throws XQConfigurationException {
        super.writeToDS();

        // Failures setting the three scalar attributes or creating the operations set are wrapped
        // in XQConfigurationException before any operation is written.
        IAttributeSet operationsSet = null;
        try {
            IAttributeSet as = getElement().getAttributes();
            as.setStringAttribute("name", getName());
            as.setStringAttribute("description", getDescription());
            as.setStringAttribute("url", getURL());            
            operationsSet = as.createAttributeSet("operations");
        } catch (Exception e) {
            throw new XQConfigurationException(e);
        }

        for (Iterator i = m_operations.iterator(); i.hasNext();) {
            XQOperationConfigHelper operationHelper = (XQOperationConfigHelper) i.next();
            operationHelper.writeToDS(operationsSet);
        }

    }

    protected void serializeToXML(Document document, Element element) throws XQConfigurationException {
        try {
            // The name is always set, description and URL only when non-null, and the operations
            // child is appended even when it is empty.
            element.setAttribute("name", getName());
            
            if (m_description != null) {
                element.setAttribute("description", m_description);
            }
            if (m_url != null) {
                element.setAttribute("url", m_url);
            }            
                        
            Element operations = DOMUtils.createXQElement(document, "operations");
            for (Iterator iter = m_operations.iterator(); iter.hasNext();) {
                XQOperationConfigHelper operation = (XQOperationConfigHelper) iter.next();
                operation.writeToXML(document, operations);                
            }
            element.appendChild(operations);

        } catch (Exception e) {
            throw new XQConfigurationException("Failed to convert WSDL Port Type to XML", e);
        }

    }

    public Set getWSDLTypesUsed() {
        Set returnSet = new HashSet();

        for (Iterator operationsIter = m_operations.iterator(); operationsIter.hasNext();) {
            XQOperationConfigHelper operation = (XQOperationConfigHelper) operationsIter.next();

            // Types used by several operations appear once in the merged set.
            returnSet.addAll(operation.getWSDLTypesUsed());
        }

        return returnSet;
    }

    public void setURL(String string) {
        m_url = string;
    }

    public String getURL() {
        return m_url;
    }

    public void setDescription(String string) {
        m_description = string;
    }

    public String getDescription() {
        return m_description;
    }

    public List getOperations() {
        return m_operations;
    }

    /**
     * Replaces the first equal entry in place, keeping its position, or appends op when no entry
     * is equal.
     */
    public void setOperation(XQOperationConfigHelper op) {
        int index = m_operations.indexOf(op);
        if (index == -1) {
            m_operations.add(op);
        } else {
            m_operations.set(index, op);
        }

    }

    public void removeOperation(XQOperationConfigHelper op) {
        m_operations.remove(op);

    }
}
