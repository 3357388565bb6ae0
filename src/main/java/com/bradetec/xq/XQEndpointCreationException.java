/*
 * Failure to create an endpoint, taking a tag, a cause or both; a catch of XQEndpointException
 * also catches it.
 */
package com.bradetec.xq;

/**
 * XQEndpointCreationException is thrown when incorrect XQOpParameter data is provided
 * to the XQEndpointManager.
 */

public class XQEndpointCreationException extends XQEndpointException
{
    public XQEndpointCreationException(String tag)
    {
        super(tag);
    }

    public XQEndpointCreationException(Throwable e)
    {
        super(e);
    }

    public XQEndpointCreationException(String tag, Throwable e)
    {
        super(tag, e);
    }
}
