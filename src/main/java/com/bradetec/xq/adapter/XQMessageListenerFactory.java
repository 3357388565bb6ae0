package com.bradetec.xq.adapter;

/**
 * XQResourceAdapter can use XQMessageListenerFactories to 
 * create message handlers for incoming messages.
 */
public interface XQMessageListenerFactory
{
    /**
     * Creates an XQMessageListener.  The XQMessageListener can 
     * be an EJB session or entity bean, which must have only 
     * a local interface.
     * 
     * The XQMessageListener can also be registered for the 
     * local application or for the Controller core.
     * 
     * @return listener message listener created
     * @throws XQUnavailableException exception while creating the listener
     */
    public XQMessageListener createListener() throws XQUnavailableException;
}
