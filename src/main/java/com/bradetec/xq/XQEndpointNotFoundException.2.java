/*
 * Checked exception for a lookup of an endpoint name that is not defined. As a subclass of
 * XQEndpointException it is caught by handlers for endpoint errors, and its constructors only
 * forward the message, the cause or both.
 */
package com.bradetec.xq;

/**
 * This exception is thrown when an <code>XQEndpoint</code> with the given name 
 * is not defined.
 * 
 * <br><br>
 * 
 * <i>Note:</i> Only endpoints that are defined for a particular service can be 
 * dynamically instantiated.  Direct access to any other previously defined 
 * endpoint is denied.
 *
 * @see XQEndpointManager
 */
public class XQEndpointNotFoundException extends XQEndpointException
{
	/**
	 * Constructs a new <code>XQEndpointNotFoundException</code> with the 
	 * specified error message.
	 *
	 * @param 	message		a unique identification string for this
	 *							exception
	 */
    public XQEndpointNotFoundException(String message) 
    {
        super(message);
    }
    	
    /**
	 * Constructs a new <code>XQEndpointNotFoundException</code> with a
	 * specified root exception.
	 *
	 * @param 	e 		linked exception
	 */  
	public XQEndpointNotFoundException(Throwable e)
	{
		// The cause is kept as the linked exception, and printStackTrace prints its trace before
		// this exception's own.
		super(e);
	}	
	
    /** 
     * Constructs a new <code>XQEndpointNotFoundException</code> with a
	 * specified error message and root exception.
	 *
	 * @param 	message		a unique identification string for this
	 *							exception
	 * @param 	e 		linked exception
	 */ 
	public XQEndpointNotFoundException(String message, Throwable e) 
	{
		super(message, e);
	}
    
}
