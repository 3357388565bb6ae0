package com.bradetec.xqimpl.util.xml;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.Configuration;
import net.sf.saxon.Controller;
import net.sf.saxon.TransformerFactoryImpl;
import net.sf.saxon.dom.NodeOverNodeInfo;
import net.sf.saxon.event.Builder;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.value.SequenceExtent;
import net.sf.saxon.value.Value;
import net.sf.saxon.xpath.StandaloneContext;
import net.sf.saxon.xpath.XPathEvaluator;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.apache.xerces.jaxp.SAXParserFactoryImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Simple utility class that manages XSLT and XPath processing.
 * 
 * <pre>
 * 
 * An example of usage:
 * 
 *  XMLUtils utils = new XMLUtils();
 * 
 *  // Construct a list of namespaces manually
 *  List namespaces = new ArrayList();
 *  namespaces.add(new Namespace("ns0", namespaceUri));
 *  utils.setNamespaces(namespaces);
 * 
 *  // Load in an XML document from somewhere.  In this example, we are loading them from the classpath
 *  ClassLoader classLoader = this.getClass().getClassLoader();
 *  InputStream is1 = classLoader.getResourceAsStream("XITestDoc1.xml");
 *  InputStream is2 = classLoader.getResourceAsStream("XITestStylesheet1.xsl");
 *   
 *  // Read the stream into a string
 *  String xml = copy(is1);
 * 
 *  // Now perform node selection that returns a sequence of nodes, and print out the results
 *  Value nodes = utils.computeXPath(xml, "//ns0:Field04");
 *  System.out.println(nodes);
 * 
 *  List l = nodes.getList();
 * 
 *  for (int i = 0; i &lt; l.size(); i++)
 *  {
 *      AtomicValue val = (AtomicValue)l.get(i);
 *      String value = val.getStringValue();
 *   
 *      // Note that empty elements are not automatically stripped out, so you have to deal with them
 *      if (value.length() > 0)
 *      {
 *          System.out.println("Field04 = " + val.getStringValue());
 *      }
 *  }
 * 
 *  // Now perform some scalar computations...   
 *  Value nbrDups = utils.computeXPath(xml, "count(//*[dup eq name()])");
 *  System.out.println(nbrDups);
 *  
 *  // And ultimately more complex computations like concatenating those same elements as before
 *  Value val2 = utils.computeXPath(xml, "concat('[ '," +
 *                                          "string-join(" +
 *                                              "//ns0:Field04/string()" +
 *                                           ", ', ')" +
 *                                       ",' ]')");
 * 
 *  System.out.println(val2);
 * 
 *  // And then... do an XSLT computation...
 *  String xmlResult = utils.computeXSLT(xml, new StreamSource(is2));
 *  System.out.println(xmlResult);
 * </pre>
 * 
 * 
 *
 */
public class XMLUtils 
{       
    private TransformerFactory      m_tfrmFactory;
    private Transformer             m_transformer;
    private Configuration           m_configuration;
    private StandaloneContext       m_staticContext;

    /**
     * Constructs a new XMLUtil object.
     * 
     * @throws TransformerConfigurationException
     */
    public XMLUtils() throws TransformerConfigurationException
    {
        // Create a transformer factory object
        m_tfrmFactory = new TransformerFactoryImpl();

        // Ask the factory for a transformer, which shouldn't be specialized to perform
        // either XSLT or XPath processing, as the underlying configuration in the
        // transformer knows how to deal with that
        m_transformer = m_tfrmFactory.newTransformer();
        
        // Get the configuration from the transformer, as that configuration applies
        // to how we perform the XPath processing
        m_configuration = ((Controller)m_transformer).getConfiguration();
        m_staticContext = new StandaloneContext(m_configuration); 
    }
    
    /**
     * Sets the namespace map used when computing XPath queries.
     * 
     * @param namespaces    A map of prefix/value pairs.
     */
    public void setNamespaces(Map namespaces)
    {
        if (null != namespaces)
        {
            Iterator keyIter = namespaces.keySet().iterator();
            while (keyIter.hasNext())
            {
                String key = (String)keyIter.next();
                String value = (String)namespaces.get(key);
                m_staticContext.declareNamespace(key, value);
            }
        }
    }

