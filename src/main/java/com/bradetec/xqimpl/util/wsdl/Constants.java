/*
 * Holds the shared string and QName constants for WSDL handling: SOAP use and binding-style
 * values, WSDL file name suffixes, schema element and attribute names, namespace and schema
 * location URIs, display names, and per-version lists of built-in type names. WSDLTypesFactory
 * combines each version's namespace, CONFIG_NAME, type-name arrays and location URI into one
 * predefined WSDLTypesElement, keyed by the CONFIG_NAME string. The closing QNames pair the SOAP
 * and MIME binding namespaces with local names, so binding extension elements can be matched by
 * namespace and local part.
 */
package com.bradetec.xqimpl.util.wsdl;

import javax.xml.namespace.QName;

/**
 * All fields are implicitly public, static and final, but for the arrays only the reference is
 * final. WSDLTypesFactory wraps them with Arrays.asList, so writing into an array element would
 * change what the predefined elements report.
 */
public interface Constants {

  // SOAP use values
  String SOAP_USE_ENCODED = "encoded";
  String SOAP_USE_LITERAL = "literal";

  // SOAP binding style
  String SOAP_BINDING_STYLE_DOCUMENT = "document";
  String SOAP_BINDING_STYLE_RPC = "rpc";

  // Document/MIME content type and part name
  String MIME_TYPE_XML = "text/xml";

  String MIME_PART_DOC = "doc";

  // Interface/Implementation WSDL file names
  String INTERFACE_FILENAME_EXT = "_interface.wsdl";
  String IMPLEMENT_FILENAME_EXT = "_implementation.wsdl";


  /**
   * Element and attribute names used to create WSDL.
   */
  String TARGET_NAMESPACE = "targetNamespace";
  String ELEMENT = "element";
  String SIMPLE_TYPE = "simpleType";
  String COMPLEX_TYPE = "complexType";
  String NAME        = "name";
  String TYPES       = "types";
  String DOCUMENTATION = "documentation";

  /**
   * The 2001, 2000 and 1999 schema URIs and the SOAP encoding URI become the target namespaces of
   * the four predefined types elements.
   */
  String NS_URI_1999_SCHEMA_XSD    = "http://www.w3.org/1999/XMLSchema";
  String NS_URI_2000_SCHEMA_XSD    = "http://www.w3.org/2000/10/XMLSchema";
  String NS_URI_2001_SCHEMA_XSD    = "http://www.w3.org/2001/XMLSchema";
  String NS_URI_1_1_SOAP           = "http://schemas.xmlsoap.org/wsdl/soap/";
  String NS_URI_1_1_SOAP_ENC       = "http://schemas.xmlsoap.org/soap/encoding/";
  String NS_URI_1_1_WSDL           = "http://schemas.xmlsoap.org/wsdl/";
  String NS_URI_1_1_WSDL_HTTP_TRANSPORT = "http://schemas.xmlsoap.org/soap/http";
  String NS_URI_1_1_WSDL_MIME_BINDING = "http://schemas.xmlsoap.org/wsdl/mime/";
  
  /**
   * Each location URI is paired with the namespace of the same version and is returned by
   * getLocationURI of that predefined element.
   */
  String LOCATION_URI_2001_SCHEMA = "http://www.w3.org/2001/XMLSchema.xsd";
  String LOCATION_URI_2000_SCHEMA = "http://www.w3.org/2000/10/XMLSchema.xsd";
  String LOCATION_URI_1999_SCHEMA = "http://www.w3.org/1999/XMLSchema.xsd";
  String LOCATION_URI_1_1_SOAP_ENC = "http://schemas.xmlsoap.org/soap/encoding";
  
  /**
   * These are the keys of the predefined map, and lookupTypesElement matches them exactly and
   * case-sensitively: "XML Schema 2001" returns the predefined element, while "xml schema 2001"
   * falls through to a naming lookup.
   */
  String CONFIG_NAME_2001_SCHEMA = "XML Schema 2001";
  String CONFIG_NAME_2000_SCHEMA = "XML Schema 2000";
  String CONFIG_NAME_1999_SCHEMA = "XML Schema 1999";
  String CONFIG_NAME_1_1_SOAP_ENC = "SOAP Encoding 1.1";

