package com.bradetec.xq;

/**
 * XQDispatch is where messages are actually put out on the wire.
 * XQ Message's are created by any component needing to send a message.  Components
 * call one of the sendXXX() methods to dispatch one or more XQEnvelopes on the wire.
 */

public interface XQDispatch
{
    /**
     * Send the XQEnvelope out with the default XQQualityofService
     *
     * @param envelope The message to be sent
     * @throws XQDispatchException if there were problems sending the message
     */
    public void dispatch(XQEnvelope envelope) throws XQDispatchException;

   /**
     * Send the XQEnvelope out with the specified XQQualityofService
     *
     * @param envelope The message to be sent
     * @param qualityOfService The quality of service with which to send the message.
     * @throws XQDispatchException if there were problems sending the message
     */
    public void dispatch(XQEnvelope envelope, XQQualityofService qualityOfService) throws XQDispatchException;
}
