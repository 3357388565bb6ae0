/*
 * Holds the configuration of one WSDL operation: its name, an input message, an optional output
 * message and a list of fault parts. The attribute-set constructor reads the "name", "input",
 * "output" and "fault_list" entries into helper objects. writeToDS and writeToXML write the same
 * shape back out, passing each message to XQWSDLMessageConfigHelper and each fault to
 * XQMessagePartConfigHelper. Whether an output is present decides everywhere whether the operation
 * is one-way or request-response. Equality and hashing depend only on the name.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.xqimpl.util.DOMUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * @exclude
 */

public class XQOperationConfigHelper {

    private XQWSDLMessageConfigHelper m_input;

    private XQWSDLMessageConfigHelper m_output;

    /**
     * Fault parts as XQMessagePartConfigHelper objects. The list starts empty, so the size checks
     * and iteration below still work when no fault_list was read.
     */
    private List m_faults = new ArrayList();

    private String m_name;

    public XQOperationConfigHelper() {

    }
    
    public XQOperationConfigHelper(IAttributeSet opSet) {
        this();
        
        m_name = (String) opSet.getAttribute("name");
        
        IAttributeSet input = (IAttributeSet) opSet.getAttribute("input");
        // Input and output are each optional in the source set. A missing output leaves m_output
        // null, which makes the operation one-way.
        if (input != null) {
            m_input = new XQWSDLMessageConfigHelper(input);
        }
        
        IAttributeSet output = (IAttributeSet) opSet.getAttribute("output");
        if (output != null) {
            m_output = new XQWSDLMessageConfigHelper(output);
        }
        
        IAttributeList fault_list = (IAttributeList) opSet.getAttribute("fault_list");
        if (fault_list != null) {
            // Each item of the fault list is cast to an attribute set describing one fault part,
            // and the parts are kept in list order.
            ArrayList items = fault_list.getItems();
            for (Iterator i = items.iterator(); i.hasNext();) {
                IAttributeSet item = (IAttributeSet) i.next();
                m_faults.add(new XQMessagePartConfigHelper(item));
            }
        }
    }

    public XQWSDLMessageConfigHelper getInputMessage() {
        return m_input;
    }

    public void setInputMessage(XQWSDLMessageConfigHelper input) {
        m_input = input;
    }

    public XQWSDLMessageConfigHelper getOutputMessage() {
        return m_output;
    }

    public void setOutputMessage(XQWSDLMessageConfigHelper output) {
        m_output = output;
    }

    public List getFaultMessages() {
        return m_faults;
    }

    /**
     * Replaces the list reference itself, so later writes and getWSDLTypesUsed iterate whatever
     * list is passed here.
     */
    public void setFaultMessages(List faults) {
        m_faults = faults;
    }
    
    /**
     * The answer comes only from whether an output message is present. For example,
     * setOutputMessage(null) turns a request-response operation into a one-way one.
     */
    public boolean isOneway() {
        return m_output == null;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }
    
    /**
     * Creates a child attribute set named after the operation under msgSet. It fills that set with
     * the name, the input when there is one and the type, and, for request-response, the output
     * and any faults. m_name is used directly, so it must be set first.
     */
    public void writeToDS(IAttributeSet msgSet) throws XQConfigurationException {
        try {
            IAttributeSet operation = msgSet.createAttributeSet(m_name);
            operation.setStringAttribute("name", m_name);
            
            if (m_input != null) {
                IAttributeSet input = operation.createAttributeSet("input");
                m_input.writeToDS(input);
            }
            
            // Faults are written only in the request-response branch, so a one-way operation
            // writes no fault_list even when m_faults is non-empty.
            if (isOneway()) {
                operation.setStringAttribute("type", "oneway");
            } else {
                operation.setStringAttribute("type", "requestResponse");
                IAttributeSet output = operation.createAttributeSet("output");
                m_output.writeToDS(output);
                
                // An empty fault list is left out rather than written as an empty fault_list
                // entry.
                if (m_faults.size() > 0) {
                    IAttributeList fault_list = operation.createAttributeList("fault_list");
                    for (Iterator i = m_faults.iterator(); i.hasNext();) {
                        XQMessagePartConfigHelper member = (XQMessagePartConfigHelper) i.next();
                        member.writeToDS(fault_list);
                    }
                }
            }
        } catch (XQConfigurationException e) {
            // Configuration exceptions pass through unchanged. Any other exception is wrapped, so
            // callers only ever see XQConfigurationException.
            throw e;
        } catch (Exception e) {
            throw new XQConfigurationException(e);
        }
    }
    
    /**
     * Appends one element to parent, named oneway or requestResponse after the operation kind,
     * with a name attribute and input, output and fault_list children as they apply. Any exception
     * is wrapped with a fixed message.
     */
    protected void writeToXML(Document doc, Element parent) throws XQConfigurationException {
        try {
            if (isOneway()) {
                Element xmloper = DOMUtils.createXQElement(doc, "oneway");
                xmloper.setAttribute("name", m_name);
                
                if (m_input != null) {
                    Element xmlinput = DOMUtils.createXQElement(doc, "input");
                    m_input.writeToXML(doc, xmlinput);
                    xmloper.appendChild(xmlinput);
                }
                
                parent.appendChild(xmloper);

            } else {
                Element xmloper = DOMUtils.createXQElement(doc, "requestResponse");
                xmloper.setAttribute("name", m_name);
                
                if (m_input != null) {
                    Element xmlinput = DOMUtils.createXQElement(doc, "input");
                    m_input.writeToXML(doc, xmlinput);
                    xmloper.appendChild(xmlinput);
                }
                
                Element xmloutput = DOMUtils.createXQElement(doc, "output");
                m_output.writeToXML(doc, xmloutput);
                xmloper.appendChild(xmloutput);

                if (m_faults.size() > 0) {
                    Element xmlfaultlist = DOMUtils.createXQElement(doc, "fault_list");
                    for (Iterator i = m_faults.iterator(); i.hasNext(); ) {
                        XQMessagePartConfigHelper fault = (XQMessagePartConfigHelper) i.next();
                        fault.writeToXML(doc, xmlfaultlist);
                    }
                    // The fault_list element is attached only after every fault has been written
                    // into it, and only when there is at least one fault.
                    xmloper.appendChild(xmlfaultlist);
                }
                parent.appendChild(xmloper);
            }
            
        } catch (Exception e) {
            throw new XQConfigurationException("Failed to convert Operation to XML", e);
        }
    }

    /**
     * Collects the type names from the input, the output and every fault into one set, so a type
     * used by several messages appears once. For example, input and output both using type A plus
     * one fault of type B gives {A, B}.
     */
    public Set getWSDLTypesUsed() {
        Set wsdlTypes = new HashSet();
        if (m_input != null) {
            wsdlTypes.addAll(m_input.getWSDLTypesUsed());
        }
        if (m_output != null) {
            wsdlTypes.addAll(m_output.getWSDLTypesUsed());
        }
        for (Iterator i = m_faults.iterator(); i.hasNext(); ) {
            XQMessagePartConfigHelper messageDef = (XQMessagePartConfigHelper) i.next();
            wsdlTypes.add(messageDef.getWSDLTypeName());
        }

        return wsdlTypes;
    }
    
    /**
     * Hashing and equality both use only the operation name. Two helpers with the same name but
     * different messages are therefore equal and share a hash code.
     */
    public int hashCode() {
        return m_name.hashCode();
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        if (object instanceof XQOperationConfigHelper) {
           // The other helper's name is the receiver of equals, so its name is what gets
           // dereferenced here.
           if (((XQOperationConfigHelper) object).getName().equals(m_name)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
