package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xq.XQConstants;
import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.util.DOMUtils;

import java.io.StringWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.axis.utils.DOM2Writer;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class that provides configuration helper methods for the XQ Configuration extensions.
 *
 */
public class XQConfigHelper
{
    /**
     * Type prefixes are stored lower-cased and matched case-insensitively against the start of a
     * type.
     */
    private static PartialConfig[] s_partialConfigs =
    {
        new PartialConfig ( "license".toLowerCase(), "licenses" ),
    };

    /**
     * Keys are lower-cased type names; values give the default directory, implementing class name
     * and schema, and an empty string means none.
     */
    private static HashMap s_fullConfigs = new HashMap();

    static
    {
        s_fullConfigs.put( "XQ_CONTAINER".toLowerCase(),
                           new FullConfig( "xqContainers", "com.bradetec.xqimpl.config.XQContainerConfig", "xqContainer.xsd" ) );

        s_fullConfigs.put( "process".toLowerCase(),
                           new FullConfig( "xqProcesses", "com.bradetec.xqimpl.config.XQProcessConfig", "process.xsd" ) );

        s_fullConfigs.put( "service".toLowerCase(),
                           new FullConfig( "xqServices", "com.bradetec.xqimpl.config.XQServiceConfig", "service.xsd" ) );

        s_fullConfigs.put( "serviceType".toLowerCase(),
                           new FullConfig( "xqServiceTypes", "com.bradetec.xqimpl.config.XQServiceTypeConfig", "serviceType.xsd" ) );

        s_fullConfigs.put( "endpoint".toLowerCase(),
                           new FullConfig( "xqEndpoints", "com.bradetec.xqimpl.config.XQEndpointConfig", "endpoint.xsd" ) );

        s_fullConfigs.put( "endpointType".toLowerCase(),
                           new FullConfig( "xqEndpointTypes", "com.bradetec.xqimpl.config.XQEndpointTypeConfig", "endpointType.xsd" ) );

        s_fullConfigs.put( "connection".toLowerCase(),
                           new FullConfig( "xqConnections", "com.bradetec.xqimpl.config.XQConnectionConfig", "connection.xsd" ) );

        s_fullConfigs.put( "connectionType".toLowerCase(),
                           new FullConfig( "xqConnectionTypes", "com.bradetec.xqimpl.config.XQConnectionTypeConfig", "connectionType.xsd" ) );

        s_fullConfigs.put( "file".toLowerCase(),
                           new FullConfig( "xqFiles", "com.bradetec.xqimpl.config.XQFileConfig", "" ) );

        s_fullConfigs.put( "accessor".toLowerCase(),
                           new FullConfig( "xqAccessors", "com.bradetec.xqimpl.config.XQAccessorConfig", "accessor.xsd" ) );

        s_fullConfigs.put( "wsdlType".toLowerCase(),
                           new FullConfig( "xqWSDLTypes", "com.bradetec.xqimpl.config.XQWSDLTypeConfig", "wsdlType.xsd" ) );

        s_fullConfigs.put( "wsdlPortType".toLowerCase(),
                           new FullConfig( "xqWSDLPortTypes", "com.bradetec.xqimpl.config.XQWSDLPortTypeConfig", "wsdlPortType.xsd" ) );

        s_fullConfigs.put( "params".toLowerCase(),
                           new FullConfig( "xqParams", "", "params.xsd" ) );

        s_fullConfigs.put( "license/sonicxq/container".toLowerCase(),
                           new FullConfig( "licenses/sonicxq/container", "", "" ) );

        s_fullConfigs.put( "license/sonicxq".toLowerCase(),
                           new FullConfig( "licenses/sonicxq", "", "" ) );
    }
    
    //find whether the given key is one of the hidden service types
    public static boolean isHiddenService(String key){
        // These service type names are compared exactly, so case matters.
        if("WSInvocationComponentType".equals(key)
                || "DebugServiceInterceptorType".equals(key)
                || "ESBRunServiceType".equals(key)
                || "AsynchServiceType".equals(key)){
            return true;
        }
        return false;
    }

