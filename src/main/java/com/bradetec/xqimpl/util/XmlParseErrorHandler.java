package com.bradetec.xqimpl.util;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class XmlParseErrorHandler implements ErrorHandler {

    // errorCount can exceed MAX_ERRORS but we never use the buffer once
    // it passes MAX_ERRORS
    private StringBuffer buf;
    private int errorCount;
    
    private static final int MAX_ERRORS = 10;

    public void error(SAXParseException exception){addError(exception);}

    public void fatalError(SAXParseException exception){addError(exception);}

    public void warning(SAXParseException exception){addError(exception);}

    /**
     * Get parse errors; once more than MAX_ERRORS are added the list ends with "...".
     *
     * @return null if no errors have been added.
     */
    public String getErrors() {
        return (buf == null)
            ? null
            : buf.toString();
    }

    void addError(SAXParseException exception) {
        ++errorCount;
        if (errorCount <= MAX_ERRORS) {
            if (buf == null)
                buf = new StringBuffer();
            else
                buf.append("\n");
            buf.append(exception.getMessage());
            return;
        }
        if (errorCount == MAX_ERRORS + 1)
            buf.append("\n...");
    }
}
