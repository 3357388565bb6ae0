/*
 * Keeps one lazily created shared instance that owns a single started JMS topic connection, which
 * init opens; createNotification then builds each Notification on that shared connection.
 */
package com.bradetec.xqimpl.util.debug;

import javax.jms.JMSException;
import javax.jms.TopicConnection;

import progress.message.jclient.TopicConnectionFactory;

public class NotificationFactory
{
	private TopicConnection		m_connection;
	private static NotificationFactory	m_instance;


	private NotificationFactory()
	{
	}


	public static NotificationFactory getInstance()
	{
		if (m_instance == null)
		{
			m_instance = new NotificationFactory();
		}
		return m_instance;
	}


	public void init(String url, String user, String password)
		throws NotificationException
	{
		try
		{
			javax.jms.TopicConnectionFactory factory = new TopicConnectionFactory(url,
					user, password);
			this.m_connection = factory.createTopicConnection();
			this.m_connection.start();
		}
		catch(JMSException e)
		{
			throw new NotificationException(e);
		}

		return;
	}


	public Notification createNotification(String topicName)
		throws NotificationException
	{
		// Before init has run, the connection field is null, so the Notification constructor fails
		// on its first call to it.
		return new Notification(topicName, this.m_connection);
	}
}
