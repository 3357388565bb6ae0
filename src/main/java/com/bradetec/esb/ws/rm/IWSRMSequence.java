/*
 * Exposes a WS-RM sequence's id, next number, endpoint URL, policy and runtime parameters. It also
 * links the sequence to a following sequence and to the shared context through which the engine
 * manages numbering.
 */
package com.bradetec.esb.ws.rm;

import java.util.Map;

// IWSRMSequence
// Defines the interface to a WS-RM Sequence.
//
public interface IWSRMSequence
{
    //
    // Returns the id of this Sequence
    //
    String getSequenceID();

    //
    // Return the next sequence number for this Sequence
    //
    int getSequenceNumber();

    //
    // Return the RMEndpointURL for this sequence
    //
    String getRMEndpointURL();

    IWSRMSequence getNext();

    void setSequenceContext(IWSRMSequenceContext sequenceContext);

    IWSRMSequenceContext getSequenceContext();

    //
    // Return the Policy of this sequence
    //
    String getPolicy();

    //
    // Return the Runtime Parameters for this object so that they may be
    // provided to custom policy handlers
    //
    Map getRuntimeParameters();
}
