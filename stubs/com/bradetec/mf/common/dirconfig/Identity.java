// Stand-in for the management framework's Directory Service (not served by any registry).
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IElementIdentity;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The identity of an element or a directory: its full path, and for an element its type.
 */
final class Identity implements IElementIdentity, IDirIdentity
{
    private final String m_name;
    private final String m_type;

    Identity(String name, String type)
    {
        m_name = name;
        m_type = type;
    }

    public String getName()
    {
        return m_name;
    }

    public String getType()
    {
        return m_type;
    }

    public String[] getNameComponents()
    {
        ArrayList parts = new ArrayList();
        for (StringTokenizer st = new StringTokenizer(m_name, "/"); st.hasMoreTokens();)
            parts.add(st.nextToken());
        return (String[]) parts.toArray(new String[parts.size()]);
    }
}
