package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.xqimpl.Version;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.SystemData;
import com.bradetec.xqimpl.util.URLUtil;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 *	Implements common methods for configuration objects.
 */

public class XQConfiguration implements IConfiguration, Cloneable {

    /** name of configuration. */
    private String m_name;

    /** type of configuration. */
    private String m_type;

	/** this config's element in repository. */
	private IElement m_element;

    /** parent XQConfigManager in which this config was looked up. */
    private XQConfigManager m_parent;

	/** flag used to determine if this configuration element is new. */
	protected boolean m_newElement;

	/** cache attribute for configurations derived from DS element */
	private boolean m_isDSCachable;

    /**
     * Both timestamps are in milliseconds as returned by System.currentTimeMillis, and zero means
     * "not yet known". writeToDS treats a zero creation time as unset.
     */
    private long m_lastModified;
    private long m_creationTimestamp;

    /**
     *	Constructor
     */
    public XQConfiguration() {
        super();
        m_name = null;
        m_type   = null;
        m_element = null;
        m_parent = null;
		m_newElement = true;    // default value
		m_isDSCachable = true; // cachable by default
        m_lastModified = 0;
        m_creationTimestamp = 0;
    }

    /**
     * Copy constructor used by subclass clone methods. The element and parent references are
     * shared, not copied, so the clone and the original write to the same DS element.
     */
    protected XQConfiguration(XQConfiguration template) {
        this.m_name = template.m_name;
        this.m_type = template.m_type;
        this.m_element = template.m_element;
        this.m_parent = template.m_parent;
        this.m_newElement = template.m_newElement;
        this.m_isDSCachable = template.m_isDSCachable;
        this.m_lastModified = template.m_lastModified;
        this.m_creationTimestamp = template.m_creationTimestamp;
    }

    /**
     *  Returns the parent XQConfigManager.
     *
     * @return the parent configuration manager.
     */
    public XQConfigManager getParent() {
        return this.m_parent;
    }

    /**
     *  Sets the parent XQConfigManager.
     *
     * @param parent the parent configuration manager.
     */
    public void setParent(XQConfigManager parent) {
        this.m_parent = parent;
    }

    /**
     *  Initializes this object from an element in the DS.
     *
     * @param element the IElement to initialize from.
     */
    public void initFromDS(IElement element) throws XQConfigurationException {
        // A null element is ignored and leaves every field unchanged, so no exception is raised
        // for it.
        if (element != null) {
            this.m_element = element;

			// get and store the "do not cache" attribute
			IAttributeSet oSysAttSet  = (IAttributeSet) element.getAttributes().getAttribute("_MF_SYSTEM_ATTRIBUTES");
			// The system attribute set and its DO_NOT_CACHE flag are both optional. If either is
			// absent, the cachable flag keeps its previous value, which is true on a fresh object.
			if (oSysAttSet != null)
			{
				Boolean doNotCache = (Boolean) oSysAttSet.getAttribute("DO_NOT_CACHE");
				if(doNotCache != null)
				{
					this.m_isDSCachable = !doNotCache.booleanValue();
				}
			}

            // Name is everything after the last '/' in the element's name
            String temp = element.getIdentity().getName();
            // If the identity has no '/', lastIndexOf returns -1 and substring(0) keeps the whole
            // name. For example, "/a/b/conn1" gives "conn1".
            int i = temp.lastIndexOf('/');
            this.setName(temp.substring(i+1));

            IAttributeSet atts = element.getAttributes();

            Long lastModifiedLong = (Long) atts.getAttribute("lastModified");
            if (lastModifiedLong != null) {
                this.m_lastModified = lastModifiedLong.longValue();
            }

            // Elements stored without a creation time fall back to their last-modified time. If
            // both are missing, the creation time is set to zero, or to whatever m_lastModified
            // already held.
            Long creationTimeLong = (Long) atts.getAttribute("creationTime");
            if (creationTimeLong != null) {
                this.m_creationTimestamp = creationTimeLong.longValue();
            }
            else {
                this.m_creationTimestamp = this.m_lastModified;
            }
        }
    }

