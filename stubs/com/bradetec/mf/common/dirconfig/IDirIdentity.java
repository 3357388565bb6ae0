// Stand-in for the management framework's Directory Service API (not served by any registry).
package com.bradetec.mf.common.dirconfig;

/**
 * Identity of a directory in the Directory Service.
 */
public interface IDirIdentity
{
    /** The full path, such as "/xqServices". */
    public String getName();

    public String[] getNameComponents();
}
