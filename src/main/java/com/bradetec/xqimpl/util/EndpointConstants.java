package com.bradetec.xqimpl.util;

import org.w3c.dom.Element;

/**
 * SOAP envelope names shared by the endpoints.
 */
public class EndpointConstants
{
    public static final String SOAPENV11 = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * The open tag of a SOAP 1.1 envelope, with the SOAP-ENV prefix bound.
     */
    public static String SOAPENVOPEN()
    {
        return "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAPENV11 + "\">\n";
    }

    /**
     * True when the element is a SOAP 1.1 Envelope.
     */
    public static boolean isSOAPENVOPEN(Element element)
    {
        return element != null && "Envelope".equals(element.getLocalName())
            && SOAPENV11.equals(element.getNamespaceURI());
    }
}
