package com.bradetec.xqimpl.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.axis.utils.DOM2Writer;
import org.apache.xerces.dom.CoreDocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.ErrorHandler;

/**
 * DOM-related utility methods
 */
public class DOMUtils
{

	private static final ErrorHandler       s_errorHandler      = new DOMParserErrorHandlerImpl();
    private static final DocumentBuilderFactory s_factoryValidating = DocumentBuilderFactory.newInstance();
    static
    {
    	s_factoryValidating.setValidating(true);
    	s_factoryValidating.setNamespaceAware(true);
    	s_factoryValidating.setAttribute("http://xml.org/sax/features/validation", Boolean.TRUE);
    	s_factoryValidating.setAttribute("http://apache.org/xml/features/validation/schema", Boolean.TRUE);
    }   

    private static final DocumentBuilderFactory s_factoryNonValidating;
    static
    {
        s_factoryNonValidating = DocumentBuilderFactory.newInstance();
        s_factoryNonValidating.setValidating(false);
        s_factoryNonValidating.setNamespaceAware(true);
        s_factoryNonValidating.setAttribute("http://xml.org/sax/features/validation", Boolean.FALSE);
    }
    
    private static final DocumentBuilderFactory s_factoryNonValidatingNonLoadExternalDTD;
    static
    {
        s_factoryNonValidatingNonLoadExternalDTD = DocumentBuilderFactory.newInstance();
        s_factoryNonValidatingNonLoadExternalDTD.setValidating(false);
        s_factoryNonValidatingNonLoadExternalDTD.setNamespaceAware(true);
        s_factoryNonValidatingNonLoadExternalDTD.setAttribute("http://xml.org/sax/features/validation", Boolean.FALSE);
        s_factoryNonValidatingNonLoadExternalDTD.setAttribute("http://apache.org/xml/features/nonvalidating/load-external-dtd", Boolean.FALSE);
    }

    // lazily created by createDocument()
    private static       DocumentBuilder    s_builderNonValidating;
    
    // Property ID for validation
    public static final String VALIDATION_FEATURE_ID        = "http://xml.org/sax/features/validation";
    // Property ID for validation of  schema
    public static final String SCHEMA_VALIDATION_FEATURE_ID = "http://apache.org/xml/features/validation/schema";
    // Property ID for full checking of schema
    public static final String SCHEMA_FULL_CHECKING_FEATURE_ID  = "http://apache.org/xml/features/validation/schema-full-checking";
    // Property ID for 'non loaded' external DTD
    public static final String LOAD_EXTERNAL_DTD_FEATURE_ID = "http://apache.org/xml/features/nonvalidating/load-external-dtd";


    /**
     * retrieve non-validating Document
     * @return non-validating Document
     */
    public synchronized static Document createDocument()
    {
    	if (s_builderNonValidating == null)
    	{
    		try
    		{
    			s_builderNonValidating = getDocumentBuilder();
    		}
    		catch (ParserConfigurationException pce)
    		{
    			throw new RuntimeException("could not create Document node", pce);
    		}
    	}
    	return s_builderNonValidating.newDocument();
    }

    /**
     * Get a DocumentBuilderFactory with default features.
     */
    public static DocumentBuilderFactory getDocumentBuilderFactory(boolean validate)
    {
    	return getDocumentBuilderFactory(validate,true);
    }
    
    /**
     * Get a DocumentBuilderFactory with default features.
     */
    public static DocumentBuilderFactory getDocumentBuilderFactory(boolean validate, boolean loadExternalDtd)
    {
        return validate
            ? s_factoryValidating
            : loadExternalDtd? s_factoryNonValidating: s_factoryNonValidatingNonLoadExternalDTD;
    }
    
    /** Get a new validating document builder factory
     * @param schemaLocation external schema location, or null
     */
    public static DocumentBuilderFactory getNewDocumentBuilderFactory(String schemaLocation)
    {
    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	factory.setValidating(true);
    	factory.setNamespaceAware(true);
    	factory.setAttribute(DOMUtils.VALIDATION_FEATURE_ID, new Boolean(true));
    	factory.setAttribute(DOMUtils.SCHEMA_VALIDATION_FEATURE_ID, new Boolean(true));
    	if( schemaLocation != null )
    	{
    		factory.setAttribute("http://apache.org/xml/properties/schema/external-schemaLocation", schemaLocation );
    	}
    	return factory;
    }