    /**
     *  Find the full config element for the given type.
     *
     * @return Config element for the type, or null if one was not found.
     */
    private static FullConfig findFullConfig(
        String type )
    {
        // Keys are stored lower-cased, so lookups are case-insensitive; a null type throws
        // NullPointerException here.
        if ( !( s_fullConfigs.containsKey(type.toLowerCase()) ) )
            return null;

        return( (FullConfig) s_fullConfigs.get(type.toLowerCase()) );
    }

    /**
     *  Find the partial config element for the given type.
     *
     * @return partial Config element for the type, or null if one was not found.
     */
    private static PartialConfig findPartialConfig(
        String type )
    {
        for ( int i = 0; i < s_partialConfigs.length; i++ )
        {
            PartialConfig c = s_partialConfigs[i];

            String s = c.m_type;

            // This is a case-insensitive prefix test, so "license/anything" matches the "license"
            // entry and the remainder of the type is kept as a suffix by getDirectory.
            if ( type.regionMatches(true,0,s,0,s.length()) )
                return c;
        }
        return null;
    }

    /**
     * Build a full path from a given parent name and relative path.
     * @return a full path from a given parent name and relative path
     **/
    public static String buildPath( String relPath, String parent )
    {
        StringBuffer sb = new StringBuffer();

        if ( ( parent != null ) && ( !parent.equals("") ) )
        {
             String s = getDirectory(parent);
             if ( s != null )
                 sb.append ( s );
        }

        if ( ( relPath != null ) && ( !relPath.equals("") ) )
        {
            // A separator is added only when the parent directory gave a prefix and relPath has no
            // slash of its own; for example relPath "a" with parent "service" gives
            // "/xqServices/a".
            if ( ( ( sb.length() > 0 ) ) &&
                 ( !relPath.startsWith("/") ) )
                sb.append("/");

            sb.append ( relPath );
        }

        // The leading slash is added only when something was appended and it has none yet, so two
        // null or empty inputs yield "" rather than "/".
        if ( ( sb.length() > 0 ) && ( sb.charAt(0) != '/' ) )
            sb.insert(0,"/" );

        return sb.toString();
    }

    /**
     * Return the classname associated with the given type.
     * A null result indicates type not found.
     * @return Return the classname associated with the given type.
     **/
    public static String getClassname( String type )
    {
        // A null type yields the empty string, the same result as a known type without a class,
        // not the null used for unknown types.
        if ( type == null )
            return "";

        FullConfig c = findFullConfig ( type );

        if ( c != null )
            return c.m_classname;

        if ( findPartialConfig ( type ) != null )
            return "";

        // Check for special cases...

        if ( type.startsWith("file/") )
            return getClassname ( "file" );

        if ( type.startsWith ( "license/sonicxq/container/" ) )
            return getClassname ( "license/sonicxq/container" );

        return null;
    }

    /**
     * Return the schema name associated with the given type.
     * @return return the schema name associated with the given type
     **/
    public static String getSchema( String type )
    {
        if ( type == null )
            return null;

        FullConfig c = findFullConfig ( type );

        if ( c == null )
        {
            // Check for special cases...

            if ( type.startsWith("file/") )
                c = findFullConfig("file");
            else if ( type.startsWith("license/sonicxq/container/") )
                c = findFullConfig("license/sonicxq/container");
        }

        return (c == null) ? null : c.m_schema;
    }