    /**
     *  Initializes this object from an XML file.  This method has an additional boolean
     *  flag which allows a forced creation of a new element without checking the repository
     *  for an existing config with the same name.
     *
     * @param in the XML file to read from.
     * @param validate true if file should be validated against schemas
     * @param createNew true if a new element should always be created; false if a lookup should be
     *                  done first to see if an existing config should be overwritten
     */
    public void initFromDSFile(String in, boolean validate, boolean createNew) throws XQConfigurationException {
        // The XML is parsed before any repository lookup, so a parse or validation failure leaves
        // the element and the new-element flag untouched.
        Element topElement = readXMLFile(in, validate);
        String name = XQConfigHelper.getNameFromXML(topElement);

        //If createNew is true, we will always create a new element.
        if (!createNew && m_parent.doesElementExist(name, m_type, true)) {
            // Yes, the config already exists
            this.setName(name);
            m_newElement = false;
			// The existing element is reused after being emptied, so the new XML replaces its
			// contents rather than merging with them. This branch needs m_parent to be non-null,
			// but only when createNew is false.
			this.setElement(m_parent.getEmptiedElement(name, m_type, true));
        } else {
		    // No, the element does not yet exist
			m_newElement = true;
			this.createElement(name);
        }
        // This must run after m_element is set by either branch, because the helper writes the
        // parsed content into m_element.
        initFromElement(topElement);
    }

	/**
     *  Returns true if it is safe to refresh this configuration.  In XQConfiguration, it always
     *  returns false, but derived classes may override this.
     *  
     */
    public boolean isSafeToRefresh()
    {
    	return false;
    }

	/**
     *  Returns true if this configuration is new, i.e. not yet persisting in the DS under its type and name.
     *
     * @return flag indicating if this configuration is new.
     */
	public boolean isNewElement(){
		return m_newElement;
	}

	/**
     *   Returns true if this configuration can be cached, as well as derived object from this configuration.
     *  Configurations can indicate that they are not cachable by setting a system-level attribute in DS.
     *
     * @return flag indicating if this config and its derived objects can be cached.
     */
	  public boolean isDSCachable()
	  {
	  	return m_isDSCachable;
	  }

	  /**
     *  Refreshes this config from DS
     *
     */
	  public void refresh() throws XQConfigurationException
	  {
	  	if(m_parent != null)
	  	{
	  		// Looks up the config again by current name and type. The result is assumed to be
	  		// non-null, since its element is used directly.
	  		XQConfiguration newConfig = (XQConfiguration) m_parent.lookup(m_name, m_type, false);

	  		// Only this object's DS-derived state is re-read from the new element. Subclass
	  		// overrides of initFromDS also re-read their own attributes.
	  		initFromDS(newConfig.getElement());
	  	}
	  }


    /**
	 *  Initializes this object from an XML file, always creating a new element.
	 *
	 * @param in the XML file to read from.
	 * @param validate true if the XML should be validated against DTD
	 */
	public void initFromDSFile(String in, boolean validate) throws XQConfigurationException {
		initFromDSFile(in, validate, true);
	}

    /**
     *  Initializes this object from an XML file, validating in the process.
     * This method always creates a new element.
     *
     * @param in the XML file to read from.
     */
	public void initFromDSFile(String in) throws XQConfigurationException {
		initFromDSFile(in, true, true);
	}

