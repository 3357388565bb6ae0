/*
 * Holds the error code strings for failures in services, endpoints, message send and receipt,
 * quality of service, time-to-live and null addresses. Each value is spelled exactly like its
 * constant's name, so a code read from a message or log maps back to its constant by name.
 */
package com.bradetec.xq;

public interface XQErrorCodes
{
    /** generic exception thrown by a service */
    public static final String  XQ_SERVICE_EXCEPTION = "XQ_SERVICE_EXCEPTION";  // eg. service.getProcess()
    
    /** generic exception thrown by an endpoint */
    public static final String  XQ_ENDPOINT_EXCEPTION = "XQ_ENDPOINT_EXCEPTION";
 
    public static final String  MESSAGE_RECEIPT_FAILURE = "MESSAGE_RECEIPT_FAILURE";
    public static final String  MESSAGE_SEND_FAILURE = "MESSAGE_SEND_FAILURE";    
    
    public static final String  EXACTLY_ONCE_FAILURE = "EXACTLY_ONCE_FAILURE";   
    public static final String  PROCESS_QOS_UNSUPPORTED_AT_ENDPOINT = "PROCESS_QOS_UNSUPPORTED_AT_ENDPOINT";
    public static final String  TIME_TO_LIVE_EXPIRED = "TIME_TO_LIVE_EXPIRED";    
                                              
    public static final String  SEND_NULL_ADDRESS = "SEND_NULL_ADDRESS";      
}