    /**
     * Return the default directory associated with the given type.
     * A null result indicates type not found.
     * @return Return the default directory associated with the given type.
     **/
    public static String getDirectory( String type )
    {
        if ( type == null )
            return "";

        FullConfig c = findFullConfig ( type );

        if ( c != null )
            return c.m_directory;

        // Full configs are checked first, so "license/sonicxq" and "license/sonicxq/container"
        // resolve to their own directories before the partial "license" prefix rule is applied.
        PartialConfig pc = findPartialConfig ( type );

        // The suffix is taken from the original type, keeping its case; for example "license/abc"
        // maps to "licenses/abc".
        if ( pc != null )
            return pc.m_directory + type.substring(pc.m_type.length());

        // Check for special cases...

        if ( type.startsWith("file/") )
            return getDirectory ( "file" ) + type.substring( "file".length() );
        else if ( type.startsWith("license/sonicxq/container/") )
            return getDirectory ( "license/sonicxq/container" ) + type.substring( "license/sonicxq/container".length() );

        return null;
    }

    /**
     * Simple factory method that returns an <code>IConfiguration</code> object
     * to satisfy the given type.
     *
     * @return  the new configuration object instance or null if unknown type
     * @param   type the configuration type
     */
    public static IConfiguration createConfigObject( String type )
    {
        XQConfiguration config = null;

        if ( type == null )
            return null;
        else if ( type.equalsIgnoreCase( "XQ_CONTAINER" ) )
            config = new XQContainerConfig();
        else if ( type.equalsIgnoreCase( "service" ) )
            config = new XQServiceConfig();
        else if ( type.equalsIgnoreCase( "serviceType" ) )
            config = new XQServiceTypeConfig();
        else if ( type.equalsIgnoreCase( "endpoint" ) )
            config = new XQEndpointConfig();
        else if ( type.equalsIgnoreCase( "endpointType" ) )
            config = new XQEndpointTypeConfig();
        else if ( type.equalsIgnoreCase( "connection" ) )
            config = new XQConnectionConfig();
        else if ( type.equalsIgnoreCase( "connectionType" ) )
            config = new XQConnectionTypeConfig();
        else if ( type.equalsIgnoreCase( "file" ) )
            config = new XQFileConfig();
        else if ( type.equalsIgnoreCase( "process" ) )
            config = new XQProcessConfig();
        else if ( type.equalsIgnoreCase( "params" ) )
            config = new XQParamsConfig();
        else if ( type.equalsIgnoreCase( "accessor" ) )
            config = new XQAccessorConfig();
        else if ( type.equalsIgnoreCase( "wsdlType" ) )
            config = new XQWSDLTypeConfig();
        else if ( type.equalsIgnoreCase( "wsdlPortType" ) )
            config = new XQWSDLPortTypeConfig();
        else if ( type.toLowerCase().startsWith( "license/sonicxq/container".toLowerCase() ) )
            config = new XQLicenseCodeConfig();
        else if ( type.toLowerCase().startsWith( "license/sonicxq".toLowerCase() ) )
            config = new XQLicenseTimestampConfig();
        else if ( type.startsWith( "file/" ) )
            config = new XQFileConfig();

        return config;
    }

    /**
     * Retrieve the "name" from the given config element.
     * @return the "name" attribute of the given element.
     */
    public static String getNameFromXML( Element elem )
    {
        return ( (elem == null) ? null : elem.getAttribute("name") );
    }

    public static void createConfigElement ( Node node, IElement element, Object target, boolean collapse )
        throws XQConfigurationException
    {
        createConfigElement ( node, element, target, collapse, false );//false: not inside xmlParam
    }

