package com.bradetec.xqimpl.util.xml;

import net.sf.saxon.dom.NodeOverNodeInfo;
import net.sf.saxon.om.Item;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.trans.DynamicError;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.value.SequenceExtent;
import net.sf.saxon.value.Value;

public class SaxonEnumerationHolder
{
    private SequenceIterator m_iter = null;
    
    public SaxonEnumerationHolder(Value v) throws XPathException
    {
        m_iter = v.iterate(null);
    }
    
    /**
     * Gets an enumeration for the value used to construct this object
     * @return A new enumeration over the items of the value.
     * @throws XPathException 
     */
    public Object enumerate() throws XPathException
    {
        return new SaxonEnumeration(m_iter.getAnother());
    }
    
    /**
     * Gets the count of items in the enumeration
     * @return The number of items.
     * @throws XPathException 
     */
    public int getCount() throws XPathException
    {
        SequenceExtent extent = new SequenceExtent(m_iter.getAnother()); 
        return extent.getLength();
    }
    
    /**
     * Gets the first item in the enumeration.
     * @return The first item wrapped as a DOM node.
     * @throws XPathException 
     */
    public Object getFirst() throws XPathException
    {
        Item item = m_iter.getAnother().next();

        if (item instanceof NodeInfo)
        {
            return NodeOverNodeInfo.wrap((NodeInfo)item);
        }
        else
        {
            throw new DynamicError("First element in sequence is not a node");
        }
    }
}
