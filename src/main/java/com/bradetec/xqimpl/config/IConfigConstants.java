/*
 * Shared string and int constants that configuration code uses as attribute names, element names,
 * type names and path pieces when reading and writing configuration entries and XML.
 * AddressUtility, for example, reads TYPE and ENDPOINT_REF from attribute sets and elements,
 * compares the endpoint reference against REPLY_TO, and maps address type codes 0, 1 and 2 onto
 * ENDPOINT, SERVICE and PROCESS in that order. Several values are built by concatenating others,
 * so changing a base constant changes every value derived from it. Most fields are compile-time
 * constants, which Java copies into each class that uses them, so those classes keep an old value
 * until they are recompiled.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.xqimpl.Version;

/**
 * Purpose: IConfigConstants IConfigConstants interface 
 *
 * Details: defines all the constant used by configuration classes
 */
public interface IConfigConstants
{
    // FIXME, find a cleaner way to retrieve versioning information.
    public static final String P_VERSION = Version.getMajorMinorVersion(); 
    /**
     * C_VERSION is a fixed literal, while P_VERSION above comes from a method call when the
     * interface is initialized, so P_VERSION is not a compile-time constant and is read at run
     * time wherever it is used.
     */
    public static final String C_VERSION = "5.0"; 

    // xml scheme
    public static final String DIRECTORY_PREFIX = "xq";
    /**
     * Joins path segments in LICENSE_CONTROLCODE and LICENSE_TIMESTAMP below.
     */
    public static final String FORWARD_SLASH = "/";
    /**
     * Read by AddressUtility.getAddressFromElement as the address name attribute and by
     * XQBranchedStepConfig as the step configuration name; XQAccessorConfig writes it as the
     * accessor name.
     */
    public static final String NAME = "name";
    public static final String NAMESPACE_URI = "http://www.bradetec.com/sonicxq";
    public static final String SERVICE_REF = "service_ref";
    public static final String TYPE_REF = "type_ref";
    public static final String FILE_REF = "file_ref";
    public static final String CONNECTION_REF = "connection_ref";
    public static final String RMENDPOINT_REF = "rejectedMessageEndpoint_ref";  
    public static final String REJECTEDENDPOINT_REF = "rejectedEndpoint_ref";    
    public static final String FAULTENDPOINT_REF = "faultEndpoint_ref";    
    public static final String EXITENDPOINT_REF = "exit_ref";
    public static final String ENTRYENDPOINT_REF = "entry_ref";
    public static final String ENTRY_PARAMS = "entryParams";
    /**
     * Its value ends with the same text as LIST_SUFFIX, but it is written as a literal rather than
     * built from LIST_SUFFIX, so changing LIST_SUFFIX leaves it unchanged; the same holds for
     * INTERCEPTORS below.
     */
    public static final String EXITENDPOINTS = "exitEndpoint_list";
    public static final String INTERCEPTORS = "interceptor_list";
    public static final String INTERCEPTOR = "interceptor";
    public static final String INTERCEPTORSERVICEREF = "interceptorService_ref";    
    public static final String EVENTENDPOINT_REF = "eventEndpoint_ref";    
    /**
     * Holds an address's endpoint name in both attribute sets and XML elements; AddressUtility
     * treats a null or blank value as no address at all.
     */
    public static final String ENDPOINT_REF = "endpoint_ref";    
    public static final String PARAMS_REF = "params_ref";    
    public static final String TOOL_ANNOTATION = "tool_annotation";
    
    
    /**
     * These names differ from the "_ref" attribute names above only by suffix, e.g. FAULT_ENDPOINT
     * is "faultEndpoint" and FAULTENDPOINT_REF is "faultEndpoint_ref", so picking the wrong one
     * reads or writes a different attribute.
     */
    public static final String RME_ENDPOINT = "rejectEndpoint";
    public static final String FAULT_ENDPOINT = "faultEndpoint";
    public static final String EVENT_ENDPOINT = "eventEndpoint";
    public static final String EXIT_ENDPOINT = "exitEndpoint";
    public static final String TRACKING_DETAILS = "trackingDetails";
    