    /**
     * get a non-validating DocumentBuilder using the default DocumentBuilderFactory
     * @throws ParserConfigurationException if the document can't be created
     */
    public static DocumentBuilder getDocumentBuilder() throws ParserConfigurationException
    {
        return getDocumentBuilder(s_factoryNonValidating);
    }

    /**
     * get a DocumentBuilder using the default DocumentBuilderFactory
     * @param validate - Should document be validated
     * @throws ParserConfigurationException if the document can't be created
     */
    public static DocumentBuilder getDocumentBuilder(boolean validate) 
    		throws ParserConfigurationException
    {
        return getDocumentBuilder(getDocumentBuilderFactory(validate));
    }
    
    /**
     * get a DocumentBuilder using the default DocumentBuilderFactory
     * @param validate - Should document be validated
     * @param loadExternalDtd - Should external dtd be loaded
     * @throws ParserConfigurationException if the document can't be created
     */
    public static DocumentBuilder getDocumentBuilder(boolean validate, boolean loadExternalDtd) 
    		throws ParserConfigurationException
    {
        return getDocumentBuilder(getDocumentBuilderFactory(validate,loadExternalDtd));
    }


    /**
     * get a DocumentBuilder using a specific DocumentBuilderFactory
     * @param factory - DocumentBuilderFactory being used to create Document
     * @param errorHandler - Error handler to use when creating DocumentBuilder
     * @throws ParserConfigurationException if the document can't be created
     */
    public static DocumentBuilder getDocumentBuilder(  DocumentBuilderFactory factory,
    												   ErrorHandler errorHandler ) 
    throws ParserConfigurationException
    {
        final DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(errorHandler);
        
        return builder;
    }


    /**
     * get a DocumentBuilder using a specific DocumentBuilderFactory
     * @param factory - DocumentBuilderFactory being used to create Document, default error handler
     * @throws ParserConfigurationException if the document can't be created
     */
    public static DocumentBuilder getDocumentBuilder(DocumentBuilderFactory factory) 
        throws ParserConfigurationException
    {
    	return getDocumentBuilder(factory, s_errorHandler);
    }

    /**
     * Returns the first descendant element of the given element with the given tag name.
     * If none are found then null is returned. Note that this method searches
     * all descendants, not only the immediate children
     *
     * @param element Parent element.
     * @param tagName Name of element.
     * @return the found element or null
     */
    public static Element getElementByTagName(Element element, String tagName)
    {
        NodeList nodeList = element.getElementsByTagName(tagName);
        if (nodeList.getLength() > 0)
        {
            return (Element) nodeList.item(0);
        }
        return null;
    }

