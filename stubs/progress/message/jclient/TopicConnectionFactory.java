// Stand-in for the JMS client's TopicConnectionFactory (not served by any registry): it hands
// on to Apache ActiveMQ's connection factory, which does the same work.
package progress.message.jclient;

import org.apache.activemq.ActiveMQConnectionFactory;

public class TopicConnectionFactory extends ActiveMQConnectionFactory
{
    public TopicConnectionFactory(String brokerURL, String user, String password)
    {
        super(user, password, brokerURL);
    }
}
