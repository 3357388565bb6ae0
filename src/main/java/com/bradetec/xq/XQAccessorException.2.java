/*
 * Checked exception for accessor failures. Its three constructors pass the message, the linked
 * cause or both to XQException, so the error ID stays UNSPECIFIED and any cause is kept as the
 * linked exception, not as the standard Throwable cause.
 */
package com.bradetec.xq;

/**
 * <code>XQAccessorException</code> exceptions may be thrown by any of the <code>XQAccessor</code> methods.
 * If an exception occurs that cannot be associated with a specific method
 * calculation, an instance of this class may be thrown in order to give
 * this information.  Typically this will be done by setting a linked
 * exception in the <code>XQAccessorException</code>.
 * 
 * @see				XQAccessor
 */
public class XQAccessorException extends XQException 
{
	/**
	 * Constructs a new <code>XQAccessorException</code> with the specified
	 * message.  This form of the constructor is used for exceptions that
	 * can be isolated to a specific method;  associated this information
	 * with the exception aids during debugging.
	 *
	 * @param 	message		a unique identification string for this
	 *							exception
	 */
	public XQAccessorException(String message)
	{
		// The linked exception stays null, so getMessage returns the message unchanged.
		super(message);
	}

	/**
	 * Constructs a new <code>XQAccessorException</code> with the specified
	 * linked exception.  This constructor is used for exceptions that
	 * cannot be isolated to a specific method and is especially useful for
	 * creating an <code>XQAccessorException</code> that is linked to the 
	 * linked exception.
	 *
	 * @param 	e 		linked exception
	 */
	public XQAccessorException(Throwable e)
	{
		// With only a cause, the base message is empty, so getMessage yields a space and then the
		// cause's message in parentheses.
		super(e);
	}

	/**
	 * Constructs a new <code>XQAccessorException</code> with the specified
	 * message and linked exception.
	 *
	 * @param 	message		a unique identification string for this
	 *							exception
	 *
	 * @param 	e 		linked exception
	 */
	public XQAccessorException(String message, Throwable e)
	{
		super(message, e);
	}
}
