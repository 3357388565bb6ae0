/*
 * Checked exception for a read that asks content for a type other than its own. It extends
 * XQMessageException, so handlers catching that type or XQException also catch it, and all three
 * constructors delegate there unchanged.
 */
package com.bradetec.xq;

/**
 * <code>XQContentTypeException</code> messages are thrown when the specified
 * read method on a <code>ContentAccessor</code> does not match the
 * read paths in the <code>ContentAccessor</code>. <code>ContentAccessor</code>
 * are able to return the native data type of the contents. Only if 
 * an attempt is made to return a different data type, via its various 
 * read methods, will this exception be thrown.
 * 
 * @see ContentAccessor
 */
public class XQContentTypeException extends XQMessageException 
{
	/**
	 * Construct a new <code>XQContentTypeException</code> with an error message.
	 * The error message should describe what caused the exception to occur.
	 * 
	 * @param		message		a unique identification string for this
	 *							exception
	 */
	public XQContentTypeException(String message)
	{
		super(message);
	}	
	
	/**
	 * Construct a new <code>XQContentTypeException</code> with a linked exception.
	 * This constructor is useful for returning a new exception
	 * with the specified linked exception that was triggered by the
	 * lower level content mismatch exception.
	 * 
	 * @param		e 		linked exception
	 */
	public XQContentTypeException(Throwable e)
	{
		// A cause-only exception has an empty base message. Its getMessage is therefore a space
		// followed by the cause's message in parentheses, or empty if the cause has no message.
		super(e);
	}
	
	/**
	 * Construct a new <code>XQContentTypeException</code> with a error message and
	 * a linked exception.
	 *
	 * @param		message		a unique identification string for this
	 *							exception
 	 * @param		e 		linked exception
 	 */
	public XQContentTypeException(String message, Throwable e)
	{
		super(message, e);
	}
}
