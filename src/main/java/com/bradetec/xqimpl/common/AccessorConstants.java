/*
 * Shared constants for script accessors and rule configuration: integer indices paired with string
 * arrays, JMS message class names, configuration keys, and class and property names for XML
 * parsing and transformation. Each index constant selects the matching entry of the array after
 * it, so entries and indices must stay in the same order. The helper script path is built at class
 * load from Version, so with major 7 and minor 5 its version segment is "7.5".
 */
package com.bradetec.xqimpl.common;

import com.bradetec.xqimpl.Version;

public class AccessorConstants 
{
    /**
     * As a static final int this is inlined into callers at compile time, so a change needs them
     * recompiled.
     */
    public static final int BYTES_MESG_BUFFER_SIZE = 1024;
    
    /*******************************
     * Javascript Accessor API fields 
     *******************************/
    // headerField indices 
    public static final int JMSDELIVERYMODE = 0;
    public static final int JMSPRIORITY = 1;
    public static final int JMSMESSAGEID = 2;
    public static final int JMSTIMESTAMP = 3;
    public static final int JMSCORRELATIONID = 4;
    public static final int JMSTYPE = 5;

    /**
     * Indexed by the header constants above: HeaderFields[JMSCORRELATIONID] is entry 4,
     * "JMSCorrelationID".
     */
    public static final String[] HeaderFields = 
    {
        "JMSDeliveryMode",
        "JMSPriority",
        "JMSMessageID",
        "JMSTimestamp",
        "JMSCorrelationID",
        "JMSType"
    };


    // Targets
    public static final int MESSAGE = 0;
    public static final int CONTEXT = 1;
    public static final int MESSAGEPART = 2;
    
    /**
     * Parallel to MESSAGE, CONTEXT and MESSAGEPART: AccessorTargets[CONTEXT] is entry 1,
     * "XQServiceContext".
     */
    public static final String[] AccessorTargets = 
    {
        "XQMessage",
        "XQServiceContext",
        "XQPartIndex"
    };
    
    // JMS Message Type
    public static final String  TextMessage = "javax.jms.TextMessage";
    public static final String  BytesMessage = "javax.jms.BytesMessage";
    public static final String  StreamMessage = "javax.jms.StreamMessage";
     
    
    /*******************************
     * Accessor Config fields 
     *******************************/
    
    // Script(Language) engine
    public static final int JAVASCRIPT = 0;
    

    // Language ids
    public static final String[] LANGUAGE_IDS =
    {
        "javascript"
    };

    // configuration element indices
    public static final int RULEFILE = 0;

    // element names
    public static final String[] configElements = 
    {
        "ruleFile"
    };

    // Internal elements
    public static final String XMLNS = "xmlns";
    
    // constant file names
    public static final String jsHelperFunctions = 
        "sonicfs:///System/SonicESB/" + 
        Version.getMajorMinorVersion() +
        "/Common/jsHelperFunctions.js";

    public static final String RuleInfo = "ruleInfo"; 
    public static final String HelperFiles = "helperFiles";
      
    /**
     * Class and method are named only as strings, so a rename elsewhere is not caught by the
     * compiler.
     */
    public static final String AccessorFactoryClass = "com.bradetec.xqimpl.service.accessor.AccessorFactory";
    public static final String AccessorFactory = "AccessorFactory";
    public static final String FactoryMethodName = "create";
    public static final String JavascriptFunctionName = "rule()";
    /**
     * Same value as configElements[RULEFILE]; keep the two equal.
     */
    public static final String RuleFile = "ruleFile";

    // Xerces and Saxon class names and JAXP factory properties
    public static final String XercesSAXParser = "org.apache.xerces.parsers.SAXParser";
    public static final String XercesDOMParser = "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl"; 
    
    /**
     * JAXP factories read these system property keys to pick an implementation, such as the Xerces
     * and Saxon classes named here.
     */
    public static final String DocumentBuilderProperty  = "javax.xml.parsers.DocumentBuilderFactory";
    	
    public static final String SAXParserFactoryProperty  = "javax.xml.parsers.SAXParserFactory";
    public static final String XercesSAXParserFactory    = "org.apache.xerces.jaxp.SAXParserFactoryImpl";
    
    public static final String TransformerFactoryProperty = "javax.xml.transform.TransformerFactory";
    public static final String SaxonTransformerFactory = "com.icl.saxon.TransformerFactoryImpl";

}