	// helper method to recurse through document structure and add elements
	private static void createConfigElement ( Node node, IElement element, Object target, boolean collapse, boolean insideXmlParam )
		throws XQConfigurationException
	{
		if ( node == null )
			return;

		//
		// Determine our target object...
		//
		IAttributeSet myAttributes = null;
		IAttributeList myAttributeList = null;

		if ( target != null )
		{
			if ( target instanceof IAttributeSet )
				myAttributes = (IAttributeSet)target;
			else if ( target instanceof IAttributeList )
				myAttributeList = (IAttributeList)target;
		}

		try
		{
			switch ( node.getNodeType() )
			{
			case Node.DOCUMENT_NODE:
				// Document node -- process just the children
				NodeList children = node.getChildNodes();

				for ( int i = 0; i < children.getLength(); i++ )
					createConfigElement( children.item(i), element, null, collapse, false );

				break;

			case Node.ELEMENT_NODE:
				// Create one attribute set per element node

				String nodeName = node.getLocalName();
				// The whole itinerary subtree is stored as one serialized string and its children
				// are not recursed into.
				if(nodeName.equals("itinerary")){
                    // the itinerary is stored as a single serialized XML attribute
                    String prefix = node.getPrefix();
                    // An unprefixed itinerary gets a default namespace declaration so the
                    // serialized text keeps its namespace.
                    if(prefix == null || prefix.length() == 0){
                        ((Element)node).setAttribute("xmlns", IConfigConstants.NAMESPACE_URI);
                    }
                    StringWriter stringWriter= new StringWriter();
                    DOM2Writer.serializeAsXML( node, stringWriter, true, false);
                    //we need to use the original target of this ELEMENT_NODE "itinerary"
                    if(myAttributes == null)
                        myAttributes = element.getAttributes();
                    
                    myAttributes.setStringAttribute("itinerary", stringWriter.toString());
                    break;
				}
				
				NodeList members = node.getChildNodes();
				NamedNodeMap attributes = node.getAttributes();
				IAttributeSet set = null;
				IAttributeList list = null;

				Node nameattr = attributes.getNamedItem ( "name" );
				// A named element becomes its own attribute set keyed by that name, a new item of
				// the parent list, or the root set when there is neither, and records its element
				// name as "type".
				if ( (nameattr != null) && nameattr.getNodeValue () != null )
				{
					if (myAttributeList != null)
						set = myAttributeList.addNewAttributeSetItem();
					else if (myAttributes == null)
						set = element.getAttributes();
					else
						set = myAttributes.createAttributeSet ( nameattr.getNodeValue() );

					// Add the "Type" attribute.
					set.setStringAttribute( "type", nodeName );
				}
				else
				{
					if ( members != null )
					{
						// add this item as an attribute set
						if ( !nodeName.equals("exitEndpoint_list") && !nodeName.endsWith("_list") )
						{
							if ( myAttributes != null )
								set = myAttributes.createAttributeSet( nodeName );
							else if ( myAttributeList != null )
								set = myAttributeList.addNewAttributeSetItem();
						}
						else
							list = myAttributes.createAttributeList ( nodeName );
					}
				}

				// add all attributes...
				for ( int i = 0; i < attributes.getLength(); i++ )
				{
					Node a = attributes.item(i);

					String uri = a.getNamespaceURI();

					// namespace declarations and schema-instance attributes are not stored
					if ( (uri != null) &&
						 uri.startsWith("http://www.w3.org") &&
						 (uri.endsWith("xmlns/") || uri.endsWith("XMLSchema-instance")) )
					{
						continue;	// Skip
					}

					// If no set was created above, for example when neither a parent set nor a
					// parent list exists, this throws and is reported as an
					// XQConfigurationException.
					set.setStringAttribute( a.getNodeName(), a.getNodeValue() );
				}

                // add a member for params and for exitPoint list...
				
				if (!insideXmlParam && ( collapse || !nodeName.equals("xmlParam") ) )
				{
				    if ( members != null )
					{   
					    for ( int i = 0; i < members.getLength(); i++ )
						{
	                        if ( !nodeName.equals("exitEndpoint_list") && !nodeName.endsWith("_list") )
	                        {
	                            if ( nodeName.equals( "xmlParam" ) ){//since inside an xmlParam,all elements are content
	                                // Children of an xmlParam are flagged so that any element
	                                // below is stored as serialized content, not as nested sets.
	                                createConfigElement( members.item(i), element, set, collapse, true );
	                            }else{//can have sub elements
	                                createConfigElement( members.item(i), element, set, collapse, false );
	                            }
	                        }
	                        else
	                        {//can't have sub elements
	                            createConfigElement( members.item(i), element, list, collapse, false );
	                        }
					    }
					}
				}
				else
				{
					StringWriter w = new StringWriter();
					DOMUtils.serializeNodeToWriter( DOMUtils.getFirstChildElement((Element)node), w );
					set.setStringAttribute("value", w.toString() );
				}
				    
				break;

			case Node.TEXT_NODE:
				String value = node.getNodeValue();
				// Whitespace-only text between elements is ignored.
				if ( value != null && !value.trim().equals("") )
				{
					value = stringDump( node );

					if ( myAttributes != null )
						myAttributes.setStringAttribute( "value", value );
				}

				break;
			}
		}
		catch ( Exception e )
		{
			// Every failure, including runtime exceptions, is wrapped so callers see a single
			// exception type.
			throw new XQConfigurationException("Failed to create element in Directory Service", e);
		}
	}

