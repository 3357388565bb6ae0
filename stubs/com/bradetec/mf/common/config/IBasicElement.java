// Stand-in for the management framework's configuration API (not served by any registry).
package com.bradetec.mf.common.config;

/**
 * Anything the Directory Service stores under an identity.
 */
public interface IBasicElement
{
    public IElementIdentity getIdentity();
}
