package com.bradetec.xq.adapter;

import com.bradetec.xq.XQParameters;

/**
 * The XQConnection is used to connect to the
 * controller connection factory resource.
 */
public interface XQConnection
{
    /**
     * Returns the connection factory associated with the XQConnection.
     * 
     * @return factory connection factory associated with the XQConnection
     */
    public Object getConnectionFactory();
    
    /**
     * Returns the parameters for the adapter.
     * 
     * @return parameters
     */
    public XQParameters getParameters();
}
