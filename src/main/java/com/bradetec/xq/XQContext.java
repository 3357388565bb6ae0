package com.bradetec.xq;

/**
 * XQContext is part of the XQInitContext hierarchy.  For each type of XQConfigContext specific
 * tagged interfaces are sub-classed.
 */

public interface XQContext
{
    /**
     * Retrieve any XQParameters from the context
     *
     * @return an XQParameters object representing the collection of parameters for this context
     */
    public XQParameters getParameters();

    /**
     * Return the logging interface associated with this context.  Components should
     * call this method instead of using System.out or CLib printf calls.  An XQLog does
     * not even need to be output based... if the parameters are correct, it may be a graphical
     * logging tool.
     *
     * @return an XQLog object representing the logging interface and parameters for this context
     */
    public XQLog getLog();

    /**
     * Return the address factory... used to create new XQAddress objects.
     *
     * @return an XQAddressFactory used to create new XQAddress objects
     */
    public XQAddressFactory getAddressFactory();

    /**
     * Return the message factory... used to create new XQ Message objects.
     *
     * @return an XQMessageFactory us to create new XQMessage objects
     */
    public XQMessageFactory getMessageFactory();

    /**
     * Return the envelope factory... used to create new XQEnvelopes.
     *
     * @return an XQEnvelopeFactory us to create new XQEnvelope objects
     */

    public XQEnvelopeFactory getEnvelopeFactory();
}
