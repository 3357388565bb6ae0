/*
 * Builds a schema view from a parsed DOM document by reading the root's targetNamespace attribute
 * and sorting the root's direct child declarations by local name into simple type, complex type
 * and element name lists. Everything is collected once, in the constructor. The getters return
 * those same lists, so changes callers make to them are seen by every later caller.
 */
package com.bradetec.xqimpl.util.wsdl;

import com.bradetec.xqimpl.util.DOMUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class W3CSchemaImpl implements W3CSchema {
  private String m_targetNamespace;
  private String m_schemaNamespaceURI;
  private List m_simpleTypes;
  private List m_complexTypes;
  private List m_elements; 

  public W3CSchemaImpl(Document doc) {
    Element root = doc.getDocumentElement();
    m_schemaNamespaceURI = root.getNamespaceURI();
    // getAttribute gives an empty string, not null, when the root has no targetNamespace.
    m_targetNamespace = root.getAttribute(Constants.TARGET_NAMESPACE);

    m_simpleTypes = new ArrayList();
    m_complexTypes = new ArrayList();
    m_elements = new ArrayList();

    // just do a very simple flat search for top level declarations starting with
    // root               
    fillTopLevelDeclarations(root);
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

  private void fillTopLevelDeclarations(Element root) {
    // Get all child elements which are immediate children
    List allElements = DOMUtils.getImmediateChildElements(root);

    for(Iterator iter = allElements.iterator(); iter.hasNext();) {
      Element elem = (Element) iter.next();
      // The document must be namespace-aware, because getLocalName is null otherwise and trim
      // would then throw NullPointerException. Matching ignores the namespace, and children such
      // as import or annotation fall through every branch.
      String eName = elem.getLocalName().trim();
      if (eName.equals("complexType")) {
        // Names are added in document order with duplicates kept; a declaration without a name
        // attribute adds an empty name.
        m_complexTypes.add(elem.getAttribute("name"));
      } else if (eName.equals("simpleType")) {
        m_simpleTypes.add(elem.getAttribute("name"));
      } else if (eName.equals("element")) {
        m_elements.add(elem.getAttribute("name"));
      }
    }   
  }
}
