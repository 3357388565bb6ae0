package com.bradetec.xq.adapter;

import javax.resource.ResourceException;

/**
 * This exception is thrown if a message listener cannot be created, 
 * for example, due to failure of naming, or locating the EJB home.
 */
public class XQUnavailableException extends ResourceException 
{
    /**
     * Constructs the exception.
     * 
     * @param message message detail 
     */
    public XQUnavailableException(String message) 
    {
        // The detail string is passed through unchanged; no cause is attached by this constructor.
        super(message);
    }
    
    /**
     * Constructs the exception.
     * 
     * @param message message detail 
     * @param errorCode error code
     */
    public XQUnavailableException(String message, String errorCode) 
    {
        // The second argument is stored as the resource error code, so callers can tell failures
        // apart without parsing text.
        super(message, errorCode);
    }
}
