/*
 * Checked exception for message processing errors and parent of XQContentTypeException, so a
 * handler for it also catches read type mismatches. The constructors forward the message, the
 * linked cause or both to XQException unchanged, leaving the error ID UNSPECIFIED.
 */
package com.bradetec.xq;

/**
 * <code>XQMessageException</code> exceptions are thrown when problems occur
 * during the processing of the SonicXQ message.  This may include
 * incorrect parsing possibly due to a malformed protocol, or an unsupported 
 * type of message.
 * 
 * @see XQContentTypeException
 */
public class XQMessageException extends XQException 
{
	/**
	 * Constructs a new <code>XQMessageException</code> with the specified
	 * message.  This form of the constructor is used for exceptions that
	 * can be isolated to a specific method;  associated this information
	 * with the exception aids during debugging.
	 *
	 * @param 	message		a unique identification string for this
	 *							exception
	 */
	public XQMessageException(String message)
	{
		super(message);
	}

	/**
	 * Constructs a new <code>XQMessageException</code> with the specified
	 * linked exception.  This constructor is used for exceptions that
	 * cannot be isolated to a specific method and is especially useful for
	 * giving more information with a root exception.
	 *
	 * @param 	e 		linked exception
	 */
	public XQMessageException(Throwable e)
	{
		// With only a cause, getMessage is built from an empty message, giving a space and then
		// the cause's message in parentheses.
		super(e);
	}
	
	/**
	 * Constructs a new <code>XQMessageException</code> with the specified
	 * message and linked exception.
	 *
	 * @param 	message		a unique identification string for this
	 *							exception
	 * @param 	e 		linked exception
	 */
	public XQMessageException(String message, Throwable e)
	{
		super(message, e);
	}
}