	/**
     *  Initializes this object from an DOM Element.
     *
     * @param element the element to initialize from.
     */
	private void initFromElement(Element element) throws XQConfigurationException {
          
	   // is element in XQ package namespace?
		String nsUri = element.getNamespaceURI();
		String localName = element.getLocalName();
		// A document with no namespace has a null URI and is refused as well.
		if (!"http://www.bradetec.com/sonicxq".equals(nsUri)) {
			throw new XQConfigurationException("Configuration is not in the SonicXQ namespace");
		}

     	// does the element have the expected local name?
     	if ( m_type != null && !localName.equalsIgnoreCase(m_type) ) {
     		throw new XQConfigurationException("Configuration does not match type " + m_type);
		}
        
        // Only the exact, case-sensitive type "serviceType" gets the special parameter-value
        // handling.
        if(this.m_type != null && this.m_type.equals("serviceType"))
        {
            // treat serviceType as a special case, since the value property on a parameter
            // is treated differently
            XQConfigHelper.createConfigElement(element, this.m_element, null, true);
        }
        else
        {
            XQConfigHelper.createConfigElement(element, this.m_element, null, false);
        }
	}

    /**
     *  Writes this config to the DS.
     */
    public void writeToDS() throws XQConfigurationException {

        try
        {
            IAttributeSet atts = this.getElement().getAttributes();

            // Last-modified timestamp.
            this.m_lastModified = System.currentTimeMillis();
            atts.setLongAttribute("lastModified", new Long(this.m_lastModified));

            // Creation timestamp.
            if (this.m_creationTimestamp == 0) {
                this.m_creationTimestamp = this.m_lastModified;
            }
            atts.setLongAttribute("creationTime", new Long(this.m_creationTimestamp));

        }
        catch (Exception e)
        {
            throw new XQConfigurationException("Failed to write configuration to Directory Service", e);
        }
    }

    /**
     *  Appends this config to the given element.
     *
     * @param doc the document associated with the element.
     * @param element the element to populate.
     * @throws XQConfigurationException in the case of an error during serialization.
     */
    protected void serializeToXML(Document doc, Element element) throws XQConfigurationException {
       /*
        * This method must be implemented by derived classes,
        * if XML serialization is to be supported.
        */
        throw new XQConfigurationException("Cannot generate XML for type " + m_type + ". Not supported");
    }


	/**
     *  Converts this config to well-formed XML defined by the XSDs.
     *
     * @return well-formed XML.
     * @throws XQConfigurationException in the case of an error during serialization.
     */
    public String serializeToXML() throws XQConfigurationException
    {
		Document d = serializeToXMLDocument();
		String s = null;
		try {
			OutputFormat format  = new OutputFormat( d );
			format.setIndenting( true );
			// A line width of 0 turns off line wrapping, so long attribute values stay on one
			// line.
			format.setLineWidth( 0 );
			StringWriter sw = new StringWriter();
			XMLSerializer ser = new XMLSerializer(sw, format);
			ser.asDOMSerializer();
			ser.serialize( d.getDocumentElement() );
			s = sw.toString();
        } catch (IOException ex) {
            throw new XQConfigurationException("Failed to convert XML to text", ex);

		}

        return s;
	}

	/**
	 *  Converts this config to a Document, containing well-formed XML defined by the XSDs.
	 *
	 * @return well-formed XML document.
	 * @throws XQConfigurationException in the case of an error during serialization.
	 */
	public Document serializeToXMLDocument() throws XQConfigurationException
	{
		try
		{
			// create document and adds element to indicate content
			Document doc = DOMUtils.createDocument();
			// The derived class fills the element before the namespace attributes are added, so
			// any subclass attribute with the same name is overwritten.
			Element element = DOMUtils.createXQElement(doc, m_type);

			// allow the derived class serialize data into element
			this.serializeToXML(doc, element);

			// Add some standard attributes to our top level element
			element.setAttribute("xmlns:xq", "http://www.bradetec.com/sonicxq");
			element.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
			// Output schema locations never include the rule namespace, while validating input
			// does.
			element.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:schemaLocation", buildSchemaLocation(false) );
			// Append the generated elements to the root document
			doc.appendChild(element);


			return doc;
		}
		catch (Exception ex)
		{
			throw new XQConfigurationException("Failed to generate XML", ex);
		}

	}


