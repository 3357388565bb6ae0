/*
 * Gathers the shared compile-time constants of the API: int codes for parameter formats, address
 * kinds, process node kinds, quality-of-service levels and tracking levels, and String names for
 * content types, URL prefixes, configuration parameters, message properties and namespace values.
 * Address and QoS kinds come in parallel int and String sets. For QoS, the codes 0, 1 and 2 and
 * the three names match what XQQualityofService.valueOf maps, so both must change together.
 * Several int sets reuse the same small values; for example, ADDRESS_ENDPOINT, STEP_NODE, BE_QOS
 * and TRACKING_OFF are all 0, so the set a code belongs to must come from context.
 */
package com.bradetec.xq;

/** 
 * <code>XQConstants</code> is the list of constants used by the XQ API,
 * such as parameter types, address types, content types and parameter names.
 */
public interface XQConstants 
{
	/** Specifies that content is in String format */
	public static final int PARAM_STRING = 1;
	/** Specifies that content is in DOM Element format */
	public static final int PARAM_XML = 2;
	/** Specifies that content is in serializable Object format */
	public static final int PARAM_OBJECT = 3;
	
	/** Address type code for endpoint address */	
	public static final int ADDRESS_ENDPOINT = 0;
	/** Address type code for service address */		
	public static final int ADDRESS_SERVICE = 1;
	/** Address type code for process address */
	public static final int ADDRESS_PROCESS = 2;
	/** Address type code for reply to address */
	public static final int ADDRESS_REPLY_TO = 3;

    /** Address type string for endpoint address */
    public static final String ADDRESS_STRING_ENDPOINT = "ENDPOINT";
    /** Address type string for service address */
    public static final String ADDRESS_STRING_SERVICE = "SERVICE";
    /** Address type string for process address */
    public static final String ADDRESS_STRING_PROCESS = "PROCESS";
    /** Address type string for reply to address */
    public static final String ADDRESS_STRING_REPLY_TO = "REPLY_TO";
    
	/** Specifies the content is XML */
	public static final String CONTENT_TYPE_XML = "text/xml";
	
	/** Specifies the content is plain text */
	public static final String CONTENT_TYPE_TEXT = "text/plain";
	
	/** Specifies the content is html */
	public static final String CONTENT_TYPE_HTML = "text/html";	

    /** Specifies this is any text type */
    public static final String CONTENT_TYPE_ANYTEXT = "text/";
    
	/** Specifies the content is raw bytes (byte array, ByteBuffer, InputStream) */
	public static final String CONTENT_TYPE_BYTES = "application/octet-stream";

    /** Specifies the content is Business Process Headers */
    public static final String CONTENT_TYPE_BPHEADER = "application/x-sonicxq-bpheader; version=2.0";

    /** Specifies the content is Business Process Headers - old version */
    public static final String CONTENT_TYPE_BPHEADER_OLD = "application/x-sonicxq-bpheader";
    
    /** URL prefix for data source fragment */
    public static final String DSDATA_URL_PREFIX = "dsdata:///";
    
    /** URL prefix for SonicFS */
    public static final String SONICFS_URL_PREFIX = "sonicfs:///";
    
    /** URL prefix for Sonic */
    public static final String SONIC_URL_PREFIX = "sonic:/";

    /** URL prefix for JNDI */
	public static final String JNDI_URL_PREFIX = "jndi:/";

    /** Data source property key for provider URLs */
    public static final String DSDATA_PROVIDER_URL = "providerURL";
    
	/** Name for configuration parameter that contains the current container name */
	public static final String PARAM_CONTAINER_NAME = "SonicXQ.ContainerName";
	
	/** Name for configuration parameter that contains the current domain name */
	public static final String PARAM_DOMAIN_NAME = "SonicXQ.DomainName";	

    /** Name for system parameter that contains the current XQ service container name */
    public static final String PARAM_XQ_CONTAINER_NAME = "SonicXQ.xqContainerName";

    /** Name for configuration parameter that contains the container/instance name */
    public static final String PARAM_COMPONENT_NAME = "SonicXQ.ComponentName";
    
	/** Name for configuration parameter that contains the application name */
	public static final String PARAM_APPLICATION_NAME = "SonicXQ.ApplicationName";	

	/** Name for configuration parameter that contains the service name */
	public static final String PARAM_SERVICE_NAME = "SonicXQ.ServiceName";
	
	/** Name for configuration parameter that contains the service type */
	public static final String SERVICE_PARAM_SERVICE_TYPE = "SonicXQ.ServiceType";
	
	/** Name for configuration parameter that contains the entry endpoint address for the current service */	
	public static final String SERVICE_PARAM_ENTRY_ENDPOINT_ADDRESS = "SonicXQ.EntryEndpointAddress";
	
	/** Name for configuration parameter that contains the exit address for the current service */
	public static final String SERVICE_PARAM_EXIT_ENDPOINT_ADDRESS_LIST = "SonicXQ.ExitEndpointList";
	
	/** Name for configuration parameter that contains the fault handler address for the current service */	
	public static final String SERVICE_PARAM_FAULT_ENDPOINT_ADDRESS = "SonicXQ.FaultEndpointAddress";
	
	/** Name for configuration parameter that contains the rejected message handler for the current service */
	public static final String SERVICE_PARAM_REJECTEDMESSAGE_ENDPOINT_ADDRESS = "SonicXQ.RejectedMessageEndpointAddress";
	
	/** Contains the contents of the URL that the WSDL was generated from. */
	public static final String SERVICE_PARAM_WSDL_URL_CONTENTS = "SonicXQ.WSDLUrlContents";

