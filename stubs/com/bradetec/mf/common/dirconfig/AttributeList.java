// Stand-in for the management framework's Directory Service (not served by any registry).
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;

import java.util.ArrayList;

/**
 * Attribute list held in memory.
 */
final class AttributeList implements IAttributeList
{
    private final ArrayList m_items = new ArrayList();

    public ArrayList getItems()
    {
        return new ArrayList(m_items);
    }

    public void addStringItem(String value)
    {
        m_items.add(value);
    }

    public IAttributeSet addNewAttributeSetItem()
    {
        AttributeSet set = new AttributeSet();
        m_items.add(set);
        return set;
    }

    void addItem(Object item)
    {
        m_items.add(item);
    }

    AttributeList copy()
    {
        AttributeList copy = new AttributeList();
        for (int i = 0; i < m_items.size(); i++)
            copy.m_items.add(AttributeSet.copyValue(m_items.get(i)));
        return copy;
    }
}