  // namespaces that matter
  String DEFAULT_WSDL_NAMESPACE       = "http://schemas.xmlsoap.org/wsdl/";
  String DEFAULT_MIME_NAMESPACE       = "http://schemas.xmlsoap.org/wsdl/mime/";
  String DEFAULT_SOAP_NAMESPACE       = "http://schemas.xmlsoap.org/wsdl/soap/";
  String DEFAULT_SOAP_ENC_NAMESPACE   = "http://schemas.xmlsoap.org/soap/encoding/";
  String DEFAULT_SOAP_TRANSPORT       = "http://schemas.xmlsoap.org/soap/http";
  String DEFAULT_SCHEMA_NAMESPACE     = "http://www.w3.org/2000/10/XMLSchema"; 

  //  these sets are specified for parsing the additional W3C schemas
  String[] SCHEMA_2001_COMPLEX_TYPES = {
    "anyType",
  };
  String[] SCHEMA_2001_ELEMENTS = {
  };

  String[] SCHEMA_2001_SIMPLE_TYPES = {
    "anySimpleType",
    "anyURI",
    "base64Binary",
    "boolean",
    "byte",
    "date",
    "dateTime",
    "decimal",
    "double",
    "duration",
    "ENTITIES",
    "ENTITY",
    "float",
    "gDay",
    "gMonth",
    "gMonthDay",
    "gYearMonth",
    "gYear",
    "hexBinary",
    "ID",
    "IDREF",
    "IDREFS",
    "int",
    "integer",
    "language",
    "long",
    "Name",
    "NCName",
    "negativeInteger",
    "NMTOKEN",
    "NMTOKENS",
    "nonNegativeInteger",
    "nonPositiveInteger",
    "normalizedString",
    "NOTATION",
    "positiveInteger",
    "QName",
    "short",
    "string",
    "time",
    "token",
    "unsignedInt",
    "unsignedByte",
    "unsignedLong",
    "unsignedShort"
  };

  String[] SCHEMA_2000_COMPLEX_TYPES = {
    "anyType",
  };
  String[] SCHEMA_2000_ELEMENTS = {
  };

  String[] SCHEMA_2000_SIMPLE_TYPES = {
    "anySimpleType",
    "binary",
    "boolean",
    "byte",
    "CDATA",
    "century",
    "date",
    "decimal",
    "double",
    "ENTITIES",
    "ENTITY",
    "float",
    "ID",
    "IDREF",
    "IDREFS",
    "int",
    "integer",
    "language",
    "long",
    "month",
    "Name",
    "NCName",
    "negativeInteger",
    "NMTOKEN",
    "NMTOKENS",
    "nonNegativeInteger",
    "nonPositiveInteger",
    "NOTATION",
    "positiveInteger",
    "QName",
    "recurringDate",
    "recurringDay",
    "recurringDuration",
    "short",
    "string",
    "time",
    "timeDuration",
    "timeInstant",
    "timePeriod",
    "token",
    "unsignedByte",
    "unsignedInt",
    "unsignedLong",
    "unsignedShort",
    "uriReference",
    "year"
  };

  /**
   * The 1999 schema names its root complex type ur-type, where the later versions use anyType.
   */
  String[] SCHEMA_1999_COMPLEX_TYPES = {
    "ur-type"
  };

  String[] SCHEMA_1999_ELEMENTS = {
  };
  