    // common
    public static final String XQ_PLUGIN = "XQ_ROOT_PLUGIN";
    public static final String CONTAINER = "XQ_CONTAINER";
    public static final String SERVICEAPPLICATION="serviceApplication";
    public static final String SERVICES="services";
    /**
     * ENDPOINT, SERVICE and PROCESS are the three address type strings that
     * AddressUtility.getAddressTypeAsString returns for codes 0, 1 and 2; getAddressFromElement
     * also falls back to ENDPOINT when an element carries no type, so changing this value changes
     * the default type too.
     */
    public static final String ENDPOINT = "endpoint";
    public static final String SERVICETYPE = "serviceType";
   
    public static final String ENDPOINTTYPE = "endpointType";
    /**
     * Returned for address type code 1.
     */
    public static final String SERVICE = "service";
    public static final String FILE = "file";
    public static final String CONNECTION = "connection";
    public static final String CONNECTIONTYPE = "connectionType";
    public static final String CONNECTIONFACTORY = "connectionFactory";
    /**
     * Returned for address type code 2.
     */
    public static final String PROCESS = "process";
    public static final String ITINERARY = "itinerary";
    public static final String IDGENERATOR = "idGenerator";
    public static final String WSDLTYPE = "wsdlType";
    public static final String WSDLPORTTYPE = "wsdlPortType";
    public static final String PARAMS = "params";
    public static final String VALIDPARAMS = "validParams";
    // license
    public static final String LICENSE = "license";
    /**
     * Built at class initialization from LICENSE and FORWARD_SLASH: it is LICENSE_TIMESTAMP's path
     * with one more segment, "container", added after a slash.
     */
    public static final String LICENSE_CONTROLCODE = LICENSE + FORWARD_SLASH + "sonicxq" + FORWARD_SLASH + "container";
    /**
     * The parent path of LICENSE_CONTROLCODE, made of LICENSE, a slash and one fixed segment.
     */
    public static final String LICENSE_TIMESTAMP = LICENSE + FORWARD_SLASH + "sonicxq";

    // xqparams config
    public static final String STRING_PARAM = "stringParam";
    public static final String XML_PARAM = "xmlParam";
    
    public static final String TARGET_NAMESPACE = "targetNamespace";
    
    ////////*****        JCA STUFF STARTS               ******///////
    // JCA param names
    public static final String MESSAGEADAPTER = "messageAdapterClass";
    public static final String MESSAGE_ADAPTER_JAR = "messageAdapterJarURI";
    public static final String DD_LOCATION = "deploymentDescriptorLocation";
    public static final String RAR_FILE_URI = "rarFileURI";
    public static final String JCA_SPEC_VERSION = "jcaSpecVersion";
    public static final String JCA_DEPLOYMENT_INFO = "jcaDeploymentInfo";
    public static final String INTRA_CONTAINER = "useIntraContainerMessaging";
    public static final String LOOKING_GLASS = "useForLookingGlass";
    
    /** name of a "special" default XQConnection embedded in the container */
    public static final String BUS_CONNECTION = "BusConnection";
    /** name of a "special" default Routing HttpConnection embedded in the container */
    public static final String ROUTING_HTTP_CONNECTION = "RoutingHttpConnection";
    
    /** The generic default XQConnectionFactory "reference" name  for JMS  */
    public static final String JMS_DEFAULT_CONNECTION = "jms_defaultConnection";
    /**
     * The HTTP counterpart of JMS_DEFAULT_CONNECTION above.
     */
    public static final String HTTP_DEFAULT_CONNECTION = "http_defaultConnection";
    
    public static final String ARCHIVE_NAME = "ARCHIVE_NAME";
    /**
     * Embeds P_VERSION between fixed segments, so the archive path changes with the run-time
     * version and is not a compile-time constant; interface fields are initialized in textual
     * order, so P_VERSION is already set when this is built.
     */
    public static final String CONTAINER_ARCHIVE_NAME = "ESB/"+P_VERSION+"/ESBcontainer.car";
     
