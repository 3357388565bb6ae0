/*
 * Subcontext that adds nothing to XQTNSContextImpl; each constructor only passes through to the
 * matching superclass constructor.
 */
package com.bradetec.xqimpl.jndi.spi;

import java.util.Hashtable;

/**
 * Implementation of a subcontext
 */
public final class XQTNSSubContextImpl extends XQTNSContextImpl implements IXQTNSContext
{
    /**
     * Constructor
     */
    public XQTNSSubContextImpl(Hashtable environment)
    {
        // call super
        super(environment);
    }

    public XQTNSSubContextImpl()
    {
    	super();
    }
}
