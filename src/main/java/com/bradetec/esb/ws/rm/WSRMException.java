/*
 * WS-ReliableMessaging failure, passing either a message or a wrapped cause to XQException.
 */
package com.bradetec.esb.ws.rm;

import com.bradetec.xq.XQException;

/**
 *  WS-ReliableMessaging exception
 */

public class WSRMException extends XQException
{
    public WSRMException(Throwable e)
    {
        super(e);
    }

    public WSRMException(String s)
    {
        super(s);
    }
}