    // standard xml elements
    public static final String CLASS = "class"; 
    public static final String CLASSNAME = "CLASSNAME"; 
    public static final String CLASSPATH = "CLASSPATH"; 
    public static final String INSTANCES =  "Instances";
    // XQConnectionFactory elements
    public static final String FACTORYCLASS = "factoryClass"; 
    
    
    
    /**
     * A fully qualified class name held as a plain string, so renaming or moving that class does
     * not update this value and the compiler will not flag the mismatch.
     */
    public static final String    XSCONTAINER_CLASS    =   "com.bradetec.xqimpl.service.XQContainer";
    
    /**
     * The slashes differ across these fragments: MF_DIRECTORY and MFCONTEXT_PREFIX start and end
     * with one, MFSONICESB_PREFIX only ends with one and ENTRY_TAG only starts with one, so
     * joining them needs care to avoid doubled or missing separators.
     */
    public static final String MF_DIRECTORY = "/containers/";
    public static final String MFSONICESB_PREFIX = "SonicESB/"; 
    public static final String MFCONTEXT_PREFIX = "/_MFContext/";
    public static final String ENTRY_TAG = "/Entry";
    
    // Attributes
    public static final String ROLE = "role";
    /**
     * The attribute AddressUtility reads and writes for an address type; when writing to an XML
     * element it is left out if the type code is outside 0 to 2.
     */
    public static final String TYPE = "type";
    public static final String URL = "url";
    public static final String VALUE = "value";
    
    //***** element attributes  *****/
    public static final String INIT = "init";
    /** container side domain-specific information */
    public static final String RUNTIME = "runtime";
    /** Connection elements */
    public static final String SERVERSPEC = "serverSpec";
    /**
     * The constant name says URI but the attribute value is "connectionURL"; code must use the
     * constant, not a string guessed from its name.
     */
    public static final String SERVERURI = "connectionURL";
    public static final String PROTOCOL = "protocol";
    public static final String HOST = "host";
    public static final String PORT = "port";
    public static final String USER = "user";
    public static final String PASSWORD = "password";
    public static final String QOS = "qualityOfService";
    public static final String ACCESSOR = "accessor";
    
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String REQUIRED = "required";
    public static final String DEFAULT = "default";
    public static final String TIMETOLIVE = "timeToLive";
    public static final String TIMESTAMP = "timestamp";
    public static final String TRACKINGLEVEL = "trackingLevel";
    public static final String TRACKING_ID = "trackingId";
    public static final String DESCRIPTION = "description";
    public static final String NAMESPACE = "namespace";
    public static final String EDITABLE = "edittable";
    public static final String EDITASREF = "editAsRef";
    public static final String LAST_MODIFIED = "lastModified";
    public static final String CREATION_TIME = "creationTime";
    public static final String WSDLURL = "wsdlUrl";
    
    
    // the reconnection-related ones
    public static final String FAULT_TOLERANT = "faultTolerant";
    public static final String LOAD_BALANCED = "loadBalanced";
    public static final String INITIAL_CONNECT_TIMEOUT = "initialConnectTimeout";
    public static final String FAULT_TOLERANT_RECONNECT_TIMEOUT = "faultTolerantReconnectTimeout";
    public static final String PING_INTERVAL = "pingInterval";
    public static final String LOGIN_SPI_CLASS = "loginSPIClass";
    public static final String CONNECTION_ID = "connectionID";
    
    //  BPE itinerary elements
    public static final String STEP = "step";
    public static final String FANOUT = "fanout";
    public static final String DECISION = "decision";

    //  BPE constants
    public static final String REPLY_TO = "REPLY_TO";
    
    // operation type for the WSDL operation
    public static final int WSDL_OPERTYPE_ONE_WAY = 1;
    /**
     * Together with WSDL_OPERTYPE_ONE_WAY at 1, these operation type codes start at 1, so a value
     * of 0 matches neither.
     */
    public static final int WSDL_OPERTYPE_REQUEST_RESPONSE = 2;
    
    // externalType directive elements
    public static final String ELEMENTS = "elementNames";
    public static final String SIMPLE_TYPES = "simpleTypes";
    public static final String COMPLEX_TYPES = "complexTypes";
    
