/*
 * Collects the constants the engine shares: message-part and address type codes with their string
 * forms, content types, URL prefixes for naming schemes, and parameter keys for services and
 * processes. It also holds JMS and SOAP naming and the numeric codes for step types, quality of
 * service and tracking. Nothing here links an int code to its string form; the two are paired only
 * by name.
 */
package com.bradetec.xq;

/**
 *   XQConstants defines all the constants found in the XQ Engine
 */

public interface XQConstants
{
    /**
     * Defines message part types... used by the XQMessage Factory when creating Message Parts
     * and by the XQParameter add() methods to define the parameter type
     */
    public static final int PARAM_STRING    = 1;
    /**
     * Part types run from 1 (string) to 3 (object); no part type uses 0.
     */
    public static final int PARAM_XML       = 2;
    public static final int PARAM_OBJECT    = 3;

    /**
     * Defines the various types of XQAddresses
     */
    public static final int ADDRESS_ENDPOINT    = 0;
    /**
     * Address types run 0 to 3; ADDRESS_ENDPOINT is 0, so an int field left at its default reads
     * as an endpoint address.
     */
    public static final int ADDRESS_SERVICE     = 1;
    public static final int ADDRESS_PROCESS     = 2;
    public static final int ADDRESS_REPLY_TO    = 3;  // special address that retains state about the replyTo address of a particular HREST request

    /**
     * Defines the string versions the various types of XQAddresses
     */
    public static final String ADDRESS_STRING_ENDPOINT    = "ENDPOINT";
    /**
     * These pair with the int codes above only by name, for example ADDRESS_STRING_SERVICE with
     * ADDRESS_SERVICE = 1.
     */
    public static final String ADDRESS_STRING_SERVICE     = "SERVICE";
    public static final String ADDRESS_STRING_PROCESS     = "PROCESS";
    public static final String ADDRESS_STRING_REPLY_TO    = "REPLY_TO"; // special address that retains state about the replyTo address of a particular HREST request

    /**
     * Defines the content type for any message part used when adding strings/xml as a message part of object
     */
    public static final String  CONTENT_TYPE_XML        = "text/xml";
    public static final String  CONTENT_TYPE_TEXT       = "text/plain";
    public static final String  CONTENT_TYPE_HTML       = "text/html";
    /**
     * Holds only the major type and its slash, so it can match types such as text/xml only through
     * a prefix test, not through equals.
     */
    public static final String  CONTENT_TYPE_ANYTEXT    = "text/";
    public static final String  CONTENT_TYPE_BYTES      = "application/octet-stream";
    /**
     * Carries a version parameter, while CONTENT_TYPE_BPHEADER_OLD is the same type without it, so
     * an equals test against either constant misses the other form.
     */
    public static final String  CONTENT_TYPE_BPHEADER   = "application/x-sonicxq-bpheader; version=2.0";
    public static final String  CONTENT_TYPE_BPHEADER_OLD   = "application/x-sonicxq-bpheader";


    /**
     * Defines the URL prefixes for the DSDATA, SONIC, SONICFS naming schemes
     */
    public static final String DSDATA_URL_PREFIX    = "dsdata:///";
    public static final String SONICFS_URL_PREFIX   = "sonicfs:///";
    public static final String SONIC_URL_PREFIX     = "sonic:/";
    public static final String JNDI_URL_PREFIX      = "jndi:/";

    /**
     * Defines strings that are looked up as dsphystrs parameters for the DSDATA naming scheme
     */
    public static final String DSDATA_PROVIDER_URL = "providerURL";


    //------------------------------------
    // SONIC ESB PROCESS INTEGRATION FRAMEWORK parameter names
    //------------------------------------
    /**
     * Defines XQParameter keys for the XQParameters object
     */

    public static final String PARAM_CONTAINER_NAME          = "SonicXQ.ContainerName";
    /**
     * These keys share one prefix and are separate from the ESBVisitor keys; for example this
     * PARAM_SERVICE_NAME and ESBVisitor.PARAM_SERVICE_NAME are different map keys.
     */
    public static final String PARAM_DOMAIN_NAME             = "SonicXQ.DomainName";
    public static final String PARAM_XQ_CONTAINER_NAME       = "SonicXQ.xqContainerName";
    public static final String PARAM_COMPONENT_NAME          = "SonicXQ.ComponentName";
    public static final String PARAM_APPLICATION_NAME        = "SonicXQ.ApplicationName";
    public static final String PARAM_SERVICE_NAME            = "SonicXQ.ServiceName";
    public static final String SERVICE_PARAM_SERVICE_TYPE	 = "SonicXQ.ServiceType";
    public static final String SERVICE_PARAM_ENTRY_ENDPOINT_ADDRESS = "SonicXQ.EntryEndpointAddress";
    public static final String SERVICE_PARAM_EXIT_ENDPOINT_ADDRESS_LIST = "SonicXQ.ExitEndpointList";    
    public static final String SERVICE_PARAM_FAULT_ENDPOINT_ADDRESS	= "SonicXQ.FaultEndpointAddress";
    public static final String SERVICE_PARAM_REJECTEDMESSAGE_ENDPOINT_ADDRESS = "SonicXQ.RejectedMessageEndpointAddress";
    /** Problem: If the services is a wrapper for process, then process entryProcessStep would be
     * the entry endpoint defined for service
     */

