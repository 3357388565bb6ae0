package com.bradetec.xqimpl.util;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler shared by the DOM parsers: errors and fatal errors end the parse, warnings are
 * ignored. It keeps no state, so one instance serves every parser.
 */
public class DOMParserErrorHandlerImpl implements ErrorHandler
{
    public void warning(SAXParseException exception) throws SAXException
    {
    }

    public void error(SAXParseException exception) throws SAXException
    {
        throw exception;
    }

    public void fatalError(SAXParseException exception) throws SAXException
    {
        throw exception;
    }
}