    /**
     * Sets the list of namespaces used when computing XPath queries.
     * 
     * @param namespaces    A list of Namespace objects
     */
    public void setNamespaces(List namespaces)
    {
        if (null != namespaces)
        {
            Iterator listIter = namespaces.iterator();
            while (listIter.hasNext())
            {
                Namespace namespace = (Namespace)listIter.next();
                m_staticContext.declareNamespace(namespace.getPrefix(), namespace.getNamespaceUri());
            }
        }
    }
    

    /**
     * The initial entry point of XPath calculations, which uses a string XML serialization as the
     * source document.  This is the easiest full-featured method of running through a series of 
     * experiments, although not necessary the most efficient programmatically.
     * 
     * @param xml       An XML document to perform an XPath calculation on
     * @param xpath     An XPath query to run.
     * 
     * @return          The result as a value object, which can be a scalar or a sequence of nodes.
     * @throws TransformerException
     */
    public Value computeXPath(String xml, String xpath) throws TransformerException
    {
        InputSource source = new InputSource(new StringReader(xml));
        return computeXPath(Builder.build(new SAXSource(source), null, m_configuration), xpath);
    }

    /**
     * This is a secondary entry point where the source document is the document that owns
     * the given element.
     * 
     * @param element   The element whose owner document the XPath computation is performed on.
     * @param xpath     An XPath query to run.
     * 
     * @return          The result as a value object, which can be a scalar or a sequence of nodes.
     * @throws TransformerException
     */
    public Value computeXPath(Element element, String xpath) throws TransformerException
    {
        DOMSource source = new DOMSource(element.getOwnerDocument());
        
        XPathEvaluator evaluator = new XPathEvaluator(source);
        
        evaluator.setStaticContext(m_staticContext);
        SequenceIterator iter = evaluator.createExpression(xpath).rawIterator();
        return new SequenceExtent(iter);
    }

    /**
     * The inner call that performs the actual XPath logic on an already constructed document.
     * This differs from the other method in that the other method is essentially a
     * "constructor" plus a Configuration-based XPath query.
     * 
     * @param nodeInfo  The XML document to perform an XPath calculation on
     * @param xpath     An XPath query to run.
     * 
     * @return          The result as a value object, which can be a scalar or a sequence of nodes.
     * @throws TransformerException
     */
    public Value computeXPath(NodeInfo nodeInfo, String xpath) throws TransformerException
    {
        XPathEvaluator evaluator = new XPathEvaluator(nodeInfo);
        evaluator.setStaticContext(m_staticContext);

        SequenceIterator iter = evaluator.createExpression(xpath).rawIterator();
        return new SequenceExtent(iter);
    }

    /**
     * This is XSLT calculation, which is entered from an already constructed TransformerFactory
     * object.  A stylesheet and source document are given, with resulting serialized XML as
     * the result.
     * 
     * @param xml           An XML document in serialization
     * @param stylesheet    A source for the XSLT stylesheet.
     * 
     * @return              The resulting XML in serialization.   
     * @throws TransformerException
     */
    public String computeXSLT(String xml, StreamSource stylesheet) throws TransformerException
    {
        StreamSource streamSource = new StreamSource(new StringReader(xml));
        Transformer transformer = m_tfrmFactory.newTransformer(stylesheet);
        StringWriter writer = new StringWriter();
        transformer.transform(streamSource, new StreamResult(writer));

        return writer.toString();
    }
    
    /**
     * Convenience call taking both the document and the stylesheet as strings.
     * 
     * @param xml           An XML document
     * @param stylesheet    An XSLT stylesheet.
     * 
     * @return              A serialization of the resulting XML.
     * 
     * @throws TransformerException
     */
    public String computeXSLT(String xml, String stylesheet) throws TransformerException
    {
        StreamSource streamSource = new StreamSource(new StringReader(xml));
        StreamSource stylesheetSource = new StreamSource(new StringReader(stylesheet));
        Transformer transformer = m_tfrmFactory.newTransformer(stylesheetSource);
        StringWriter writer = new StringWriter();
        transformer.transform(streamSource, new StreamResult(writer));

        return writer.toString();
    }
    
