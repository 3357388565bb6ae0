/*
 * Base checked exception for endpoint and dispatcher errors. The creation, not-found and timeout
 * exceptions extend it, so one catch clause covers all three. Its constructors forward to
 * XQException, leaving the error ID UNSPECIFIED.
 */
package com.bradetec.xq;

/**
 * This is the superclass for exceptions thrown by <code>Dispatcher</code>,
 * <code>XQEndpoint</code> or <code>EndpointFactory</code>
 * 
 * @see XQDispatch
 * @see XQEndpoint
 * @see XQEndpointFactory
 */
public class XQEndpointException extends XQException
{
	/**
	 * Constructs a new <code>XQEndpointException</code> with the specified error message.
	 *
	 * @param 	message		a unique identification string for this
	 *							exception
	 */
    public XQEndpointException(String message) 
    {
        super(message);
    }
    
    /**
	 * Constructs a new <code>XQEndpointException</code> with a specified root
	 * exception.
	 *
	 * @param 	e 		linked exception
	 */  
	public XQEndpointException(Throwable e)
	{
		super(e);
	}	
	
    /**
	 * Constructs a new <code>XQEndpointException</code> with a specified error 
	 * message and root exception.
	 *
	 * @param 	message		a unique identification string for this
	 *							exception
	 * @param 	e 		linked exception
	 */   
	public XQEndpointException(String message, Throwable e) 
	{
		// Both values reach the three-argument XQException constructor, which stores the cause as
		// the linked exception rather than as the standard cause.
		super(message, e);
	}
}