	/** Specifies where listener parameter for holding a comma list of all the 
	 * additional service listeners.  
	 * 
	 * In the case of a service with three listeners named foo, bar, and baz: 
	 *	<listener/> 	<!-- this is listener0 --> 
	 *	<listener name="foo"/> 
	 *	<listener name="bar"/> 
	 *	<listener name="baz"/> 
	 *	Then the listener value would be equal to the <code>String</code>
	 *   "foo, bar, baz"
	 */
	public static final String PARAM_LISTENERS = "SonicXQ.Listeners";	

	/** Name for configuration parameter that contains the current process name */
	public static final String PARAM_PROCESS_NAME = "SonicXQ.ProcessName";	

    /** Name for configuration parameter that contains the top-level process name */
    public static final String PARAM_TOP_PROCESS_NAME = "SonicXQ.TopLevelProcessName";   
	
	/** Name for configuration parameter that contains the current name of the current process step */
	public static final String PARAM_PROCESS_STEP = "SonicXQ.ProcessStep";	

    /** Name for configuration parameter that contains the current type of the current process step */
    public static final String PARAM_PROCESS_STEP_TYPE = "SonicXQ.ProcessStepType";   

    /** Name for configuration parameter that contains the current name of the current process next step */
    public static final String PARAM_PROCESS_NEXT = "SonicXQ.ProcessNext";    

    /** Name for configuration parameter that contains the current name of the current process description */
    public static final String PARAM_PROCESS_DESC = "SonicXQ.ProcessDesc";    
    
    /** Name for configuration parameter that contains the current tracking ID */
    public static final String PARAM_TRACKING_ID = "SonicXQ.process.trackingID";   
    
    /** Name for configuration parameter that contains the tracking event endpoint */
    public static final String PARAM_EVENT_ENDPOINT = "SonicXQ.EventEndpoint";   
        
	/** String to prefix name of SonicXQ specific JMS properties */
	public static final String JMS_PROP_PREFIX = "JMS_SonicMQ_XQ";

    /** URI for SonicXQ namespace */
    public static final String NS_URI_SONICXQ = "http://www.bradetec.com/sonicxq" ;
    
    /** SonicXQ namespace prefix */
    public static final String NS_PREFIX_SONICXQ = "xq:" ; 

    /** Namespace in the Local ESB Context for the quality of service */
    public static final String PARAM_QOS = "SonicXQ.process.qos";
    
    /** Namespace in the Local ESB Context for the RME address */
    public static final String PARAM_RME_ADDRESS = "SonicXQ.process.RMEAddress";
    
    /** Namespace in the Local ESB Context for the Fault Message endpoint address */
    public static final String PARAM_FAULT_ADDRESS = "SonicXQ.process.faultAddress";
        
    /** Namespace in the Local ESB Context for the Event endpoint address */
    public static final String PARAM_EVENT_ADDRESS = "SonicXQ.process.eventAddress";
    
    /** Namespace in the Local ESB Context for the tracking level */
    public static final String PARAM_TRACKING_LEVEL = "SonicXQ.process.trackingLevel";
    
    /** Namespace in the Local ESB Context for the time-to-live */
    public static final String PARAM_TTL = "SonicXQ.process.TTL";
    
    /** Namespace in the Local ESB Context for the timestamp */
    public static final String PARAM_TIMESTAMP = "SonicXQ.process.timestamp";

    /** Namespace in the Local ESB Context for the alternate exit points */
    public static final String PARAM_EXIT_ENDPOINTS = "SonicXQ.process.exitEndpoints";

    /** Step node type */
    public static final int STEP_NODE = 0;
    
    /** Decision node type */
    public static final int DECISION_NODE = 1;
    
    /** Fan out node type */
    public static final int FANOUT_NODE = 2;
    
    /** QoS: Best Effort */
    public static final int BE_QOS = 0;
    
    /** QoS: At least once */
    public static final int ALO_QOS = 1;
    
    /** QoS: Exactly once */
    public static final int EXO_QOS = 2; 
    
    /** String QoS: Best Effort */
    public static final String STRING_BE_QOS = "BEST_EFFORT";
    
    /** String QoS: At least once */
    public static final String STRING_ALO_QOS = "AT_LEAST_ONCE";
    
    /** String QoS: Exactly once */
    public static final String STRING_EXO_QOS = "EXACTLY_ONCE";
    
    /** Tracking Level: Off */
    public static final int TRACKING_OFF = 0;
    
    /** Tracking Level: Process Entry and Exit */
    public static final int TRACKING_PROCESS_ENTRY_AND_EXIT = 1;
    
    /** Tracking Level: Service Entry and Exit */
    public static final int TRACKING_SERVICE_ENTRY_AND_EXIT = 2;    
 
    /** Tracking Level: Add tracking headers to messages */
    public static final int TRACKING_ADD_MESSAGE_HEADERS  = 3;
    
    /** Tracking Level: Add tracking headers to messages, and content */
    public static final int TRACKING_ADD_MESSAGE_CONTENT  = 4;    

    /**
     * Every field here is a constant expression, so its value is copied into each class that reads
     * it at compile time. Changing a value, such as this String, takes effect in callers only
     * after they are recompiled. Unlike the tracking levels above it, this value is a String.
     */
    public static final String TRACKING_MESSAGE_CONTENT_ID = "TrackingMessage";

    /** ContentAccessor: ID for the entire message content (all the parts) */
    public static final int ALL_PARTS  = -1;

    /**
     * The modifiers are written as final before static, which means the same as the usual order.
     * Like every interface field, this one is public, static and final whether or not the
     * modifiers are written.
     */
    public final static String CONTENT_ID_FAULT = "SonicESB.Fault";
}
