package com.bradetec.xq.adapter;

import javax.resource.ResourceException;

/**
 * The exception is thrown when message delivery fails for some
 * transient reason.
 */
public class XQNotDeliveredException extends ResourceException 
{
    /**
     * Constructs the exception.
     * 
     * @param arg message detail 
     */
    public XQNotDeliveredException(String arg) 
    {
        // The detail string is passed through unchanged; this exception marks a delivery failure
        // as transient rather than permanent.
        super(arg);
    }
    
    /**
     * Constructs the exception.
     * 
     * @param arg0 message detail 
     * @param arg1 errorCode error code
     */
    public XQNotDeliveredException(String arg0, String arg1) 
    {
        // The second argument is stored as the resource error code, not as a cause.
        super(arg0, arg1);
    }
}