    /**
     * Returns the first immediate child element of the given element with the given tag
     * name. If none are found then null is returned. Note that this method looks only
     * at the immediate children of this element
     *
     * @param element Parent element
     * @param name Name (local) of element.
     * @return the found element or null
     */
    public static Element getImmediateChildElementByName(Element element, String name)
    {
        Element result = null;

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            final Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE &&
                node.getLocalName().equals(name))
            {
                result = (Element)node;
                break;
            }
        }
        return result;
    }


    /**
     * Returns a list of all the child elements with the given local name
     *
     * @param element Parent element
     * @param name Name (local) of element.
     * @return the List of element objects, empty if none found
     */
    public static List getImmediateChildElementsByName(Element element, String name)
    {
        List elemList = new ArrayList();        

        NodeList nodeList = element.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++)
        {

            final Node node = nodeList.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE
                    && node.getLocalName().equals(name))
            {
                elemList.add(node);
            }
        }
        return elemList;
    }


    /**
     * Returns a list of all the child elements that match the given QName
     *
     * @param element Parent element
     * @param name QName of element.
     * @return the List of element objects, empty if none found
     */
    public static List getImmediateChildElementsByQName(Element element, QName name)
    {
        List result = new ArrayList();        

        NodeList nodeList = element.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); ++i)
        {
            final Node node = nodeList.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                QName  other = new QName(node.getNamespaceURI(), node.getLocalName());

                if (other.equals(name))
                {
                    result.add(node);
                }
            }
        }
        return result;
    }

    /**
     * Returns a list of all the immediate child elements of the given element.
     *
     * @param element Parent element
     * @return the List of element objects, empty if none found
     */
    public static List getImmediateChildElements(Element element)
    {
        List elemList = new ArrayList();        

        NodeList nodeList = element.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); ++i)
        {
            Node node = nodeList.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                elemList.add(node);
            }
        }
        return elemList;
    }

    /**
     * Returns the Text value (not subnodes) of this Node
     *
     * @param element Parent element.
     * @return the text value of this node, or null
     */
    public static String getFirstTextChildValue(Element element)
    {
        final Text firstText = getFirstTextChild(element);
        if (firstText != null)
        {
            return firstText.getData();
        } 
        else
        {
            return null;
        }
    }


    /**
     * Returns the Text value (not subnodes) of this Node
     *
     * @param element Parent element.
     * @return the Text node of this node, or null
     */
    public static Text getFirstTextChild(Element element)
    {
        return (Text)getFirstChildOfType(element, Node.TEXT_NODE);
    }


    /**
     * Returns the first child node of the given type
     *
     * @param element Parent element.
     * @param nodeTypeToGet node type to look for.
     * @return node matching the specified type or null
     */
    public static Node getFirstChildOfType(Element element, int nodeTypeToGet)
    {
        Node result = null;

        NodeList nodeList = element.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++)
        {
            final Node node = nodeList.item(i);
            if (node.getNodeType() == nodeTypeToGet)
            {
                result = node;
                break;
            }
        }
        return result;
    }


    /**
     * Returns the text value of the immediate child text node of the first descendant element
     * of the given parent element whose tag name is tagName
     *
     * @param element Parent element.
     * @param tagName Name of child element.
     * @return text value of child text node or null
     */
    public static String getFirstTextValueOfChild(Element element, String tagName)
    {
        Element e = DOMUtils.getElementByTagName(element, tagName);

        if (e == null)
        {
            return null;
        }
        else
        {
            return DOMUtils.getFirstTextChildValue(e);
        }
    }


    /**
     * Returns the text value of the immediate child text node of the immediate child element
     * of the given parent element whose local name is name
     *
     * @param element Parent element.
     * @param name Local name of the child element.
     * @return text value of the child text node or null
     */
    public static String getFirstTextValueOfImmediateChild(Element element, String name)
    {
        final Element e = DOMUtils.getImmediateChildElementByName(element, name);

        if (e == null)
        {
            return null;
        }
        else
        {
            return DOMUtils.getFirstTextChildValue(e);
        }
    }


    /**
     * Returns the first child element of the given element 
     * 
     * @param element Parent element.
     */
    public static Element getFirstChildElement(Element element)
    {
        Element result = null;

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            final Node node = nodeList.item(i);
            if ( node.getNodeType() == Node.ELEMENT_NODE )
            {
                result = (Element)node;
                break;
            }
        }
        return result;
    }
        /**
         * Serialize doc to the specified Writer
         *
         * @param node document to serialize
         * @param writer writer to serialize XML on to
         */
        public static void serializeNodeToWriter(Node node, Writer writer )
        {
            if (node != null && node.getNodeType() == Node.DOCUMENT_NODE)
            {
                final Document document = (Document) node;
                if (document instanceof CoreDocumentImpl)
                {
                    
                    try
                    {
                        writer.write(getXMLHeaderFromCoreDoc((CoreDocumentImpl) document));
                    }
                    catch (IOException ex)
                    {
                        // Do nothing
                    }

                    DOM2Writer.serializeAsXML(
                        document.getDocumentElement(),
                        writer,
                        true);
                }
                else
                {
                    DOM2Writer.serializeAsXML(node, writer, false);
                }
            }
            else
            {
                DOM2Writer.serializeAsXML(node, writer, true);
            }
        }

        /**
         * Serializes an element to a String, optionally preceded by
         * an XML header taken from its owner document
         *
         * @param element element to serialize
         * @param includeHeader should XML header be output
         * @return String representation of the XML doc
         */
        public static String getElementAsString( Element element,
                                    boolean includeHeader )
        {
            StringWriter writer = new StringWriter();

            Document elementDoc = element.getOwnerDocument();

            if (elementDoc instanceof CoreDocumentImpl
                && includeHeader == true)
            {
                writer.write( getXMLHeaderFromCoreDoc((CoreDocumentImpl)elementDoc));
                DOM2Writer.serializeAsXML( element, writer, true, false );
            }
            else
            {
                DOM2Writer.serializeAsXML( element, writer, !includeHeader, false );
            }

            return writer.toString();
        }


        /**
         * Serialize all the child nodes of the given element to a String.
         *
         * @param element element to serialize
         * @return String representation of the XML nodes
         */
        public static String serializeChildNodes(Element element)
        {
            StringBuffer nodeStringBuffer = new StringBuffer();

            NodeList nodeList = element.getChildNodes();
            int listLength = nodeList.getLength();
            for (int i = 0; i < listLength; i++)
            {
                Node n = nodeList.item(i);

                nodeStringBuffer.append( DOM2Writer.nodeToString( n, true ) );
            }

            return nodeStringBuffer.toString();
        }


    private static String getXMLHeaderFromCoreDoc(CoreDocumentImpl doc)
    {
        String encoding = doc.getXmlEncoding();
        if (encoding == null)
        {
            encoding = "UTF-8";
        }
        String version = doc.getXmlVersion();
        if (version == null)
        {
            version = "1.0";
        }
        return "<?xml version = '" + version + "' encoding = '" + encoding + "' ?>" ;
    }


    /**
     * Create an xq: element within the document.
     *
     * @param doc the document for the newly created element
     * @param localName local name of the xq: element.
     * @return the new element
     */
    public static Element createXQElement(Document doc, String localName)
    {
	    
	    final StringBuffer xqName = new StringBuffer("xq:");
	    xqName.append(localName);
	    
	    
	    return doc.createElementNS("http://www.bradetec.com/sonicxq", xqName.toString());
    }
	

	/**
	 * Clones a node into an empty document
	 */
	public static Node cloneNode(Node node,  boolean deep)
	{

		final Document doc = DOMUtils.createDocument();
		return doc.importNode(node, deep);		
	}




	/**
	 * Utility method to strip the byte order mark off of a String passed in as XML
	 * @param str the string to check
	 * @throws IOException if reading the leading characters fails
	 * @return the string without its byte order mark, or null if no byte order mark is found
	 */
	 public static String stripByteOrderMark( String str )
		throws IOException
	{
		boolean utf16Mark = false;
		StringReader strReader = new StringReader(str);
			
		int i = strReader.read();
		// decoded text starts with the single mark character; the checks below read bytes as characters
		if ( i == 0xFEFF )
		{
			return str.substring(1);
		}
		int j = strReader.read();
		utf16Mark = ((i == 0xFF) & (j==0xFE)) ? true : false;
	
		if ( utf16Mark == true  )
		{
			StringBuffer strBuff = new StringBuffer(str); 
			strBuff.delete(0,2);
			return strBuff.toString();
		}
	
		// check for big endian format
		utf16Mark = ((i == 0xFE) & (j==0xFF)) ? true : false;
	
		if ( utf16Mark == true  )
		{
			StringBuffer strBuff = new StringBuffer(str); 
			strBuff.delete(0,2);
			return strBuff.toString();
		}
	
		// check for UTF-8 byte order mark
		int k = strReader.read();
	
		if ( i == 0xEF && j == 0xBB && k == 0xBF )
		{
			StringBuffer strBuff = new StringBuffer(str); 
			strBuff.delete(0,3);
			return strBuff.toString();
		}

		return null;
	}
}
