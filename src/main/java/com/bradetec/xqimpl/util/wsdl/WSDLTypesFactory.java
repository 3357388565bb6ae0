/*
 * Resolves types-set names to WSDLTypesElement objects through one shared instance. Four
 * predefined sets, for the 2001, 2000 and 1999 XML Schemas and SOAP 1.1 encoding, are built once
 * from Constants into an unmodifiable map when that instance is created. Any other name is looked
 * up in a JNDI Context under a wsdlType path, so a predefined name always wins over a binding of
 * the same name.
 */
package com.bradetec.xqimpl.util.wsdl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * WSDLTypesFactory provides access by name to WSDLTypesElement objects
 */
public class WSDLTypesFactory {
  
  /**
   * Field initializers run before the constructor body, so m_predefinedTypes is filled during this
   * static initialization. A subclass overriding createPredefinedTypesMap would have it run before
   * its own fields are set.
   */
  protected static final WSDLTypesFactory instance = new WSDLTypesFactory();

  /**
   * The wrapper stops put or remove through getPredefinedTypes, but the elements inside are shared
   * by all callers.
   */
  protected Map m_predefinedTypes = Collections.unmodifiableMap(createPredefinedTypesMap());
  
  protected WSDLTypesFactory() {
    
  }

  public static WSDLTypesFactory getInstance() {
    return instance;
  }

  /**
   * "XML Schema 1999" returns the predefined element without touching ctx, while "Orders" becomes
   * ctx.lookup("wsdlType/Orders"). A null name misses the map and is appended as "null".
   * NamingException from the lookup propagates, and a bound object of another type throws
   * ClassCastException at the cast.
   */
  public WSDLTypesElement lookupTypesElement(Context ctx, String typesName) throws NamingException {
    // if there's a comparable predefined type, then return that
    WSDLTypesElement elem = (WSDLTypesElement) m_predefinedTypes.get(typesName);
    if (elem != null) {
      return elem;
    }

    String wsdlTypePath = "wsdlType";
    String separator = "/";
    StringBuffer buf = new StringBuffer(wsdlTypePath);

    buf.append(separator).append(typesName);
    return (WSDLTypesElement) ctx.lookup(buf.toString());    
  }

  public Map getPredefinedTypes() {
    return m_predefinedTypes;
  }
  
  protected Map createPredefinedTypesMap() {
    Map pdtypes = new HashMap();
    String typename = Constants.CONFIG_NAME_2001_SCHEMA;
    pdtypes.put(typename, new PredefinedTypesElement(
        Constants.NS_URI_2001_SCHEMA_XSD, typename,
        Constants.SCHEMA_2001_SIMPLE_TYPES, Constants.SCHEMA_2001_COMPLEX_TYPES,
        Constants.SCHEMA_2001_ELEMENTS, Constants.LOCATION_URI_2001_SCHEMA
    ));
    typename = Constants.CONFIG_NAME_2000_SCHEMA;
    pdtypes.put(typename, new PredefinedTypesElement(
        Constants.NS_URI_2000_SCHEMA_XSD, typename,
        Constants.SCHEMA_2000_SIMPLE_TYPES, Constants.SCHEMA_2000_COMPLEX_TYPES,
        Constants.SCHEMA_2000_ELEMENTS, Constants.LOCATION_URI_2000_SCHEMA
        ));
    typename = Constants.CONFIG_NAME_1999_SCHEMA;
    pdtypes.put(typename, new PredefinedTypesElement(
        Constants.NS_URI_1999_SCHEMA_XSD, typename,
        Constants.SCHEMA_1999_SIMPLE_TYPES, Constants.SCHEMA_1999_COMPLEX_TYPES, 
        Constants.SCHEMA_1999_ELEMENTS, Constants.LOCATION_URI_1999_SCHEMA
        ));
    
    typename = Constants.CONFIG_NAME_1_1_SOAP_ENC;
    pdtypes.put(typename, new PredefinedTypesElement(
        Constants.NS_URI_1_1_SOAP_ENC, typename,
        Constants.SOAP_1_1_SIMPLE_TYPES, Constants.SOAP_1_1_COMPLEX_TYPES, 
        Constants.SOAP_1_1_ELEMENTS, Constants.LOCATION_URI_1_1_SOAP_ENC
        ));

    return pdtypes;
  }
  
  /**
   * As a non-static inner class, each instance holds a reference to the factory that created it.
   * Its lists are unmodifiable views over the Constants arrays, and every flag and the description
   * are fixed.
   */
  protected class PredefinedTypesElement implements WSDLTypesElement {

    private String m_targetNamespace;
    private String m_name;
    private List m_simpleTypes;
    private List m_complexTypes;
    private List m_elements;
    private String m_locationURI;
    
    public PredefinedTypesElement(String targetNamespace, String name, 
            String[] simpleTypes, String[] complexTypes, String[] elements,
            String locationURI) {
      m_targetNamespace = targetNamespace;
      m_name = name;
      m_simpleTypes = Collections.unmodifiableList(Arrays.asList(simpleTypes));
      m_complexTypes = Collections.unmodifiableList(Arrays.asList(complexTypes));
      m_elements = Collections.unmodifiableList(Arrays.asList(elements));
      m_locationURI = locationURI;
    }
    
    public String getTargetNamespace() {
      return m_targetNamespace;
    }
    
    public List getSimpleTypes() {
      return m_simpleTypes;
    }
    
    public List getComplexTypes() {
      return m_complexTypes;
    }
    
    public List getElements() {
      return m_elements;
    }
    
    public String getLocationURI() {
      return m_locationURI;
    }
    
    public boolean isTransient() {
      return false;
    }

    public boolean isPredefined() {
      return true;
    }

    public boolean isImport() {
      return false;
    }

    public String getName() {
      return m_name;
    }
    
    public String getDescription() {
      return "no description";
    }
    
    /**
     * The name doubles as display text, e.g. "SOAP Encoding 1.1".
     */
    public String toString() {
      return m_name;
    }    
  }
}