    /**
     *  Initializes this config from a string containing XML.
     *
     * @param name the name to use for the configuration
     * @param in the XML to read from.
     * @param validate true if the XML should be validated against the DTD.
     */
    public void initFromXMLString(String name, String in, boolean validate) throws XQConfigurationException {
        initFromXMLString(name, in, validate, true);
    }

    /**
     *  Initializes this config from a string containing XML.
     *
     * @param name the name to use for the configuration
     * @param in the XML to read from.
     * @param validate true if the XML should be validated against the DTD.
     * @param createNew if false, do a lookup to check if an existing element exists with same name
     */
    public void initFromXMLString(String name, String in, boolean validate, boolean createNew) throws XQConfigurationException {
        // The name argument, when non-null, overrides the name attribute in the XML. If it is null
        // and the XML has no name, getAttribute returns an empty string.
        Element topElement = parseXML(in, validate);
        // Override any name value
        if (name != null) {
            topElement.setAttribute("name", name);
        }

        String resolvedName = topElement.getAttribute("name");

        //If flag was set, don't check existing element.
        if (!createNew && m_parent.doesElementExist(resolvedName, m_type, true)) {
            // Yes, the config already exists
            this.setName(resolvedName);
            m_newElement = false;
            this.setElement(m_parent.getEmptiedElement(resolvedName, m_type, true));
        } else {
            // No, the element does not yet exist
            m_newElement = true;
            this.createElement(resolvedName);
        }
        initFromElement(topElement);
    }

    /**
     *  Returns the name of this configuration.
     *
     * @return the configuration's name.
     */
    public final String getName() {
        return this.m_name;
    }

    /**
     *  Sets the name of this configuration.
     *
     * @param name the configuration's name.
     */
    public final void setName(String name) {
        this.m_name = name;
    }

    /**
     *  Returns the type of this configuration.
     *
     * @return the configuration's type.
     */
    public final String getType() {
        return this.m_type;
    }

    /**
     *  Sets the type of this configuration.
     *
     * @param type the configuration's type.
     */
    public final void setType(String type) {
    	// Any casing of XQ_CONTAINER is normalised to upper case, so createElement and the type
    	// checks see one form. Other types are stored exactly as given, and a null type throws.
    	if (type.equalsIgnoreCase("XQ_CONTAINER")) {
    		this.m_type = type.toUpperCase();
    	} else {
    		this.m_type = type;
    	}
    }

    /**
     *  Returns the element (if any) in the directory service associated with this configuration.
     *
     * @return the directory service element for this configuration.
     */
    public final IElement getElement() {
        return this.m_element;
    }

    /**
     *  Sets the element (if any) in the directory service associated with this configuration.
     *
     * @param element the directory service element for this configuration.
     */
	public final void setElement(IElement element) {
        this.m_element = element;
    }

	/**
	 *  Creates and returns an IElement for this configuration with the given name.
     *
     * @param name name for the configuration
     * @return newly created element for this config with given name.
     */
    public IElement createElement(String name) {
        this.setName(name);
        String strPath = null;
        // Containers live under a fixed folder. For example, "c1" gives "/ESB Containers/c1".
        // Every other type gets its path from the helper. m_type must be set before this is
        // called.
        if ( this.m_type.equalsIgnoreCase( "XQ_CONTAINER" ) ) {
        	strPath = "/ESB Containers/" + m_name;
        }  else {
            strPath = XQConfigHelper.buildPath(m_name, m_type);
        }

        // This replaces any element held before and marks the new element with release string
        // "5.0".
        m_element = ElementFactory.createElement(strPath, m_type, "5.0");
        return m_element;
    }

    /**
     *  Reads and parses a DOM Element from an XML file.
     *
     * @param filename the file to parse.
     * @param validate flag indicating if the XML should be validated.
     * @return a DOM element parsed from the given file.
     */
    private Element readXMLFile(String filename, boolean validate) throws XQConfigurationException {
        return parseXML(filename, validate, true);
    }

