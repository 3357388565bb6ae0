/*
 * Extends the schema view with a name, location, description and flags for predefined, transient
 * or imported sets.
 */
package com.bradetec.xqimpl.util.wsdl;

public interface WSDLTypesElement extends W3CSchema {

  public String getLocationURI();
  
  public String getName();
  
  public String getDescription();
  
  public boolean isTransient();
  
  public boolean isPredefined();

  public boolean isImport();
}
