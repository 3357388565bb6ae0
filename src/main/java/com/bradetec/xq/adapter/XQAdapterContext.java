package com.bradetec.xq.adapter;

import com.bradetec.xq.XQContext;

/**
 * The XQAdapterContext is used to return controller details.
 */
public interface XQAdapterContext extends XQContext
{
    /**
     * Returns the XQConnection.
     * 
     * @return connection
     */
    XQConnection getConnection();
}