    /**
     *  Parses some XML.
     *
     * @param xml the XML string to parse.
     * @param validate flag indicating if the XML should be validated.
     * @return a DOM element parsed from the given XML.
     */
    private Element parseXML(String xml, boolean validate) throws XQConfigurationException {
        return parseXML(xml, validate, false);
    }

    /**
     *  Parses some XML either from an XML string or file.
     *
     * @param source the XML string or file to parse.
     * @param validate flag indicating if the XML should be validated.
     * @param isFile flag indicating if <code>source</code> should be parsed as a file or XML string.
     * @return a DOM element parsed from the given XML.
     */
    private Element parseXML(String source, boolean validate, boolean isFile) throws XQConfigurationException {
        DocumentBuilder parser = null;
        try {
            if (validate) {
                // Validation builds the schema location from system properties, so it fails with
                // XQConfigurationException if neither home property is set.
                DocumentBuilderFactory dbf = DOMUtils.getNewDocumentBuilderFactory(buildSchemaLocation(true));
                parser = DOMUtils.getDocumentBuilder(dbf);
            } else {
                parser = DOMUtils.getDocumentBuilder(false);
            }

            Document xmlDocument = null;
            if (isFile) {
                xmlDocument = parser.parse(URLUtil.makeFileURL(source));
            } else {
                xmlDocument = parser.parse(new InputSource(new StringReader(source)));
            }

            return xmlDocument.getDocumentElement();
        } catch (Exception x) {
            throw new XQConfigurationException("Error while reading XML file", x);
        }
    }

    private String buildSchemaLocation(boolean addRuleNS) throws XQConfigurationException {
        String esbHome = System.getProperty("bradetec.home");
        String xqHome;

        // bradetec.home takes priority over com.bradetec.xq.home. With it set, the home becomes
        // something like <home>/ESB<major.minor>. The other property is used as the home directory
        // directly.
        if (esbHome != null && !esbHome.equals(""))
        {
        	xqHome = esbHome + File.separator + "ESB" + Version.getMajorMinorVersion();
        }
        else
        {
            String sednaV2Home = System.getProperty("com.bradetec.xq.home");
            if (sednaV2Home == null || sednaV2Home.equals("")) {
                throw new XQConfigurationException("bradetec.home or com.bradetec.xq.home is not defined");
            }
            else
            {
            	xqHome = sednaV2Home;
            }
        }

        // Scan the string for any spaces - if any are found, replace them with %20
        String schemaRoot = URLUtil.makeFileURL(xqHome + SystemData.getFileSeparator() + "schema" + SystemData.getFileSeparator());
        // Spaces are escaped so the location stays a single token. The schemaLocation attribute
        // separates its namespace/location pairs with whitespace.
        schemaRoot = replaceText(schemaRoot, " ", "%20");
        String schemaDir = schemaRoot + "/";
        String typeSchemaLoc =  schemaDir + XQConfigHelper.getSchema(m_type);
        String ruleSchemaLoc = schemaDir + "rule.xsd";
        String result = "http://www.bradetec.com/sonicxq " + typeSchemaLoc;

        if (addRuleNS) {
            result = result + " http://www.bradetec.com/rule " + ruleSchemaLoc;
        }

        return result;
    }

    /**
     * Recursive replace-all that goes one level deeper per match. Because it rescans from the
     * start, a replacement containing the search text would never end, but with " " and "%20" it
     * always terminates.
     */
    private String replaceText(String aSource, String aToReplace,
            String aReplacement)
    {
        int pos = aSource.indexOf(aToReplace);
        if (pos == -1) {
            return aSource;
        }
        else {
            return replaceText(aSource.substring(0,pos) + aReplacement +
                    aSource.substring(pos+aToReplace.length()), aToReplace, aReplacement);
        }
    }

    public long getCreationTimestamp() {
        return this.m_creationTimestamp;
    }

    public long getLastModified() {
        return this.m_lastModified;
    }

    public void setLastModified(long timestamp) {
        this.m_lastModified = timestamp;
    }

}