    public static final String SERVICE_PARAM_WSDL_URL_CONTENTS = "SonicXQ.WSDLUrlContents";    

    // Just string list -> String[]
    public static final String PARAM_LISTENERS               = "SonicXQ.Listeners";

    // for any process-related header
    public static final String PARAM_PROCESS_NAME            = "SonicXQ.ProcessName";
    public static final String PARAM_TOP_PROCESS_NAME         = "SonicXQ.TopLevelProcessName";
    public static final String PARAM_PROCESS_STEP            = "SonicXQ.ProcessStep";
    public static final String PARAM_PROCESS_STEP_TYPE       = "SonicXQ.ProcessStepType";
    public static final String PARAM_PROCESS_NEXT            = "SonicXQ.ProcessNext";
    public static final String PARAM_PROCESS_DESC            = "SonicXQ.ProcessDesc";
    /**
     * Unlike the process keys above it, this key sits under the process. sub-prefix, as do the
     * QoS, address, TTL and timestamp keys below.
     */
    public static final String PARAM_TRACKING_ID             = "SonicXQ.process.trackingID";
    public static final String PARAM_EVENT_ENDPOINT          = "SonicXQ.EventEndpoint";

    //------------------------------------
    // JMS Message property names
    //------------------------------------
    // JMS Message property prefix
    public static final String JMS_PROP_PREFIX        = "JMS_SonicMQ_XQ";
    //------------------------------------
    // SOAP message specific constants
    //------------------------------------
    //namespace sapce for soap message header
    public static final String NS_URI_SONICXQ         = "http://www.bradetec.com/sonicxq";
    /**
     * The prefix already ends with the colon, so joining it to a local name needs no separator,
     * for example xq: plus Header gives xq:Header.
     */
    public static final String NS_PREFIX_SONICXQ      = "xq:";

    /**
     * XQParameter
     */
    public static final String PARAM_QOS   					= "SonicXQ.process.qos";
    public static final String PARAM_RME_ADDRESS 			= "SonicXQ.process.RMEAddress";
	public static final String PARAM_FAULT_ADDRESS     		= "SonicXQ.process.faultAddress";
    public static final String PARAM_EVENT_ADDRESS   		= "SonicXQ.process.eventAddress";
    public static final String PARAM_TRACKING_LEVEL  		= "SonicXQ.process.trackingLevel";
    public static final String PARAM_TTL              		= "SonicXQ.process.TTL";
    public static final String PARAM_TIMESTAMP        		= "SonicXQ.process.timestamp";
    public static final String PARAM_EXIT_ENDPOINTS         = "SonicXQ.process.exitEndpoints";

    /**
     * Defines the step types for ESB Process Integration Framework ...
     */
    public static final int STEP_NODE = 0;
    /**
     * Step types run 0 to 2, and STEP_NODE is 0, the value of an unset int.
     */
    public static final int DECISION_NODE = 1;
    public static final int FANOUT_NODE = 2;

    /**
     * Defines the per process quality-of-service for BEST_EFFORT, AT_LEAST_ONCE, EXACTLY_ONCE
     */
    public static final int BE_QOS  = 0;
    /**
     * QoS codes run 0 to 2 in the same order as the STRING_ forms, so ALO_QOS pairs with
     * AT_LEAST_ONCE; BE_QOS is 0, the value of an unset int.
     */
    public static final int ALO_QOS = 1;	
	public static final int EXO_QOS = 2;

	/**
     * Defines the qos strings
     */
    public static final String STRING_BE_QOS  = "BEST_EFFORT";
    public static final String STRING_ALO_QOS = "AT_LEAST_ONCE";
	public static final String STRING_EXO_QOS = "EXACTLY_ONCE";

	/**
     * Defines the per process tracking level: OFF, PROCESS_ENTRY_AND_EXIT
     * FULL_TRACKING, TRACK_EACH_STEP
     */
    public static final int TRACKING_OFF                = 0;
    /**
     * Levels run from 0 to 4, five values against the four names listed above; go by these
     * constants' names and values.
     */
    public static final int TRACKING_PROCESS_ENTRY_AND_EXIT     = 1;
    public static final int TRACKING_SERVICE_ENTRY_AND_EXIT     = 2;
    public static final int TRACKING_ADD_MESSAGE_HEADERS = 3;
    public static final int TRACKING_ADD_MESSAGE_CONTENT = 4;

	/**
     * Defines tracking message content id
     */
    public static final String TRACKING_MESSAGE_CONTENT_ID = "TrackingMessage";

    /**
     * Defines the content part IDs
     */
    public static final int ALL_PARTS = -1;

    /**
     * Defines the content IDs
     */
    public static final String CONTENT_ID_FAULT = "SonicESB.Fault";
}
