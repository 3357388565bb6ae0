package com.bradetec.esb.ws.rm;

// IWSRMSequenceMap
// Provide an interface for a user defined map of IWSRMSequences
//
public interface IWSRMSequenceMap
{
    //
    // Return the correct IWSRMSequence for the specified reliable invocation and context.
    // May alter the sequence number in the IWSRMSequenceContext.
    // This operation is thread safe, it may be called in a multithreaded context.
    //
    IWSRMSequence getSequence(IWSEndpointReference rme) ;

    //
    // Place the specified sequence object under the reliable endpoint
    //
    void putSequence(IWSEndpointReference rme, IWSRMSequence sequence);
}
