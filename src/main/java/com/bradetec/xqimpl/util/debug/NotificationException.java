/*
 * Wraps a JMSException in an XQException subtype for errors raised by the notification classes.
 */
package com.bradetec.xqimpl.util.debug;

import com.bradetec.xq.XQException;

import javax.jms.JMSException;

public class NotificationException extends XQException
{
	/**
	 * Constructor
	 * 
	 * @param ex input exception
	 */
	public NotificationException(JMSException ex)
	{
		super(ex);

		return;
	}
}
