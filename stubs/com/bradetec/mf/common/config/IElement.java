// Stand-in for the management framework's configuration API (not served by any registry).
package com.bradetec.mf.common.config;

/**
 * A configuration element: an identity and a root attribute set.
 */
public interface IElement extends IBasicElement
{
    public IAttributeSet getAttributes();
}
