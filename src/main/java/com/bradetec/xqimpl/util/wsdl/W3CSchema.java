/*
 * Exposes a schema's target namespace and its top-level declaration names.
 */
package com.bradetec.xqimpl.util.wsdl;

import java.util.List;

public interface W3CSchema {

    String getTargetNamespace();

    List getSimpleTypes();

    List getComplexTypes();
    
    List getElements();
}
