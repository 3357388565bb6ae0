/*
 * Raised when a call's wait for a reply times out; catch it before XQEndpointException.
 */
package com.bradetec.xq;

/**
 * XQEndpointTimeoutException is thrown when there is a timeout.
 */

public class XQEndpointTimeoutException extends XQEndpointException
{
    public XQEndpointTimeoutException(String tag)
    {
        super(tag);
    }

    public XQEndpointTimeoutException(Throwable e)
    {
        super(e);
    }

    public XQEndpointTimeoutException(String tag, Throwable e)
    {
        super(tag, e);
    }
}
