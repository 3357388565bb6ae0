/*
 * General checked exception for service errors, adding no state to XQException. Its constructors
 * pass the message, the linked cause or both, so wrapping a lower-level error keeps that error as
 * the linked exception and shows its message in parentheses.
 */
package com.bradetec.xq;

/**
 * Most exceptions thrown from the stack are <code>XQServiceException</code>s
 * and continue to propagate from outer level to more and more inner level.
 */
public class XQServiceException extends XQException
{
	/**
	 * Constructs a new <code>XQServiceException</code> with the specified
	 * message.  This form of the constructor is used for exceptions that
	 * can be isolated to a specific service;  associated this information
	 * with the exception aids during debugging.
	 * 
	 * @param 	message		a unique identification string for this
	 *							exception
	 */
	public XQServiceException(String message)
	{
		super(message);
	}

	/**
	 * Constructs a new <code>XQServiceException</code> with the specified
	 * linked exception.  This constructor is used for exceptions that
	 * cannot be isolated to a specific service and is especially useful for
	 * adding additional information to a lower level error.
	 *
	 * @param 	e 		linked exception
	 */
	public XQServiceException(Throwable e)
	{
		// The message starts empty, so for a cause with message x, getMessage is a space followed
		// by (x).
		super(e);
	}
	
	/**
	 * Constructs a new <code>XQServiceException</code> with the specified 
	 * message and linked exception.
	 *
	 * @param message		a unique identification string for this exception
	 * @param e 		linked exception
	 */
	public XQServiceException(String message, Throwable e)
	{
		super(message, e);
	}
}
