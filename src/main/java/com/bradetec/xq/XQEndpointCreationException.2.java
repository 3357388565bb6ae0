/*
 * Checked exception for an endpoint that could not be created. It extends XQEndpointException, so
 * code catching endpoint exceptions also catches it, and each constructor passes its message,
 * cause or both straight up.
 */
package com.bradetec.xq;

/**
 * This exception is thrown when an <code>XQEndpoint</code> with the given  
 * name could not be created
 */
public class XQEndpointCreationException extends XQEndpointException
{
	/**
	 * Constructs a new <code>XQEndpointCreationException</code> with the 
	 * specified error message.
	 *
	 * @param 	message		a unique identification string for this
	 *							exception
	 */
    public XQEndpointCreationException(String message) 
    {
        super(message);
    }
    
    	/** Constructs a new <code>XQEndpointCreationException</code> with a
	 * specified root exception.
	 *
	 * @param 	e 		linked exception
	 */ 
	public XQEndpointCreationException(Throwable e)
	{
		// Given only a cause, the message starts empty, and getMessage shows the cause's message
		// in parentheses.
		super(e);
	}	
	
    /** Constructs a new <code>XQEndpointCreationException</code> with a
	 * specified error message and root exception.
	 *
	 * @param 	message		a unique identification string for this
	 *							exception
	 * @param 	e 		linked exception
	 */	
	public XQEndpointCreationException(String message, Throwable e) 
	{
		super(message, e);
	}
}
