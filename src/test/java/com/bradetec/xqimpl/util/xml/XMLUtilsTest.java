/*
 * Tests XMLUtils XPath and XSLT over a small document in the urn:t namespace, using Saxon, and
 * SaxonEnumerationHolder's view of a result. Namespace prefixes are set on the XMLUtils before
 * computeXPath is called, either as a list of Namespace objects or as a map of prefix to URI. The
 * prefix does not have to appear in the document; only the URI must match.
 */
package com.bradetec.xqimpl.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.xqimpl.util.DOMUtils;

import java.io.StringReader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import net.sf.saxon.value.Value;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XMLUtilsTest
{
    /**
     * All elements sit in one default namespace: two f elements holding 1 and 2, and one g holding
     * 3. Unprefixed XPath names would therefore not match them.
     */
    private static final String XML = "<r xmlns='urn:t'><f>1</f><f>2</f><g>3</g></r>";

    @Test
    public void xpathOverAStringFindsNamespacedNodes() throws Exception
    {
        XMLUtils utils = new XMLUtils();
        utils.setNamespaces(Collections.singletonList(new Namespace("t", "urn:t")));
        // The holder wraps the two-node result: its count is 2, its first node is the f holding
        // "1", and its Enumeration of DOM nodes ends after the second f.
        SaxonEnumerationHolder holder = new SaxonEnumerationHolder(utils.computeXPath(XML, "//t:f"));
        assertEquals(2, holder.getCount());
        assertEquals("1", ((Node) holder.getFirst()).getFirstChild().getNodeValue());
        Enumeration e = (Enumeration) holder.enumerate();
        assertEquals("f", ((Node) e.nextElement()).getLocalName());
        assertEquals("2", ((Node) e.nextElement()).getFirstChild().getNodeValue());
        assertFalse(e.hasMoreElements());
        // A numeric result comes back as a Value whose string is "3", the sum of 1 and 2.
        assertEquals("3", utils.computeXPath(XML, "sum(//t:f)").getStringValue());
    }

    @Test
    public void xpathOverAnElementUsesItsDocumentAndMappedNamespaces() throws Exception
    {
        XMLUtils utils = new XMLUtils();
        utils.setNamespaces(Collections.singletonMap("u", "urn:t"));
        Element g = (Element) DOMUtils.getDocumentBuilder().parse(new InputSource(new StringReader(XML)))
            .getDocumentElement().getLastChild();
        // The absolute path starts at the root of g's document, so the count finds both f elements
        // even though g has none below it.
        Value v = utils.computeXPath(g, "count(/u:r/u:f)");
        assertEquals("2", v.getStringValue());
    }

    @Test
    public void enumerationRefusesItemsThatAreNotNodes() throws Exception
    {
        // A sequence of two integers: hasMoreElements is true, but nextElement throws
        // NoSuchElementException because the item is not a node.
        Value v = new XMLUtils().computeXPath(XML, "(1, 2)");
        Enumeration e = (Enumeration) new SaxonEnumerationHolder(v).enumerate();
        assertTrue(e.hasMoreElements());
        try
        {
            e.nextElement();
            fail();
        }
        catch (NoSuchElementException expected)
        {
        }
    }

    @Test
    public void xsltTransformsAStringDocument() throws Exception
    {
        String xsl = "<xsl:stylesheet version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform' xmlns:t='urn:t'>"
            + "<xsl:output method='text'/><xsl:template match='/'><xsl:value-of select='//t:g'/></xsl:template>"
            + "</xsl:stylesheet>";
        // The text output method gives only the value of g, "3", with no XML declaration.
        assertEquals("3", new XMLUtils().computeXSLT(XML, xsl));
    }
}
