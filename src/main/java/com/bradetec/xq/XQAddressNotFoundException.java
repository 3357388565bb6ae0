/*
 * Thrown when an address lookup fails; its two-argument constructor takes an Exception as cause,
 * narrower than the Throwable other exception types accept.
 */
package com.bradetec.xq;

/**
 * XQAddressNotFound is thrown by getAddress() methods of the XQAddressFactory when
 * an address can't be found.
 */

public class XQAddressNotFoundException extends XQException
{
    public XQAddressNotFoundException(String string, Exception cause)
    {
        super(string, cause);
    }

    public XQAddressNotFoundException(String string)
    {
        super(string);
    }
}
