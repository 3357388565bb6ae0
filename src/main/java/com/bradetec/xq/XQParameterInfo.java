package com.bradetec.xq;

/**
 * XQParameterInfo describes one parameter: its name, its type and its value, given inline or
 * by a reference URL.
 */
public interface XQParameterInfo extends XQCloneable
{
    public String getName();

    public int getType();

    /**
     * @return the reference URL of the value, or null if the value is inline
     */
    public String getRef();

    /**
     * @return true if the parameter has a value, inline or by reference
     */
    public boolean hasValue();

    public String getValue();

    public Object getValueObject();
}
