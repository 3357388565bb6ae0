package com.bradetec.esb.ws.rm;

// IWSReliableInvocation
// WS-Reliable Messaging defines a method for invoking that has the properties of
// reliability ( no loss of message payload at the receiver during the invocation interaction,
// ordering (the order of message payloads at the receiver matches the order of message
// payloads from a sender), and at-most once delivery (duplicate message payloads are not
// delivered to the receiver).
//
public interface IWSReliableInvocation
{
    //
    // Returns the effective policy for this invocation.  Ie, the policy that PROCESS that
    // requires the invocation enforces.
    //
    String getEffectivePolicy();

    //
    // Returns the response policy for this invocation.  Ie, the policy that RECEIPTS should
    // be sent with.
    //
    String getResponsePolicy();

    //
    // Returns the SOAP Endpoint URL for this invocation.
    //

    String getSOAPEndpointURL();
    
     //
    // Returns if this invocation is a request-response operation
    //
    boolean isRequestResponse();

    //
    // Returns the WS-Addressing namespace used when resoving the method name.  Usually, version 200403 
    // is used.  However, clients may use version 200408 instead.
    // 
    public String getWSANamespace();
}
