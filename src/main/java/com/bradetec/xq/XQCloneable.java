package com.bradetec.xq;

/**
 * XQCloneable is a marker interface.  It allows a class to be cloned and guarantees that it
 * can be cloned.  The normal java Cloneable interface is for an entirely different cloning
 * mechanism.
 */

public interface XQCloneable extends Cloneable
{
    /**
     * Clone the object
     *
     * @return the cloned object
     */
    public Object clone();
}
