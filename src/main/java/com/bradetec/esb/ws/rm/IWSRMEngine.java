/*
 * Declares the WS-RM engine operations: finding, creating, advancing, terminating and removing the
 * sequences kept per endpoint reference, and serializing the engine's state. createSequence comes
 * in two forms, one driven by a reliable invocation with a context map and one by a policy string
 * naming inbound or outbound use. Every method that changes sequences may throw WSRMException.
 */
package com.bradetec.esb.ws.rm;

import java.util.Map;

// IWSRMEngine
// Provides an interface to a WS-Reliable Messaging engine ending in one of the ESB containers.
//
public interface IWSRMEngine
{
    //
    // Return the correct IWSRMSequence for the specified reliable invocation and context.
    // May alter the sequence number in the IWSRMSequenceContext.
    // This operation is thread safe.
    //
    IWSRMSequence getSequence(IWSEndpointReference rme) ;

    /**
     * Returns a sequence rather than changing the argument in place, so callers should carry on
     * with the returned value.
     */
    IWSRMSequence incrementSequence(IWSRMSequence currentSequence) throws WSRMException;
    
    //
    // Creates a new Sequence for this Reliable Endpoint Reference.  The created sequence is returned.
    // Although a sequence number, and sequence id may be specified to be on the new sequence, sequence
    // binding will not occur by default.
    // This operation is thread safe.  It should be called in a single threaded context.
    //
    IWSRMSequence createSequence(IWSEndpointReference rme, IWSReliableInvocation invocation, Map context) throws WSRMException;

    //
    // Create a sequence with this policy (inbound or outbound)
    //
    public IWSRMSequence createSequence(IWSEndpointReference rmEndpoint, String policy) throws WSRMException;

    //
    // Terminate all sequences associated from this sequence context
    //
    void terminateAllSequences(IWSRMSequenceContext sequenceContext) throws WSRMException;
    
    //
    // Terminate a single sequence associated from this sequence context
    //
    void terminateSequence(IWSRMSequence sequence) throws WSRMException;
    
    //
    // Remove a single sequence associated from this sequence context
    //
    void removeSequence(IWSRMSequence sequence) throws WSRMException;
    
    //
    // Serialize the state of the RM Engine
    //
    String serialize();
}
