/*
 * Builds, recognises and parses SOAP 1.1 messages as text and as DOM. writeSOAPEnvelope streams an
 * envelope around body content supplied by a BodyBuilder, while isSoapEnvelope and
 * readSOAPEnvelope work on parsed DOM. buildSoap11Fault assembles a client fault envelope in a
 * fresh document, which buildSoap11FaultString then serializes with Axis's DOM2Writer.
 */
package com.bradetec.xqimpl.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.axis.utils.DOM2Writer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SOAPUtils
{
    private static String s_soap = "http://schemas.xmlsoap.org/soap/envelope/";
    private static String s_xmlns = "http://www.w3.org/2000/xmlns/";
    private static String s_soapPrefix = "SOAP";
    
    public static void writeSOAPEnvelope(Writer out, BodyBuilder builder) throws IOException
    {
    	// The opening from EndpointConstants must come first, and the builder writes between the
    	// Body tags, so it must emit only body children; the closing tags follow in reverse order
    	// of opening.
    	out.write(EndpointConstants.SOAPENVOPEN());
        out.write("\t<SOAP-ENV:Body>\n");
        builder.writeBody(out);
        out.write("\t</SOAP-ENV:Body>\n");
        out.write("</SOAP-ENV:Envelope>\n");
    }
    
    /**
	 * Check if the given message is SOAP envelope
	 */
    public static boolean isSoapEnvelope(Element message)
    {
    	// A match needs both the envelope test in EndpointConstants and at least one Body
    	// descendant in the SOAP 1.1 namespace; an envelope with no Body yields false.
    	if(EndpointConstants.isSOAPENVOPEN(message))
    	{
    		NodeList bodies = message.getElementsByTagNameNS(EndpointConstants.SOAPENV11, "Body");
    		if(bodies != null && bodies.getLength() > 0)
    		{
    			return true;
    		}
    	}
    	return false;
    }
    
	/**
	 * Extract the message from soapEnvelope
	 */
    public static Element readSOAPEnvelope(String msg) throws ParserConfigurationException, IOException, SAXException
	{
		DocumentBuilder db = DOMUtils.getDocumentBuilder(); 
    	Document doc = db.parse(new InputSource(new StringReader(msg)));
    	// Returns the root element of the parsed text, so for a SOAP message this is the Envelope
    	// itself rather than its body content.
    	return (doc.getDocumentElement());
	}
    
	public static String buildSoap11FaultString(String faultString, Object detail)
	{
		Element fault = buildSoap11Fault(faultString, detail);
		return elem2Str(fault);
	}
    
	private static String elem2Str(Element element)
	{					
		StringWriter strWriter = new StringWriter();
		DOM2Writer.serializeAsXML(element, strWriter, true, false);     		
		return strWriter.toString();
	}
	
	/**
	 * Create the soap SOAP:Fault element
	 */
    public static Element buildSoap11Fault(String faultString, Object detailString)
    {   
        Document faultDocument = DOMUtils.createDocument();
        Element envelope = faultDocument.createElementNS(s_soap, s_soapPrefix + ":Envelope");
        // Declaring the prefix explicitly puts xmlns:SOAP on the root, so the serialized text
        // binds the SOAP prefix used by Envelope, Body and Fault.
        envelope.setAttributeNS(s_xmlns, "xmlns:" + s_soapPrefix, s_soap);
        Element body = faultDocument.createElementNS(s_soap, s_soapPrefix + ":Body");
        
        envelope.appendChild(body);
        Element fault = faultDocument.createElementNS(s_soap, s_soapPrefix + ":Fault");
        
        body.appendChild(fault);
        
        // faultcode, faultstring and detail are created without a namespace, and are appended
        // below in that order, which is the order SOAP 1.1 gives them.
        Element faultCode = faultDocument.createElement("faultcode");
        faultCode.appendChild(faultDocument.createTextNode("SOAP:Client"));
         Element faultStr= faultDocument.createElement("faultstring");
        faultStr.appendChild(faultDocument.createTextNode(faultString)); 
        
        Node newDetail=null;
        Element detailNode=null;
        if(detailString!=null)
        {
        	detailNode = faultDocument.createElement("detail");
        	
            // An Element detail is deep-imported because nodes of another document cannot be
            // appended here; anything else is cast to String, so a detail that is neither throws
            // ClassCastException.
            if (detailString instanceof Element)
                newDetail = faultDocument.importNode((Element)detailString, true);
            else
                newDetail=faultDocument.createTextNode((String)detailString);
            
            detailNode .appendChild(newDetail);        	
        }
        
        fault.appendChild(faultCode);
        fault.appendChild(faultStr);
        if(detailNode!=null)
        	fault.appendChild(detailNode);
        
        // The whole envelope is returned, not the Fault, so callers get a complete message.
        return envelope;
    }
}
