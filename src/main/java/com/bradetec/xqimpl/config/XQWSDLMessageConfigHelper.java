/*
 * Holds the parts of a WSDL message as a list of XQMessagePartConfigHelper objects. It moves them
 * between a directory attribute set's "part_list" attribute list, an XML part_list element and a
 * set of referenced WSDL type names. Each part reads and writes itself, while this class only
 * creates the containing list or element and iterates in list order.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.xqimpl.util.DOMUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XQWSDLMessageConfigHelper {

    /**
     * Ordered part list; getParts returns it and setParts stores the caller's list, so changes
     * made through either reference are shared.
     */
    private List m_parts;

    public XQWSDLMessageConfigHelper() {
        m_parts = new ArrayList();
    }

    public XQWSDLMessageConfigHelper(IAttributeSet aset) {
        this();
        IAttributeList parts = (IAttributeList) aset.getAttribute("part_list");
        // Each item must be an IAttributeSet describing one part.
        ArrayList parts_list = parts.getItems();
        for (Iterator i = parts_list.iterator(); i.hasNext();) {
            IAttributeSet part = (IAttributeSet) i.next();
            m_parts.add(new XQMessagePartConfigHelper(part));
        }
    }

    public List getParts() {
        return m_parts;
    }

    public void setParts(List parts) {
        m_parts = parts;
    }

    public void writeToDS(IAttributeSet aset) throws XQConfigurationException {
        IAttributeList parts_list = null;
        try {
            // The list is created before any part is written; if creation fails, the failure is
            // wrapped in XQConfigurationException and no part is written.
            parts_list = aset.createAttributeList("part_list");
        } catch (Exception e) {
            throw new XQConfigurationException(e);
        }

        for (Iterator i = m_parts.iterator(); i.hasNext();) {
            XQMessagePartConfigHelper part = (XQMessagePartConfigHelper) i.next();
            part.writeToDS(parts_list);
        }

    }

    public void writeToXML(Document doc, Element xml) throws XQConfigurationException {
        // The part_list element is appended to xml only after every part has been written into it,
        // even when there are no parts.
        Element parts_list = DOMUtils.createXQElement(doc, "part_list");
        for (Iterator i = m_parts.iterator(); i.hasNext();) {
            XQMessagePartConfigHelper part = (XQMessagePartConfigHelper) i.next();
            part.writeToXML(doc, parts_list);

        }
        xml.appendChild(parts_list);
    }

    /**
     * Parts that share a type name yield one entry because the result is a set.
     */
    public Set getWSDLTypesUsed() {
        Set returnSet = new HashSet();

        for (Iterator partIter = m_parts.iterator(); partIter.hasNext();) {
            XQMessagePartConfigHelper part = (XQMessagePartConfigHelper) partIter.next();

            returnSet.add(part.getWSDLTypeName());
        }

        return returnSet;
    }
}
