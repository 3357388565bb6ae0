package com.bradetec.xqimpl.util.xml;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import net.sf.saxon.dom.NodeOverNodeInfo;
import net.sf.saxon.om.Item;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.trans.XPathException;

/**
 * Wraps a Saxon sequence in an enumeration so the result of an XPath query
 * can be accessed by Java framework code.  Each element is returned as a
 * DOM node.
 */
public class SaxonEnumeration implements Enumeration
{    
    private SequenceIterator m_iter = null;
    
    public SaxonEnumeration(SequenceIterator iter) throws XPathException
    {
        m_iter = iter;
        
        // prime the pump
        m_iter.next();
    }
    
    public boolean hasMoreElements()
    {
        return (m_iter.current() != null);
    }

    public Object nextElement()
    {
        Item item = m_iter.current();
        
        if (item == null)
        {
            throw new NoSuchElementException("No more items in sequence.");
        }
        
        try
        {
            m_iter.next();
        }
        catch (XPathException e)
        {
            NoSuchElementException nse =
                new NoSuchElementException("No more items available for iteration");
            nse.initCause(e);
            throw nse;
        }

        if (item instanceof NodeInfo)
        {
            return NodeOverNodeInfo.wrap((NodeInfo)item);
        }
        else
        {
            throw new NoSuchElementException("Sequence element is not a node");
        }
    }
}
