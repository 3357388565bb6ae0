// Stand-in for the management framework's Directory Service (not served by any registry).
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Attribute set held in memory; copy() makes an independent deep copy.
 */
final class AttributeSet implements IAttributeSet
{
    private final HashMap m_attrs = new HashMap();

    public Object getAttribute(String name)
    {
        return m_attrs.get(name);
    }

    public HashMap getAttributes()
    {
        return new HashMap(m_attrs);
    }

    public void setStringAttribute(String name, String value)
    {
        m_attrs.put(name, value);
    }

    public void setLongAttribute(String name, Long value)
    {
        m_attrs.put(name, value);
    }

    public void setBytesAttribute(String name, byte[] value)
    {
        m_attrs.put(name, value);
    }

    void setAttribute(String name, Object value)
    {
        m_attrs.put(name, value);
    }

    public IAttributeSet createAttributeSet(String name)
    {
        AttributeSet set = new AttributeSet();
        m_attrs.put(name, set);
        return set;
    }

    public IAttributeList createAttributeList(String name)
    {
        AttributeList list = new AttributeList();
        m_attrs.put(name, list);
        return list;
    }

    public void deleteAttribute(String name)
    {
        m_attrs.remove(name);
    }

    AttributeSet copy()
    {
        AttributeSet copy = new AttributeSet();
        for (Iterator i = m_attrs.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry) i.next();
            copy.m_attrs.put(e.getKey(), copyValue(e.getValue()));
        }
        return copy;
    }

    static Object copyValue(Object value)
    {
        if (value instanceof AttributeSet)
            return ((AttributeSet) value).copy();
        if (value instanceof AttributeList)
            return ((AttributeList) value).copy();
        if (value instanceof byte[])
            return ((byte[]) value).clone();
        return value;
    }
}
