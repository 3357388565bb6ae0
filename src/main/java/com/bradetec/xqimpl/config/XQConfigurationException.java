package com.bradetec.xqimpl.config;

import com.bradetec.xq.XQException;

/**
 * Configuration failure, with an optional numeric code, message and cause, all passed to
 * XQException.
 */
public class XQConfigurationException extends XQException
{

	/**
	 * This and the other constructors pass their arguments straight to the matching XQException
	 * constructor without doing anything else.
	 */
	public XQConfigurationException()
	{
		super();
	}

	/**
	 * @param message
	 */
	public XQConfigurationException(String message)
	{
		super(message);
	}

	/**
	 * @param cause
	 */
	public XQConfigurationException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public XQConfigurationException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * @param code
	 */
	public XQConfigurationException(int code)
	{
		super(code);
	}

	/**
	 * @param code
	 * @param message
	 */
	public XQConfigurationException(int code, String message)
	{
		super(code, message);
	}

	/**
	 * @param code
	 * @param cause
	 */
	public XQConfigurationException(int code, Throwable cause)
	{
		super(code, cause);
	}

	/**
	 * @param code
	 * @param message
	 * @param cause
	 */
	public XQConfigurationException(int code, String message, Throwable cause)
	{
		super(code, message, cause);
	}

}
