package com.bradetec.xq.adapter;

import javax.resource.spi.ManagedConnection;

/**
 * The MessageListener interface is implemented by message listeners.
 * The message handler is the listener
 */
public interface XQMessageListener
{
    /**
     * Handles asynchronous messages.
     * 
     * @param message message
     * @param environment execution environment
     * @return result
     * @throws XQNotDeliveredException exception while processing message
     */
    public Object onMessage(Object message, ManagedConnection environment) 
             throws XQNotDeliveredException;
}
