// Stand-in for the management framework's JMX connector client (not served by any registry). The
// management broker is not rebuilt: connecting records the address, and the Directory Service
// behind it is the in-memory store of DirectoryServiceProxy.
package com.bradetec.mf.jmx.client;

public class JMSConnectorClient
{
    private JMSConnectorAddress m_address;
    private long m_requestTimeout;

    public void setRequestTimeout(long timeout)
    {
        m_requestTimeout = timeout;
    }

    public void connect(JMSConnectorAddress address, long timeout)
    {
        m_address = address;
    }

    public void disconnect()
    {
        m_address = null;
    }
}
