/*
 * Base for the endpoint failures: the creation, not-found and timeout exceptions all extend it.
 */
package com.bradetec.xq;

/**
 * XQEndpointException is thrown on invocation failures.
 */

public class XQEndpointException extends XQException
{
    public XQEndpointException(String tag)
    {
        super(tag);
    }

    public XQEndpointException(Throwable e)
    {
        super(e);
    }

    public XQEndpointException(String tag, Throwable e)
    {
        super(tag, e);
    }
}
