/*
 * Signals that an assignment was tried on an incompatible content type; as an XQMessageException
 * it is a message-level failure, and it takes a message, a cause or both.
 */
package com.bradetec.xq;

/**
 * XQContentTypeException is thrown when assignments are tried on incompatible types/interfaces
 */

public class XQContentTypeException extends XQMessageException
{
    public XQContentTypeException(String string)
    {
        super(string);
    }

    public XQContentTypeException(Throwable e)
    {
        super(e);
    }

    public XQContentTypeException(String string, Throwable e)
    {
        super(string, e);
    }
}
