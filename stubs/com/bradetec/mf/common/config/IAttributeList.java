// Stand-in for the management framework's configuration API (not served by any registry).
package com.bradetec.mf.common.config;

import java.util.ArrayList;

/**
 * An ordered list of strings and attribute sets.
 */
public interface IAttributeList
{
    /** A copy of the items in their order. */
    public ArrayList getItems();

    public void addStringItem(String value);

    public IAttributeSet addNewAttributeSetItem();
}
