// Stand-in for the management framework's configuration API (not served by any registry).
package com.bradetec.mf.common.config;

import java.util.HashMap;

/**
 * A named set of typed attributes: String, Long, Boolean, byte[] values, nested sets and lists.
 */
public interface IAttributeSet
{
    /** The value stored under the name, or null. */
    public Object getAttribute(String name);

    /** A copy of the name to value map, so callers may delete while they iterate it. */
    public HashMap getAttributes();

    public void setStringAttribute(String name, String value);

    public void setLongAttribute(String name, Long value);

    public void setBytesAttribute(String name, byte[] value);

    /** Creates an empty nested set under the name, replacing what was there. */
    public IAttributeSet createAttributeSet(String name);

    /** Creates an empty list under the name, replacing what was there. */
    public IAttributeList createAttributeList(String name);

    public void deleteAttribute(String name);
}