    /**
     * Add parameters from the given parameters configuration to the given
     * root configuration.
     *
     * @param config The populated XQParameters object.
     * @param root   The root configuration
     * @throws XQConfigurationException if the configuration can't be written
     */
    public static void populateParams(
        XQParameters    config,
        IAttributeSet   root )
    throws XQConfigurationException
    {
		Map				m = config.getAllInfo();

		try
		{
			for ( XQParameterInfo info : (Collection<XQParameterInfo>) m.values() )
			{
				IAttributeSet arg = root.createAttributeSet ( info.getName() );

				arg.setStringAttribute( "name", info.getName() );

				// When a reference URL is present it is stored instead of the inline value for
				// both parameter types.
				String v = info.getRef(); // might be null

				if ( v != null )
					arg.setStringAttribute( "url", v );

				// Type codes other than 1 and 2 get only the name and url attributes, with no
				// "type".
				switch ( info.getType() )
				{
				case XQConstants.PARAM_STRING: // string parameter

					if ( v == null )
						arg.setStringAttribute( "value", info.getValue() );

					arg.setStringAttribute( "type", "stringParam" );
					break;

				case XQConstants.PARAM_XML: // XML parameter
					if ( v == null )
					{
						v = info.getValue();

						// An XML parameter without a string value is serialized from its DOM value
						// object, which must then be an Element.
						if ( v == null )
						{
							StringWriter w= new StringWriter();
							DOM2Writer.serializeAsXML( (Element)info.getValueObject(), w, true, false );
							v = w.toString();
						}

						arg.setStringAttribute( "value", v );
					}

					arg.setStringAttribute( "type", "xmlParam" );
					break;
				}
			}
		}
		catch ( Exception e )
		{
			throw new XQConfigurationException("Failed to write parameters to DS", e);
		}
    }

	/**
	 * Create a set/value subset.
	 * @throws ConfigException
	 */
	static void createSingleElementSet ( IAttributeSet parent, String myname, String val )
		throws ConfigException
	{
		IAttributeSet	a;

		a = parent.createAttributeSet ( myname );
		a.setStringAttribute( "value", val );
	}

