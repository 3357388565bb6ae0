package com.bradetec.esb.ws.rm;

// IWSEndpointReference
// Provides an interface to the client WS-A Addressing EPR code
//
public interface IWSEndpointReference
{
    //
    // Retrieve the value of the EPR <wsa:Address .</wsa:Address> element
    //
    String getAddressURL();

    //
    // Serialize the EPR to a String
    //
    String serialize();
}
