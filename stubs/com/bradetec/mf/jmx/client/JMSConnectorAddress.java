// Stand-in for the management framework's JMX connector (not served by any registry): the
// address of a management broker, as ConnectionURLs, DefaultUser and DefaultPassword.
package com.bradetec.mf.jmx.client;

import java.util.Hashtable;

public class JMSConnectorAddress
{
    private final Hashtable m_properties;

    public JMSConnectorAddress(Hashtable properties)
    {
        m_properties = new Hashtable(properties);
    }
}
