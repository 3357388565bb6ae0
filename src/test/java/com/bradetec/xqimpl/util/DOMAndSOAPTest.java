/*
 * Tests DOMUtils helpers that build, navigate, serialize and clone DOM trees, and SOAPUtils
 * methods that write, read and recognise SOAP envelopes and faults. Trees built with DOMUtils are
 * written to text and parsed back before they are navigated, so the checks cover serialization as
 * well as lookup. The navigation checks set immediate children against descendants found at any
 * depth. The SOAP tests rebuild the written envelopes and faults from text and read their parts by
 * element name.
 */
package com.bradetec.xqimpl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.namespace.QName;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class DOMAndSOAPTest
{
    /**
     * Namespace URI that elements made by createXQElement are expected to carry.
     */
    private static final String XQ = "http://www.bradetec.com/sonicxq";

    private static Document parse(String xml) throws Exception
    {
        // The namespace assertions below hold only if this builder is namespace aware.
        return DOMUtils.getDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    @Test
    public void builtElementsNavigateAndSerialize() throws Exception
    {
        Document doc = DOMUtils.createDocument();
        Element root = DOMUtils.createXQElement(doc, "root");
        doc.appendChild(root);
        Element a = DOMUtils.createXQElement(doc, "a");
        a.appendChild(doc.createTextNode("t"));
        root.appendChild(a);
        root.appendChild(DOMUtils.createXQElement(doc, "a"));
        // The tree under root is an xq:a holding text t, an empty xq:a, and a plain b that holds a
        // plain a.
        root.appendChild(doc.createElement("b")).appendChild(doc.createElement("a"));

        String text = DOMUtils.getElementAsString(root, false);
        Element read = parse(text).getDocumentElement();
        assertEquals(XQ, read.getNamespaceURI());
        assertEquals("xq:root", read.getTagName());
        // Both xq:a children match the plain name a, so local names are compared; the a nested
        // under b is skipped because it is not an immediate child.
        assertEquals(2, DOMUtils.getImmediateChildElementsByName(read, "a").size());
        assertEquals(2, DOMUtils.getImmediateChildElementsByQName(read, new QName(XQ, "a")).size());
        // There are three immediate children: two xq:a and one b.
        assertEquals(3, DOMUtils.getImmediateChildElements(read).size());
        assertEquals("t", DOMUtils.getFirstTextValueOfImmediateChild(read, "a"));
        // The descendant search finds the unprefixed a under b, not the xq:a elements, whose tag
        // name is xq:a.
        assertEquals("b", DOMUtils.getElementByTagName(read, "a").getParentNode().getNodeName());
        assertNull(DOMUtils.getImmediateChildElementByName(read, "c"));
        // An element with no text child has no text value.
        assertNull(DOMUtils.getFirstTextValueOfChild(read, "b"));
        assertNull(DOMUtils.getFirstTextValueOfImmediateChild(read, "b"));
        // Only the children are written, without root's own tags, and the empty a inside b is
        // written in self-closing form.
        String children = DOMUtils.serializeChildNodes(read);
        assertTrue(children, children.startsWith("<xq:a") && children.endsWith("<b><a/></b>"));
    }

    @Test
    public void headerAndDocumentSerializationAndClones() throws Exception
    {
        Document doc = parse("<r><s>x</s></r>");
        StringWriter w = new StringWriter();
        DOMUtils.serializeNodeToWriter(doc, w);
        // Serializing a whole Document writes the declaration in exactly this spaced form,
        // directly followed by the root element.
        assertTrue(w.toString(), w.toString().startsWith("<?xml version = '1.0' encoding = 'UTF-8' ?><r>"));
        // The true flag adds the declaration when a single element is serialized.
        assertTrue(DOMUtils.getElementAsString(doc.getDocumentElement(), true).startsWith("<?xml"));

        Element deep = (Element) DOMUtils.cloneNode(doc.getDocumentElement(), true);
        // A deep clone sits in a different owner document but keeps its descendants, so s still
        // yields x.
        assertNotSame(doc, deep.getOwnerDocument());
        assertEquals("x", DOMUtils.getFirstTextValueOfChild(deep, "s"));
        // A shallow clone copies the element without its children.
        assertFalse(DOMUtils.cloneNode(doc.getDocumentElement(), false).hasChildNodes());
    }

    @Test
    public void byteOrderMarkOfDecodedTextIsStripped() throws Exception
    {
        // As decoded from bytes that start with a byte order mark.
        assertEquals("<r/>", DOMUtils.stripByteOrderMark("\uFEFF<r/>"));
    }

    @Test
    public void writtenEnvelopeReadsBackAsAnEnvelope() throws Exception
    {
        StringWriter w = new StringWriter();
        // The BodyBuilder callback writes the body content into the envelope while it is being
        // written.
        SOAPUtils.writeSOAPEnvelope(w, new BodyBuilder()
        {
            public void writeBody(Writer out) throws IOException
            {
                out.write("<m>hi</m>");
            }
        });
        Element env = SOAPUtils.readSOAPEnvelope(w.toString());
        assertTrue(SOAPUtils.isSoapEnvelope(env));
        assertEquals("hi", DOMUtils.getFirstTextValueOfChild(env, "m"));
        // An element named Envelope that is not in the SOAP namespace still parses but is not
        // recognised as an envelope.
        assertFalse(SOAPUtils.isSoapEnvelope(SOAPUtils.readSOAPEnvelope("<Envelope/>")));
    }

    @Test
    public void faultCarriesCodeStringAndDetail() throws Exception
    {
        Element detail = parse("<why>w</why>").getDocumentElement();
        // The fault string is parsed back into an envelope with code SOAP:Client, the message as
        // faultstring, and the given detail element embedded.
        Element env = SOAPUtils.readSOAPEnvelope(SOAPUtils.buildSoap11FaultString("bad", detail));
        assertTrue(SOAPUtils.isSoapEnvelope(env));
        assertEquals("SOAP:Client", DOMUtils.getFirstTextValueOfChild(env, "faultcode"));
        assertEquals("bad", DOMUtils.getFirstTextValueOfChild(env, "faultstring"));
        assertEquals("w", DOMUtils.getFirstTextValueOfChild(env, "why"));
        Element plain = SOAPUtils.buildSoap11Fault("bad", "text");
        // A string detail becomes the text of the detail element.
        assertEquals("text", DOMUtils.getFirstTextValueOfChild(plain, "detail"));
    }
}
