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
     * @param arg message detail 
     */
    public XQUnavailableException(String arg) 
    {
        // The detail string is passed through unchanged; no cause is attached by this constructor.
        super(arg);
    }
    
    /**
     * Constructs the exception.
     * 
     * @param arg0 message detail 
     * @param arg1 errorCode error code
     */
    public XQUnavailableException(String arg0, String arg1) 
    {
        // The second argument is stored as the resource error code, so callers can tell failures
        // apart without parsing text.
        super(arg0, arg1);
    }
}
