/*
 * Reads the license timestamp attribute from the directory service into a long, which stays zero
 * when the attribute is absent.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IElement;

public class XQLicenseTimestampConfig extends XQConfiguration
{
    private static final String TIMESTAMP = "timestamp";
    private long m_timestamp;
    
    public XQLicenseTimestampConfig()
    {
        this.setType("license/sonicxq");
    }

    public void initFromDS(IElement element) throws XQConfigurationException
    {
        super.initFromDS(element);
        try
        {
            // A value that is not a Long makes this cast throw, and the error is wrapped as an
            // XQConfigurationException.
            Long timestamp = (Long)element.getAttributes().getAttribute(TIMESTAMP);
            if (timestamp != null)
                m_timestamp = timestamp.longValue();
        }
        catch (Exception e)
        {
            throw new XQConfigurationException("Failed to read License from Directry Service", e);
        }
    }
    
    public long getTimestamp()
    {
        return m_timestamp;
    }
}