    /**
     * Transforms a source document with a stylesheet read from a reader.
     * @param xml           The XML document to use.
     * @param stylesheetReader  A reader for the stylesheet.
     * 
     * @return              A serialization of the resulting XML (which can also be a text document).
     * 
     * @throws TransformerException
     */
    public String computeXSLT(Source xml, Reader stylesheetReader) throws TransformerException
    {
        InputSource inputSource = new InputSource(stylesheetReader);
        SAXSource stylesheetSAXSource = new SAXSource(inputSource);
        Transformer transformer = m_tfrmFactory.newTransformer(stylesheetSAXSource);
        StringWriter writer = new StringWriter();
        transformer.transform(xml, new StreamResult(writer));

        return writer.toString();
    }
    
    /**
     * Returns an create DOM Document pointed to by a reader
     * 
     * @param reader    The reader to create the DOM Document from.
     * @return          The DOM Document created by this method. 
     * @throws TransformerException
     */
    public Document createDOMDocument(Reader reader) throws TransformerException
    {
        NodeInfo nodeInfo = createNodeInfo(reader);
        
        // Wrap the SAXON-based node info as a DOM node
        Node node = NodeOverNodeInfo.wrap(nodeInfo);

        // Now ask the node for its owner document
        return node.getOwnerDocument();
    }
    
    /**
     * Creates a SAXON-based node info document from an input source
     * 
     * @param inputSource       The input source to create the node info document from.
     * @return                  The NodeInfo document created by this method.
     * @throws TransformerException
     */
    public NodeInfo createNodeInfo(InputSource inputSource) throws TransformerException
    {
        return Builder.build(new SAXSource(inputSource), null, m_configuration);
    }
    
    
    /**
     * Returns an created NodeInfo (SAXON document) from a given reader.
     * 
     * @param reader    The reader to create the NodeInfo from.
     * @return          The NodeInfo document created by this method. 
     * @throws TransformerException
     */
    public NodeInfo createNodeInfo(Reader reader) throws TransformerException
    {
        return createNodeInfo(new InputSource(reader));
    }
    
    /**
     * Get a DOM node from a node info 
     * 
     * @param nodeInfo  The node info to wrap.
     * @return          A DOM node wrapping the node info.
     */
    public static Node getDOMNode(NodeInfo nodeInfo)
    {
        return NodeOverNodeInfo.wrap(nodeInfo);
    }
    
    /**
     * Returns a new SAXON transformer factory.
     * @return A new transformer factory.
     */
    public static TransformerFactory getTransformerFactory()
    {
        return new TransformerFactoryImpl();
    }

    /**
     * Returns a new Xerces SAXParserFactory
     * @return A new SAX parser factory.
     */
    public static SAXParserFactory getSAXParserFactory()
    {
        return new SAXParserFactoryImpl();
    }   

    public static DocumentBuilderFactory getDocumentBuilderFactory()
    {
        return new DocumentBuilderFactoryImpl();
    }

    /**
     * Escape certain characters in text only (not attributes).
     * Every '&lt;' and '&amp;' is escaped.
     * @param    text
     */
    public static String escapeElementContent( String text )
    {
        String escaped = text;

        if (text != null)
        {
            int len = text.length();
            StringBuffer escapedTextBuffer = new StringBuffer(len * 2);
            for (int i=0; i < len; i++)
            {
                char c = text.charAt(i);
                if (c == '<')
                {
                    escapedTextBuffer.append("&lt;");
                }
                else if (c == '&')
                {
                    escapedTextBuffer.append("&amp;");
                }
                else
                {
                    escapedTextBuffer.append(c);
                }
            }

            escaped = escapedTextBuffer.toString();
        }

        return escaped;
    }
}
