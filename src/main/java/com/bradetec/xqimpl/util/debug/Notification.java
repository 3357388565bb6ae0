/*
 * Publishes JMS map messages to one topic: the constructor opens a non-transacted session that
 * allows duplicate delivery, a publisher for the named topic and a single map message; addMetric
 * sets named values on that message and send publishes it, with any JMSException rethrown as
 * NotificationException.
 */
package com.bradetec.xqimpl.util.debug;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

public class Notification
{
	private TopicSession	m_session;
	private MapMessage		m_message;
	private TopicPublisher	m_publisher;


	Notification(String topicName, TopicConnection connection)
		throws NotificationException
	{
		try
		{
			this.m_session = connection.createTopicSession(false, Session.DUPS_OK_ACKNOWLEDGE);
			Topic topic = this.m_session.createTopic(topicName);
			this.m_publisher = this.m_session.createPublisher(topic);
			
			this.m_message = this.m_session.createMapMessage();
		}
		catch(JMSException e)
		{
			throw new NotificationException(e);
		}

		return;
	}


	public void send()
		throws NotificationException
	{
		try
		{
			// The one message is never cleared, so values set before an earlier send are published
			// again unless replaced under the same name.
			this.m_publisher.publish(this.m_message);
		}
		catch(JMSException e)
		{
			throw new NotificationException(e);
		}

		return;
	}


	public void addMetric(String name, Object object)
		throws NotificationException
	{
		try
		{
			this.m_message.setObject(name, object);
		}
		catch(JMSException e)
		{
			throw new NotificationException(e);
		}

		return;
	}
}
