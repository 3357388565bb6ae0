/*
 * Defines the callbacks an observer of message flow receives each time an ESB message crosses a
 * boundary: JMS, endpoints, process steps, intra-container hops and web services, plus a final end
 * call. Every callback takes one untyped Map whose keys are the PARAM_ constants below, so a
 * visitor gets its data only through those keys.
 */
package com.bradetec.esb.visitor;

import java.util.Map;

/**
 * ESBVisitor interface - the methods called during various phases of processing when an ESB message is sent or received.  Visitors must implement this
 * interface in order to be notified.
 */

public interface ESBVisitor
{
  public static final String PARAM_URL			                        = "ESBVisitor.PARAM_URL";
  /**
   * The key text ends in PARAM_MESSAGE, not PARAM_JMS_MESSAGE, so code reading the map must use
   * this constant instead of spelling the key from its name.
   */
  public static final String PARAM_JMS_MESSAGE				            = "ESBVisitor.PARAM_MESSAGE";
  public static final String PARAM_JMS_ENDPOINT_CFG				      = "ESBVisitor.PARAM_JMS_ENDPOINT_CFG"; 
  public static final String PARAM_ENDPOINT_NAME				        = "ESBVisitor.PARAM_ENDPOINT_NAME";
  public static final String PARAM_PROCESS_NAME				          = "ESBVisitor.PARAM_PROCESS_NAME";
  public static final String PARAM_SERVICE_NAME				          = "ESBVisitor.PARAM_SERVICE_NAME";
  public static final String PARAM_JMS_BROKER_URL		            = "ESBVisitor.PARAM_JMS_BROKER_URL";
  public static final String PARAM_XQ_PARAMETERS				        = "ESBVisitor.PARAM_XQ_PARAMETERS";
  public static final String PARAM_XQ_MESSAGE 				          = "ESBVisitor.PARAM_XQ_MESSAGE";
  public static final String PARAM_IS_ONEWAY 				            = "ESBVisitor.PARAM_IS_ONEWAY";
  public static final String PARAM_ESBWS_COMMAND                  = "ESBVisitor.PARAM_ESBWS_COMMAND";
  public static final String PARAM_IS_REQUEST_RESPONSE            = "ESBVisitor.PARAM_IS_REQUEST_RESPONSE";
  public static final String PARAM_REPLYTO                        = "ESBVisitor.PARAM_REPLYTO";
  /**
   * This key lacks the PARAM_ part the other keys carry, so refer to it only through this
   * constant.
   */
  public static final String PARAM_TEMPORARY_ENDPOINT             = "ESBVisitor.TEMPORARY_ENDPOINT"; 
  
  void sendToJMS(Map params);
  void receivedFromJMS(Map params);
  void receivedFromEndpoint(Map params);
  void sentToEndpoint(Map params);
  void receivedByStep(Map params);
  void sentToIntracontainer(Map params);
  void receivedFromIntracontainer(Map params);
  void sentToStep(Map params);
  void sentToWebService(Map params);
  void receivedFromWebService(Map params);
  void end(Map params);
 
}