  /**
   * The 1999 names use hyphens, e.g. non-negative-integer against nonNegativeInteger in 2001, so
   * matching against a list must use that version's spelling.
   */
  String[] SCHEMA_1999_SIMPLE_TYPES = {
    "binary",
    "boolean",
    "date",
    "decimal",
    "double",
    "ENTITIES",
    "ENTITY",
    "float",
    "ID",
    "IDREF",
    "IDREFS",
    "integer",
    "language",
    "Name",
    "NCName",
    "negative-integer",
    "NMTOKEN",
    "NMTOKENS",
    "non-negative-integer",
    "non-positive-integer",
    "NOTATION",
    "positive-integer",
    "QName",
    "recurringInstant",
    "string",
    "time",
    "timeDuration",
    "timeInstant",
    "uri"
  };

  /**
   * For SOAP encoding, base64 is the only simple type, while the XSD-style names are listed as
   * complex types and again as elements.
   */
  String[] SOAP_1_1_SIMPLE_TYPES = {
    "base64",
  };

  String[] SOAP_1_1_COMPLEX_TYPES = {
  	"anyURI",
	  "base64Binary",
	  "boolean",
	  "byte",
	  "date",
	  "dateTime",
	  "decimal",
	  "double",
	  "duration",
	  "ENTITIES",
	  "ENTITY",
	  "float",
	  "gDay",
	  "gMonth",
	  "gMonthDay",
	  "gYearMonth",
	  "gYear",
	  "hexBinary",
	  "ID",
	  "IDREF",
	  "IDREFS",
	  "int",
	  "integer",
	  "language",
	  "long",
	  "Name",
	  "NCName",
	  "negativeInteger",
	  "NMTOKEN",
	  "NMTOKENS",
	  "nonNegativeInteger",
	  "nonPositiveInteger",
	  "normalizedString",
	  "NOTATION",
	  "positiveInteger",
	  "QName",
	  "short",
	  "string",
	  "time",
	  "token",
	  "unsignedInt",
	  "unsignedByte",
	  "unsignedLong",
	  "unsignedShort"
  };
  String[] SOAP_1_1_ELEMENTS = {
    "anyURI",
	  "base64Binary",
	  "boolean",
	  "byte",
	  "date",
	  "dateTime",
	  "decimal",
	  "double",
	  "duration",
	  "ENTITIES",
	  "ENTITY",
	  "float",
	  "gDay",
	  "gMonth",
	  "gMonthDay",
	  "gYearMonth",
	  "gYear",
	  "hexBinary",
	  "ID",
	  "IDREF",
	  "IDREFS",
	  "int",
	  "integer",
	  "language",
	  "long",
	  "Name",
	  "NCName",
	  "negativeInteger",
	  "NMTOKEN",
	  "NMTOKENS",
	  "nonNegativeInteger",
	  "nonPositiveInteger",
	  "normalizedString",
	  "NOTATION",
	  "positiveInteger",
	  "QName",
	  "short",
	  "string",
	  "time",
	  "token",
	  "unsignedInt",
	  "unsignedByte",
	  "unsignedLong",
	  "unsignedShort"
  };
  
  /**
   * QName equality compares only the namespace URI and local part, so these match SOAP binding
   * extension elements whatever prefix the WSDL used.
   */
  QName Q_SOAP_BINDING     = new QName( DEFAULT_SOAP_NAMESPACE, "binding" );
  QName Q_SOAP_OPERATION   = new QName( DEFAULT_SOAP_NAMESPACE, "operation" );
  QName Q_SOAP_BODY        = new QName( DEFAULT_SOAP_NAMESPACE, "body" );
  QName Q_SOAP_ADDRESS     = new QName( DEFAULT_SOAP_NAMESPACE, "address" );
  QName Q_SOAP_FAULT       = new QName( DEFAULT_SOAP_NAMESPACE, "fault" );

  /**
   * The same prefix-independent matching applies to the MIME binding elements.
   */
  QName Q_MIME_MULTIPART   = new QName( DEFAULT_MIME_NAMESPACE, "multipartRelated" );
  QName Q_MIME_PART        = new QName( DEFAULT_MIME_NAMESPACE, "part" );
  QName Q_MIME_CONTENT     = new QName( DEFAULT_MIME_NAMESPACE, "content" );

}
