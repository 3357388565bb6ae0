// Stand-in for the management framework's Directory Service API (not served by any registry).
package com.bradetec.mf.common;

import com.bradetec.mf.common.dirconfig.IDirElement;

import java.util.HashMap;

/**
 * Changes queued in order and applied together by executeTransaction.
 */
public interface IDSTransaction
{
    public void addCreateFolder(String path, boolean createParents);

    public void addCreateElement(IDirElement element);

    /** Sets meta-attributes of the element at the path. */
    public void addSetAttributes(String path, HashMap attributes);
}
