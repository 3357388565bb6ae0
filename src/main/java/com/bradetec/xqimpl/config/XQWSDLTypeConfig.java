/*
 * Configuration of a WSDL types entry of type "wsdlType", keeping a location URI, target
 * namespace, description and the names of simple types, complex types and elements from a W3C
 * schema. initFromDS reads these from a directory element. If a location is set, it then opens
 * that location and calls refreshFromURL. refreshFromURL reparses the schema when no time is
 * stored or the connection's last-modified time differs, then writes the result back through
 * writeToDS and the parent config manager. Each reparse replaces the three lists entirely, while
 * serializeToXML emits only the name and URL.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.wsdl.W3CSchema;
import com.bradetec.xqimpl.util.wsdl.W3CSchemaImpl;
import com.bradetec.xqimpl.util.wsdl.WSDLTypesElement;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XQWSDLTypeConfig extends XQConfiguration implements WSDLTypesElement {

    /**
     * Name lists are appended to by initFromDS and cleared and refilled by internalizeSchema, and
     * the getters return these same lists.
     */
    private ArrayList m_simpleTypes;
    private ArrayList m_complexTypes;
    private ArrayList m_elements;

    private String m_locationURI;
    private String m_targetNamespace;
    private String m_description;
    /**
     * Last-modified time from the most recent parse; 0 means none is stored, so the next refresh
     * always parses.
     */
    private long m_lastModified;

    public XQWSDLTypeConfig() {
        setType("wsdlType");
        m_simpleTypes = new ArrayList();
        m_complexTypes = new ArrayList();
        m_elements = new ArrayList();
    }

    public XQWSDLTypeConfig(String name, String locationURI, String description) {
        this();
        setName(name);
        m_locationURI = locationURI;
        m_description = description;
    }

    public void initFromDS(IElement e) throws XQConfigurationException {
        super.initFromDS(e);

        try {
            IAttributeSet as = e.getAttributes();
            Map attrs = as.getAttributes();

            setName((String) attrs.get("name"));
            setLocationURI((String) attrs.get("url"));

            // Namespace and description keep their current value when the attribute is absent,
            // whereas name and url are overwritten even with null.
            String temp = (String) attrs.get("namespace");
            if (temp != null)
                m_targetNamespace = temp;
            temp = (String) attrs.get("description");
            if (temp != null)
                setDescription(temp);

            // Each list attribute is optional; its items are appended in stored order.
            IAttributeList list = (IAttributeList) attrs.get("elementNames");
            if (list != null) {
                m_elements.addAll(list.getItems());
            }

            list = (IAttributeList) attrs.get("simpleTypes");
            if (list != null) {
                m_simpleTypes.addAll(list.getItems());
            }

            list = (IAttributeList) attrs.get("complexTypes");
            if (list != null) {
                m_complexTypes.addAll(list.getItems());
            }

        } catch (Exception ex) {
            // Any failure in this block, including a ClassCastException from an attribute of
            // unexpected type, is wrapped in XQConfigurationException.
            throw new XQConfigurationException("Failed to read WSDL Type from Directory Service", ex);
        }

        // With a location set, the schema is loaded again so the type lists reflect the source
        // rather than only what the directory held.
        if (m_locationURI != null) {
            try {
                URL locURL = new URL(m_locationURI);
                URLConnection urlConn = locURL.openConnection();
                
                XQConfigManager configMgr = getParent();
                // Without a parent config manager, the connection is opened without the
                // providerURL and DOMAIN_NAME request properties.
                if ( configMgr != null ) {
                    urlConn.setRequestProperty("providerURL", configMgr.getProviderURL());
                    urlConn.setRequestProperty("DOMAIN_NAME", configMgr.getDomain());
                }
                
                refreshFromURL(urlConn);
            } catch (Exception ex) {
                // A failure opening or parsing the location is not rethrown; the location is kept
                // and the type lists stay as the directory held them.
            }
        }
    }

    public void writeToDS() throws XQConfigurationException {
        super.writeToDS();

        try {
            IAttributeSet as = getElement().getAttributes();
            as.setStringAttribute("name", getName());
            as.setStringAttribute("url", getLocationURI());
            as.setStringAttribute("namespace", getTargetNamespace());
            as.setStringAttribute("description", getDescription());

            // Lists are written only when non-empty, so an empty list leaves no attribute, and
            // initFromDS reads it back as empty.
            if (m_elements.size() > 0) {
                IAttributeList list = as.createAttributeList("elementNames");
                for (Iterator i = m_elements.iterator(); i.hasNext();) {
                    // Items are cast to String, so a non-String item makes the write fail with
                    // XQConfigurationException.
                    String temp = (String) (i.next());
                    list.addStringItem(temp);
                }
            }

            if (m_simpleTypes.size() > 0) {
                IAttributeList list = as.createAttributeList("simpleTypes");
                for (Iterator i = m_simpleTypes.iterator(); i.hasNext();) {
                    String temp = (String) (i.next());
                    list.addStringItem(temp);
                }
            }

            if (m_complexTypes.size() > 0) {
                IAttributeList list = as.createAttributeList("complexTypes");
                for (Iterator i = m_complexTypes.iterator(); i.hasNext();) {
                    String temp = (String) (i.next());
                    list.addStringItem(temp);
                }
            }

        } catch (Exception ex) {
            throw new XQConfigurationException("Failed to write WSDL Type to Directory Service", ex);
        }
    }

    protected void serializeToXML(Document document, Element element) throws XQConfigurationException {
        try {
            // Namespace, description and the type lists are not part of the XML form.
            element.setAttribute("name", getName());
            element.setAttribute("url", getLocationURI());

        } catch (Exception e) {
            throw new XQConfigurationException("Failed to convert WSDL Type to XML", e);
        }

    }

    /**
     * Returns true when the schema was reparsed and false when the last-modified time matched the
     * stored one.
     */
    public boolean refreshFromURL(URLConnection connection) throws XQConfigurationException {
        boolean refreshed = false;
        // A null name or a null connection is rejected before anything is read.
        if (getName() == null || connection == null) {
        	throw new XQConfigurationException("WSDL URL is not defined");
        }
        
        long newModifyDate = 0;
        try {
            // If getLastModified throws, newModifyDate stays 0; URLConnection also returns 0 when
            // the time is unknown.
            newModifyDate = connection.getLastModified();
        } catch (Exception ex) {}

        // Example: a stored 0 always reparses, stored 1000 with new 1000 skips, and stored 1000
        // with new 2000 reparses. An unknown time stores 0 again, so every later refresh reparses.
        if (m_lastModified == 0 || m_lastModified != newModifyDate) {
            // The time is stored only after a successful parse, so a call after a failure parses
            // again.
            internalizeSchema(connection);
            m_lastModified = newModifyDate;
            IElement element = getElement();
            // Write-back happens only for a config already backed by a directory element; after
            // writeToDS, the parent manager writes the component by name and type when it has a
            // store, which it lacks with only a component context (inside a container).
            if (element != null) {
                writeToDS();
                XQConfigManager configMgr = getParent();
                if (configMgr != null && configMgr.getDirectoryService() != null) {
                    configMgr.writeComponentToDS(this, getName(), getType());
                }
            }
            refreshed = true;
        }

        return refreshed;
    }

    /**
     * Gets the targetNamespace attribute of the XQWSDLTypeConfig object
     * 
     * @return The targetNamespace value
     */
    public String getTargetNamespace() {
        return m_targetNamespace;
    }

    /**
     * Sets the targetNamespace attribute of the XQWSDLTypeConfig object
     * 
     * @param targetNamespace
     *        The new targetNamespace value
     */
    public void setTargetNamespace(String targetNamespace) {
        m_targetNamespace = targetNamespace;
    }

    /**
     * Sets the locationURI attribute of the XQWSDLTypeConfig object
     * 
     * @param locationURI
     *        The new locationURI value
     */
    public void setLocationURI(String locationURI) {
        m_locationURI = locationURI;
    }

    /**
     * Gets the locationURI attribute of the XQWSDLTypeConfig object
     * 
     * @return The locationURI value
     */
    public String getLocationURI() {
        return m_locationURI;
    }

    /**
     * Sets the description attribute of the XQWSDLTypeConfig object
     * 
     * @param description
     *        The new description value
     */
    public void setDescription(String description) {
        m_description = description;
    }

    /**
     * Gets the description attribute of the XQWSDLTypeConfig object
     * 
     * @return The description value
     */
    public String getDescription() {
        return m_description;
    }

    /**
     * Gets the simpleTypes attribute of the XQWSDLTypeConfig object
     * 
     * @return The simpleTypes value
     */
    public List getSimpleTypes() {
        return m_simpleTypes;
    }

    /**
     * Gets the complexTypes attribute of the XQWSDLTypeConfig object
     * 
     * @return The complexTypes value
     */
    public List getComplexTypes() {
        return m_complexTypes;
    }

    /**
     * Gets the elements attribute of the XQWSDLTypeConfig object
     * 
     * @return The elements value
     */
    public List getElements() {
        return m_elements;
    }

    private void internalizeSchema(URLConnection connection) throws XQConfigurationException {

        try {
            DocumentBuilder builder = DOMUtils.getDocumentBuilder(false);
            // The connection's stream is parsed with a document builder from
            // DOMUtils.getDocumentBuilder(false), and the namespace and names are read through
            // W3CSchemaImpl.
            W3CSchema mySchemaTypes;
            InputStream in = connection.getInputStream();
            try {
                mySchemaTypes = new W3CSchemaImpl(builder.parse(in));
            } finally {
                in.close();
            }

            m_targetNamespace = mySchemaTypes.getTargetNamespace();

            // Each list is cleared just before it is refilled, so a failure partway leaves the
            // earlier lists already replaced.
            m_simpleTypes.clear();
            m_simpleTypes.addAll(mySchemaTypes.getSimpleTypes());

            m_complexTypes.clear();
            m_complexTypes.addAll(mySchemaTypes.getComplexTypes());

            m_elements.clear();
            m_elements.addAll(mySchemaTypes.getElements());
            
        } catch (Exception e) {
            throw new XQConfigurationException("Failed to parse WSDL document", e);
        }

    }

	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.config.XQConfiguration#isTransient()
	 */
	public boolean isTransient() {
		// Reports this configuration as transient and, below, as not predefined.
		return true;
	}


	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.config.XQConfiguration#isPredefined()
	 */
	public boolean isPredefined() {
		return false;
	}


	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.config.XQConfiguration#isImport()
	 */
	public boolean isImport() {
		return m_locationURI != null && !m_locationURI.trim().startsWith("dsdata:///");
	}
}
