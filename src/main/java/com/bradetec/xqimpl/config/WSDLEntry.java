package com.bradetec.xqimpl.config;

/**
 * Purpose: WSDLEntry 
 *
 * Details: pairs an element type with a WSDL reference
 */
public class WSDLEntry
{
    /**
     * Both fields are set only by the constructor and may be null.
     */
    private String m_element = null;
    private String m_wsdlRef = null;
    
    /**
     * Constructor; an entry consists of two elements: the element type and the WSDL ref name 
     * @param element the element type
     * @param wsdlRef reference to WSDL
     */
    public WSDLEntry(String element, String wsdlRef) {
        m_element = element;    
        m_wsdlRef = wsdlRef;
    }
    
    
    /**
     * Accessor for element type
     * @return the element
     */
    public String getElement() {return m_element; }
    

    /**
     * Accessor for WSDL ref
     * @return the WSDL ref
     */
    public String getWSDLRef() {return m_wsdlRef; }    
 
}
