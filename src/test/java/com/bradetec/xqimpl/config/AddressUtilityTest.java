/*
 * Checks that AddressUtility writes an address into an attribute set, an attribute list or a DOM
 * element and reads the same address back. It also covers the reply-to address, which is written
 * without a TYPE, and the cases that read back as null.
 */
package com.bradetec.xqimpl.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.common.EngineUtils;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.util.DOMUtils;

import org.junit.Test;
import org.w3c.dom.Element;

public class AddressUtilityTest
{
    private static IAttributeSet newSet()
    {
        // A fresh element gives each test an empty attribute set to write into.
        return ElementFactory.createElement("/x/y", "endpoint", "5.0").getAttributes();
    }

    private static Element newElement()
    {
        return DOMUtils.createXQElement(DOMUtils.createDocument(), "exitEndpoint");
    }

    @Test
    public void addressWrittenToAnAttributeSetReadsBack() throws Exception
    {
        IAttributeSet root = newSet();
        XQAddress addr = new EngineUtils.AddressImpl("svc", XQAddress.SERVICE);
        // The address goes into a nested set under the given name, with its type in lower case.
        AddressUtility.writeAddress(addr, root, "faultEndpoint");
        IAttributeSet set = (IAttributeSet) root.getAttribute("faultEndpoint");
        assertEquals("service", set.getAttribute(IConfigConstants.TYPE));
        assertEquals(addr, AddressUtility.getAddress(set));

        IAttributeList list = root.createAttributeList("exits");
        AddressUtility.writeAddress(new XQAbstractAddressImpl("p", XQAddress.PROCESS), list);
        XQAddress read = AddressUtility.getAddress((IAttributeSet) list.getItems().get(0));
        assertEquals("p:PROCESS", read.toString());
    }

    @Test
    public void replyToAndMissingPartsInAttributeSets() throws Exception
    {
        IAttributeSet root = newSet();
        AddressUtility.writeAddress(XQAbstractAddressImpl.getStaticReplyTo(), root, "r");
        IAttributeSet set = (IAttributeSet) root.getAttribute("r");
        // A set with neither a type nor a reference reads back as REPLYTO.
        assertNull(set.getAttribute(IConfigConstants.TYPE));
        assertEquals(XQAddress.REPLYTO, AddressUtility.getAddress(set).getType());

        set.setStringAttribute(IConfigConstants.ENDPOINT_REF, "e");
        // A reference without a type gives null, and so does a blank reference with a type.
        assertNull(AddressUtility.getAddress(set));
        set.setStringAttribute(IConfigConstants.TYPE, "endpoint");
        set.setStringAttribute(IConfigConstants.ENDPOINT_REF, " ");
        assertNull(AddressUtility.getAddress(set));
    }

    @Test
    public void addressWrittenToAnElementReadsBack() throws Exception
    {
        Element elem = newElement();
        AddressUtility.writeAddress(new XQAbstractAddressImpl("p", XQAddress.PROCESS), elem);
        assertEquals("process", elem.getAttribute(IConfigConstants.TYPE));
        assertEquals("p:PROCESS", AddressUtility.getAddressFromElement(elem).toString());

        Element untyped = newElement();
        untyped.setAttribute(IConfigConstants.ENDPOINT_REF, "e");
        // Unlike an attribute set, an element with a reference and no TYPE reads back as an
        // ENDPOINT address.
        assertEquals(XQAddress.ENDPOINT, AddressUtility.getAddressFromElement(untyped).getType());

        Element replyTo = newElement();
        AddressUtility.writeAddress(XQAbstractAddressImpl.getStaticReplyTo(), replyTo);
        // DOM getAttribute returns an empty string for an absent attribute.
        assertEquals("", replyTo.getAttribute(IConfigConstants.TYPE));
        assertSame(XQAbstractAddressImpl.getStaticReplyTo(), AddressUtility.getAddressFromElement(replyTo));
        // An empty element gives null, so writing the reply-to address must leave something on the
        // element other than TYPE.
        assertNull(AddressUtility.getAddressFromElement(newElement()));
    }
}
