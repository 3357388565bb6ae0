package com.bradetec.xq;

/**
 * XQAddressFactory creates XQAddress objects used by the engine/components to specify
 * message/processing destinations.
 */

public interface XQAddressFactory
{

    /**
     * Create new address from generic parameters
     *
     * @param addressName   the name of the destination
     * @param addressType   what type of destination this is... ENDPOINT, SERVICE, etc..
     */
    public XQAddress createAddress(String addressName, int addressType)
      throws XQAddressNotFoundException;

    /**
     * Create new address from generic parameters
     *
     * @param addressName   the name of the destination
     * @param addressType   what type of destination this is... ENDPOINT, SERVICE, etc..
     */
    public XQAddress createAddress(String addressName, String addressType)
      throws XQAddressNotFoundException;

    /**
     * Create new endpoint address
     *
     * @param endpointName   the name of the destination
     */
    public XQAddress createEndpointAddress(String endpointName)
      throws XQAddressNotFoundException;

     /**
     * Create new service address
     *
     * @param serviceName   the name of the destination
     */
    public XQAddress createServiceAddress(String serviceName)
      throws XQAddressNotFoundException;      

    /**
     * Create new businessProcess address
     *
     * @param processName   the name of the destination
     */
    public XQProcessAddress createProcessAddress(String processName)
      throws XQAddressNotFoundException;

    /**
     * Create new businessProcess address with specific step
     *
     * @param processName   the name of the destination
     * @param processStep   the name of the step in the process
     */
    public XQProcessAddress createProcessAddress(String processName, String processStep)
      throws XQAddressNotFoundException;

    /**
     * Return the replyTo address
     *
     * @return the replyTo address
     */
    public XQAddress getReplyToAddress();

     /**
     * Return the self address for this service
     *
     * @return the self address for this service
     */
    public XQAddress getSelfAddress();    
}
