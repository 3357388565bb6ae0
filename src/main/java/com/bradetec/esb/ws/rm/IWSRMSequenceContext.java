package com.bradetec.esb.ws.rm;

// IWSRMSequenceContext
// Marker interface that provides the context required to establish
// a Reliable Invocation.  Concrete implementations of this interface
// are specific to protocols such as JAXM, JAX-WS, etc.
//
// The Sequence Context is the vehicle by which the WS-RM Engine manages
// sequence numbers across a set of sequences.
//
public interface IWSRMSequenceContext
{
}
