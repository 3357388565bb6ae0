/*
 * Declares the callback contract for observers of message traffic: each method reports one hop,
 * such as a send to JMS, a receipt by a step or a web service call, and receives a Map describing
 * it. The PARAM_ constants are the keys that Map is expected to use.
 */
package com.bradetec.esb.visitor;

import java.util.Map;

public interface ESBVisitor {
    
	/**
	 * All keys share one prefix, which keeps them apart from other entries in the same map. The
	 * JMS message key and the temporary endpoint key differ from their field names, so callers
	 * must use the constants rather than build the strings from the field names.
	 */
	public static final String PARAM_URL = "ESBVisitor.PARAM_URL";	
	public static final String PARAM_JMS_MESSAGE = "ESBVisitor.PARAM_MESSAGE";
	public static final String PARAM_JMS_ENDPOINT_CFG = "ESBVisitor.PARAM_JMS_ENDPOINT_CFG";	
	public static final String PARAM_ENDPOINT_NAME = "ESBVisitor.PARAM_ENDPOINT_NAME";
	public static final String PARAM_PROCESS_NAME = "ESBVisitor.PARAM_PROCESS_NAME";
	public static final String PARAM_SERVICE_NAME = "ESBVisitor.PARAM_SERVICE_NAME";	
	public static final String PARAM_JMS_BROKER_URL = "ESBVisitor.PARAM_JMS_BROKER_URL";	      
	public static final String PARAM_XQ_PARAMETERS = "ESBVisitor.PARAM_XQ_PARAMETERS";
    public static final String PARAM_XQ_MESSAGE = "ESBVisitor.PARAM_XQ_MESSAGE";
    public static final String PARAM_IS_ONEWAY = "ESBVisitor.PARAM_IS_ONEWAY";
    public static final String PARAM_ESBWS_COMMAND = "ESBVisitor.PARAM_ESBWS_COMMAND";
    public static final String PARAM_IS_REQUEST_RESPONSE = "ESBVisitor.PARAM_IS_REQUEST_RESPONSE";
    public static final String PARAM_REPLYTO =  "ESBVisitor.PARAM_REPLYTO";
    public static final String PARAM_TEMPORARY_ENDPOINT =  "ESBVisitor.TEMPORARY_ENDPOINT";
    
    public void sendToJMS( Map params );
    public void receivedFromJMS( Map params );
    public void receivedFromEndpoint( Map params );
    public void sentToEndpoint( Map params );
    public void receivedByStep( Map params );
    public void sentToIntracontainer( Map params );
    public void receivedFromIntracontainer( Map params );
    public void sentToStep( Map params );
    public void sentToWebService( Map params ); 
    public void receivedFromWebService( Map params );
    public void end( Map params ); 
}
