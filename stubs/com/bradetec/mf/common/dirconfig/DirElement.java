// Stand-in for the management framework's Directory Service (not served by any registry).
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IElementIdentity;

/**
 * An element: identity, release and root attribute set. doneUpdate hands over a copy, which
 * serves both as a new element and as the delta of an existing one.
 */
final class DirElement implements IDirElement, IDeltaDirElement
{
    private final Identity m_identity;
    private final String m_release;
    private final AttributeSet m_attributes;

    DirElement(Identity identity, String release, AttributeSet attributes)
    {
        m_identity = identity;
        m_release = release;
        m_attributes = attributes;
    }

    public IElementIdentity getIdentity()
    {
        return m_identity;
    }

    String getRelease()
    {
        return m_release;
    }

    public IAttributeSet getAttributes()
    {
        return m_attributes;
    }

    public IBasicElement doneUpdate()
    {
        return copy();
    }

    DirElement copy()
    {
        return new DirElement(m_identity, m_release, m_attributes.copy());
    }
}
