/*
 * Raised when an endpoint address cannot be found; a subtype of XQEndpointException taking a tag,
 * a cause or both.
 */
package com.bradetec.xq;

/**
 * XQEndpointNotFoundException is thrown when the XQEndpointManager
 * can't find an endpoint.
 */

public class XQEndpointNotFoundException extends XQEndpointException
{
    public XQEndpointNotFoundException(String tag)
    {
        super(tag);
    }

    public XQEndpointNotFoundException(Throwable e)
    {
        super(e);
    }

    public XQEndpointNotFoundException(String tag, Throwable e)
    {
        super(tag, e);
    }
}
