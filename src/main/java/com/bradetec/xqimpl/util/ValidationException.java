package com.bradetec.xqimpl.util;

/**
 * Thrown when a configuration is determined to be not valid.
 */
public class ValidationException extends Exception
{	

	/**
	 * Constructs a <code>ValidationException</code> with the specified
	 * detail message. 
	 * @param s the detail message.
	 */
	public ValidationException(String s) 
	{
		// The message is the only state this exception carries.
		super(s);
	}
}
