// Stand-in for the management framework's Directory Service (not served by any registry).
package com.bradetec.mf.common.dirconfig;

/**
 * Creates new, empty elements.
 */
public class ElementFactory
{
    public static IDirElement createElement(String path, String type, String release)
    {
        return new DirElement(new Identity(path, type), release, new AttributeSet());
    }
}
