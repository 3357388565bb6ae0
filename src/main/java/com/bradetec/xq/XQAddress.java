package com.bradetec.xq;

/**
 * XQAddress defines an address.  Address to BusinessProcess, services, etc..
 * XQAddress are basically a tuple:  type and name.
 * <BR>
 * Used to designate the destination of an XQ Message.
 */

public interface XQAddress
{
    public static final int ENDPOINT = XQConstants.ADDRESS_ENDPOINT;
    public static final int SERVICE = XQConstants.ADDRESS_SERVICE;
    public static final int PROCESS = XQConstants.ADDRESS_PROCESS;
    public static final int REPLYTO = XQConstants.ADDRESS_REPLY_TO;

    /**
     * Returns the name of this XQ message destination.
     *
     * @return the specific name of this XQ message destination.
     */
    public String getName();

    /**
     * Retrieve what type of address this is (Service, Endpoint, etc...)
     *
     * @return the type of this destination.
     */
    public int getType();
}
