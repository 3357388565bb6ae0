/*
 * Checked exception for a request to an endpoint that got no response in time. It adds no state to
 * XQEndpointException and differs from its siblings only by type, which lets callers catch
 * timeouts apart from other endpoint errors.
 */
package com.bradetec.xq;

/**
 * This exception is thrown when a request to an <code>XQEndpoint</code> times out 
 * and there has been no response from the <code>XQEndpoint</code>.
 * 
 *
 * @see XQEndpoint
 */
public class XQEndpointTimeoutException extends XQEndpointException
{
	/**
	 * Constructs a new <code>XQEndpointTimeoutException</code> with the 
	 * specified error message.
	 *
	 * @param 	message		a unique identification string for this
	 *							exception
	 */
    public XQEndpointTimeoutException(String message) 
    {
        super(message);
    }
    	
    /**
	 * Constructs a new <code>XQEndpointTimeoutException</code> with a
	 * specified root exception.
	 *
	 * @param 	e 		linked exception
	 */  
	public XQEndpointTimeoutException(Throwable e)
	{
		super(e);
	}	
	
    /** 
     * Constructs a new <code>XQEndpointTimeoutException</code> with a
	 * specified error message and root exception.
	 *
	 * @param 	message		a unique identification string for this
	 *							exception
	 * @param 	e 		linked exception
	 */ 
	public XQEndpointTimeoutException(String message, Throwable e) 
	{
		// The message and linked cause are both kept, so getMessage gives the message followed by
		// the cause's message in parentheses.
		super(message, e);
	}
    
}
