/*
 * Creates four kinds of envelope: default, fault, targeted at a given address, and self-addressed.
 * Each kind has a form without a message and a form that takes one, so callers can attach the
 * message at creation or later.
 */
package com.bradetec.xq;

/**
 * XQEnvelopeFactory creates XQEnvelope objects that pair an XQMessage with its
 * destination XQAddresses.
 */

public interface XQEnvelopeFactory
{
    public XQEnvelope createDefaultEnvelope();

    public XQEnvelope createDefaultEnvelope(XQMessage msg);

    public XQEnvelope createFaultEnvelope();

    public XQEnvelope createFaultEnvelope(XQMessage replyMsg);

    public XQEnvelope createTargetedEnvelope(XQAddress addr);

    public XQEnvelope createTargetedEnvelope(XQAddress addr, XQMessage msg);

    /**
     * Convenience XQEnvelope which sets the XQAddress of the Self in the address list
     */
    public XQEnvelope createSelfAddressedEnvelope();

    /**
     * Convenience XQEnvelope which sets the XQAddress of the Self in the address list and
     * adds a copy of the XQMessage for the Envelope
     */
    public XQEnvelope createSelfAddressedEnvelope(XQMessage msg);
}
