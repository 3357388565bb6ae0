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
     * @param message message detail 
     */
    public XQNotDeliveredException(String message) 
    {
        // The detail string is passed through unchanged; this exception marks a delivery failure
        // as transient rather than permanent.
        super(message);
    }
    
    /**
     * Constructs the exception.
     * 
     * @param message message detail 
     * @param errorCode error code
     */
    public XQNotDeliveredException(String message, String errorCode) 
    {
        // The second argument is stored as the resource error code, not as a cause.
        super(message, errorCode);
    }
}
