package com.bradetec.xq.adapter;

import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQMessage;

import java.util.Map;

/**
 * The MessageAdapter interface defines the methods required 
 * to interact with an external messaging domain.
 */
public interface XQMessageAdapter
{
    /**
     * Sets up the endpoint.
     * 
     * @param context adapter context
     * @throws XQEndpointCreationException exception while trying to init endpoint
     */
    public void init(XQAdapterContext context) throws XQEndpointCreationException;
    
    /**
     * Sends a message in a fire-and-forget manner.
     * 
     * @param message message
     * @throws XQEndpointException exception while trying to send the message
     */
    public void send(XQMessage message) throws XQEndpointException;
    
    /**
     * Calls a method on the remote endpoint and waits 
     * for a response.  It blocks until a timeout occurs or
     * a response is received.  If no response is received 
     * within the specified timeout period, it returns <code>null</code>.
     * 
     * @param message message
     * @param timeout timeout in milliseconds
     * @return response message
     * @throws XQEndpointException exception while sending message
     */
    public XQMessage call(XQMessage message, long timeout) throws XQEndpointException;

    /**
     * Creates a native message for send() with nothing in the body.
     * 
     * @return native message created
     * @throws XQEndpointException exception while creating native message
     */
    public XQMessage createMessage() throws XQEndpointException;

    /**
     * Creates a native message for send(), body is assigned as parameter.
     * 
     * @param body body part of the message, can be <code>Serializable</code>, 
     *  an array of bytes (<code>byte</code><b></b>[]<b></b>), or a sequence of key-value pairs 
     *  (with keys being of type <code>String</code>).
     * 
     * @return native message created
     * @throws XQEndpointException exception while creating native message
     */
    public XQMessage createMessage(Object body) throws XQEndpointException;
   
    /**
     * Loads subscription spec information from the environment
     * using pre-defined key names and puts the collected 
     * information into the returned map.
     * 
     * @return subCfg subscription configuration
     * @throws XQEndpointException exception while creating subscription spec
     */
    public Map createSubscriptionSpec() throws XQEndpointException;
    
    /**
     * Destroy() is called when the endpoint is destroyed.
     */
    public void destroy();
}
