// Stand-in for the management framework's configuration API (not served by any registry).
package com.bradetec.mf.common.config;

/**
 * Identity of an element: its full path and its type.
 */
public interface IElementIdentity
{
    /** The full path, such as "/xqServices/s1". */
    public String getName();

    /** The parts of the path, such as {"xqServices", "s1"}. */
    public String[] getNameComponents();

    public String getType();
}
