package com.bradetec.xqimpl.util.debug;

/**
 * This is a type of exception that aids in the generation of an assertion.
 * 
 * 
 */
public final class AssertException extends Exception
{
	/**
	 * Default constructor.
	 */
	public AssertException()
	{
		// Built by Assert only to carry a stack trace; it is never thrown there.
		super();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param msg	This message will be used in the stack trace and attached to the exception.
	 */
	public AssertException(String msg)
	{
		super(msg);
	}
}
