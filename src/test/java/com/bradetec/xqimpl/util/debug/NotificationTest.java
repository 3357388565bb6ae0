/*
 * Tests NotificationFactory and Notification against an ActiveMQ broker embedded in the same JVM,
 * with no persistence or JMX. The topic consumer is created before the notification is sent, since
 * a topic only delivers to subscribers already present. The metrics come back as entries of a
 * MapMessage.
 */
package com.bradetec.xqimpl.util.debug;

import static org.junit.Assert.assertEquals;

import javax.jms.Connection;
import javax.jms.MapMessage;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.Test;

public class NotificationTest
{
    @Test
    public void publishedMetricsReachATopicSubscriber() throws Exception
    {
        BrokerService broker = new BrokerService();
        broker.setBrokerName("notify");
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.start();
        try
        {
            // create=false makes the vm transport join the broker started above rather than start
            // one of its own. In the second test, the same setting leaves nothing to connect to.
            String url = "vm://notify?create=false";
            Connection connection = new ActiveMQConnectionFactory(url).createConnection();
            connection.start();
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            MessageConsumer subscriber = session.createConsumer(session.createTopic("esb.metrics"));

            NotificationFactory factory = NotificationFactory.getInstance();
            factory.init(url, "user", "secret");
            Notification notification = factory.createNotification("esb.metrics");
            notification.addMetric("host", "node1");
            notification.addMetric("count", new Integer(3));
            notification.send();

            // Waits up to 10 seconds for the published message.
            MapMessage message = (MapMessage) subscriber.receive(10000);
            assertEquals("node1", message.getString("host"));
            assertEquals(3, message.getInt("count"));
            connection.close();
        }
        finally
        {
            broker.stop();
        }
    }

    @Test(expected = NotificationException.class)
    public void unreachableBrokerGivesNotificationException() throws Exception
    {
        // init connects at once, so a broker that is not running shows up as NotificationException
        // from init itself.
        NotificationFactory.getInstance().init("vm://absent?create=false", null, null);
    }
}
