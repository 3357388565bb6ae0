/*
 * Manages endpoints by address string: isEndpointDefined tests whether an address is known,
 * getEndpoint returns an endpoint ready to call, and removeEndpoint drops one. getEndpoint throws
 * XQEndpointNotFoundException for an unknown address and XQEndpointCreationException for a failed
 * build. Both extend XQEndpointException, so one catch covers both.
 */
package com.bradetec.xq;

public interface XQEndpointManager
{     
    /**
     * The getEndpoint method creates a new XQEndpoint object, ready to be invoked.
     *
     * @param endpointAddress   The string for the endpoint this endpoint invokes.
     * @return the XQEndpoint corresponding to the endpointAddress
     */
    public XQEndpoint getEndpoint(String endpointAddress) throws XQEndpointCreationException, XQEndpointNotFoundException;

    /**
     * The isEndpointDefined method tests whether the endpointAddress is defined in the
     * Look up source for this XQEndpointManager.
     *
     * @param endpointAddress   The string for the endpoint to be tested.
     * @return true if the endpoint is defined, false otherwise.
     */
    public boolean isEndpointDefined(String endpointAddress); 

     /**
     * The removeEndpoint method removes the Endpoint
     *
     * @param endpointAddress   The string for the endpoint this endpoint invokes.
     */
    public void removeEndpoint(String endpointAddress) throws XQEndpointNotFoundException;
}
