/*
 * Invokes a named endpoint synchronously: createMessage builds a message suited to the endpoint,
 * then call sends it and blocks up to the timeout for the reply. XQEndpointTimeoutException
 * extends XQEndpointException, so its catch block must come first.
 */
package com.bradetec.xq;

public interface XQEndpoint
{    
    /**
     * Returns the name of this XQ endpoint.
     *
     * @return the specific name of this XQ endpoint.
     */
    public String getName();

    /**
     * The call method invokes this endpoint with this message and receives the return reply
     * message for the endpoint.
     *
     * @param msg   The msg to attach as the payload for the call.
     * @param timeout   The amount of time to wait (blocking) for the reply from this endpoint.
     * @return the XQMessage obtained as a reply from the invocation.
     */
    public XQMessage call(XQMessage msg, long timeout) throws XQEndpointException, XQEndpointTimeoutException;

    /**
     * Used to create a new message suitable for being sent to a particular Endpoint.
     *
     * @return an XQMessage that is correctly initialized for this endpoint.
     */
    public XQMessage createMessage() throws XQEndpointException;
}