    // enumeration for operation message type
    public static final int WSDL_OPERMSGTYPE_INPUT = 1;
    /**
     * With WSDL_OPERMSGTYPE_INPUT at 1, the message type codes run 1, 2, 3; 0 matches none of
     * them.
     */
    public static final int WSDL_OPERMSGTYPE_OUTPUT = 2;
    public static final int WSDL_OPERMSGTYPE_FAULT = 3;
    
    // WSDL parsing 
    public static final String WSDL_DEFAULT_PREFIX = "xq";
    public static final String WSDL_OPERATIONS = "operations";
    /**
     * Holds the same string as MESSAGE_NAME further down, so both constants name one attribute.
     */
    public static final String WSDL_MESSAGE_NAME = "messageName";
    public static final String WSDL_MESSAGE_PREFIX = "messagePrefix";
    public static final String WSDL_MESSAGE_CONFIG_NAME = "configName";
    public static final String WSDL_INPUT = "input";
    public static final String WSDL_OUTPUT = "output";
    /**
     * Its value ends with the same text as LIST_SUFFIX, written out as a literal rather than
     * derived.
     */
    public static final String WSDL_FAULT = "fault_list";
    public static final String WSDL_OPERATION_TYPE = "operationType";
    
    // scripting service Java class
    public static final String SCRIPT_EVALUATOR_CLASS = "com.bradetec.xq.service.common.ScriptEvaluator";
    
    // BPEService
    public static final String BPE_SERVICETYPE = "BPEType";
    
    // WS-Invocation Component properties
    public static final String WSINVOCATION_COMPONENTTYPE = "WSInvocationComponentType";
    /**
     * Each component constant in these groups pairs a name with a type string that is the name
     * plus "Type", as with the asynchronous service and debug interceptor below; both halves are
     * literals, so renaming one does not rename the other.
     */
    public static final String WSINVOCATION_COMPONENT_NAME = "WSInvocationComponent";
    
    // Asynchronous Service Properties
    public static final String ASYNCHRONOUS_COMPONENT_NAME = "AsynchService";
    public static final String ASYNCHRONOUS_COMPONENT_TYPE = "AsynchServiceType";
    
    // Debug Service Interceptor Properties
    public static final String DEBUG_SERVICE_INTERCEPTOR_TYPE = "DebugServiceInterceptorType";
    public static final String DEBUG_SERVICE_INTERCEPTOR_NAME = "DebugServiceInterceptor";
    
    // ESB Run Service properties
    public static final String ESB_RUN_SERVICE_TYPE = "ESBRunServiceType";
    
    // list types
    public static final String LIST_SUFFIX = "_list";

/////////////////////////////////////////////////////////         
    public static final String WSDL_TYPE_NAME = "wsdlTypeName";
    public static final String DECLARED_TYPE_NAME = "declaredTypeName";
    public static final String MESSAGE_NAME = "messageName";
    /**
     * Ends with the LIST_SUFFIX text, written as a literal like the other list names.
     */
    public static final String PART_LIST = "part_list";
    public static final String PART = "part";
    public static final String ONEWAY = "oneway";
    public static final String REQUEST_RESPONSE = "requestResponse";

/////////////////////////////////////////////////////////     
    // legacy stuff
	public static final String DOMAIN_NAME = "DOMAIN_NAME";
	/**
	 * These values match their constant names in upper case, like ARCHIVE_NAME, unlike most
	 * entries here, which are camel case.
	 */
	public static final String REFRESH_CACHED_OBJECTS = "REFRESH_CACHED_OBJECTS";
	public static final String DISABLE_MF_CACHE = "DISABLE_MF_CACHE";
    
    // tool annotation stuff
    public static final String ANNOTATIONS_ROOT_PATH = "/Resources/SonicESB/Annotations";
    /**
     * XQAnnotationHelper appends this after a "." it adds itself, so annotation files are named
     * configName.annotation under ANNOTATIONS_ROOT_PATH/toolName; the value must not carry its own
     * dot.
     */
    public static final String ANNOTATION_EXT = "annotation";    
}