    /** Dumps the given DOM node to a String. */
    public static String stringDump( final Node node )
    {
        StringBuffer sb = new StringBuffer();

        if ( node == null )
            return null;

        // Elements with their attributes and children, text, CDATA, entity references and
        // processing instructions are written into the returned string.
        final short type = node.getNodeType();

        switch (type)
        {
            case Node.DOCUMENT_NODE:
                {
                    final Document doc = (Document)node;
                    sb.append(stringDump(doc.getDocumentElement()));
                    break;
                }
            case Node.ELEMENT_NODE:
                {
                    sb.append('<');
                    sb.append(node.getNodeName());

                    final Attr[] attrs = sortAttributes(node.getAttributes());
                    for(int i=0; i < attrs.length; ++i)
                    {
                        final Attr attr = attrs[i] ;
                        sb.append(' ');
                        sb.append(attr.getNodeName());
                        sb.append("=\"");
                        final String aval = attr.getNodeValue();
                        sb.append(normalize(aval));
                        sb.append('"');
                    }
                    sb.append('>');

                    final NodeList children = node.getChildNodes();
                    if (children != null)
                    {
                        for (int i = 0; i < children.getLength(); ++i)
                            sb.append(stringDump( children.item(i) ));
                    }
                    break;
                }

            case Node.ENTITY_REFERENCE_NODE:
                {
                    sb.append('&');
                    sb.append(node.getNodeName());
                    sb.append(';');
                    break;
                }

            case Node.CDATA_SECTION_NODE:
            {
                sb.append("<![CDATA[");
                sb.append(node.getNodeValue());
                sb.append("]]>");
                break;
            }

            case Node.TEXT_NODE:
                {
                    sb.append(node.getNodeValue());
                    break;
                }

            case Node.PROCESSING_INSTRUCTION_NODE:
                {
                    sb.append("<?");
                    sb.append(node.getNodeName());

                    final String text = node.getNodeValue();
                    if (text != null && text.length() > 0)
                    {
                        sb.append(' ');
                        sb.append(text);
                    }
                    sb.append("?>");
                    break;
                }
            default:
                // ignore other node types
        }

        if (type == Node.ELEMENT_NODE)
        {
            sb.append("</");
            sb.append(node.getNodeName());
            sb.append('>');
        }

        return sb.toString();
    }

    /** Returns a sorted list of attributes. */
    public static Attr[] sortAttributes(final NamedNodeMap attrs)
    {
        final int len = (attrs != null) ? attrs.getLength() : 0;
        final Attr array[] = new Attr[len];
        for (int i=0; i<len; ++i)
            array[i] = (Attr)attrs.item(i);

        // selection sort by attribute name
        for (int i=0; i<len-1;++i)
        {
            String name  = array[i].getNodeName();
            int    index = i;
            for (int j=i+1; j<len; ++j)
            {
                final String curName = array[j].getNodeName();
                // Names are compared with String.compareTo, so ordering is by UTF-16 code unit and
                // uppercase sorts before lowercase.
                if (curName.compareTo(name) < 0)
                {
                    name  = curName;
                    index = j;
                }
            }
            if (index != i)
            {
                final Attr temp  = array[i];
                array[i]         = array[index];
                array[index]     = temp;
            }
        }
        return (array);
    }

    /** Normalizes the given string. */
    public static String normalize(final String s)
    {
        final StringBuffer str = new StringBuffer();
        final int len = (s != null) ? s.length() : 0;
        for (int i=0; i< len ; ++i)
        {
            final char ch = s.charAt(i);
            switch (ch)
            {
                case '<':
                    {
                        str.append("&lt;");
                        break;
                    }
                case '>':
                    {
                        str.append("&gt;");
                        break;
                    }
                case '&':
                    {
                        str.append("&amp;");
                        break;
                    }
                case '"':
                    {
                        str.append("&quot;");
                        break;
                    }
                // Line breaks become numeric character references, for example '\n' becomes
                // "&#10;".
                case '\r':
                case '\n':
                    {
                        str.append("&#");
                        str.append(Integer.toString(ch));
                        str.append(';');
                        break;
                    }
                default :
                    {
                        str.append(ch);
                        break;
                    }
            }
        }
        return (str.toString());
    }

    /**
     * Default directory, implementing class name and schema name for one configuration type.
     */
    private static class FullConfig
    {
        String  m_directory;
        String  m_classname;
        String  m_schema;

        FullConfig ( String directory, String classname, String schema )
        {
            m_directory = directory;
            m_classname = classname;
            m_schema = schema;
        }
    }

    /**
     * A type prefix and the directory that replaces it when building a directory for a longer
     * type.
     */
    private static class PartialConfig
    {
        String  m_type;
        String  m_directory;

        PartialConfig ( String type, String directory )
        {
            m_type = type;
            m_directory = directory;
        }
    }
}
