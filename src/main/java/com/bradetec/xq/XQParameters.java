package com.bradetec.xq;

import java.util.Map;

/**
 * XQParameters is a collection of named, typed parameters (see XQParameterInfo).
 */
public interface XQParameters extends XQCloneable
{
    /**
     * Returns the value of the parameter as a string.
     *
     * @param name the parameter's name
     * @param type the parameter's type
     * @return the value, or null if there is no such parameter
     */
    public String getParameter(String name, int type);

    /**
     * Returns the value of the parameter as an object.
     *
     * @param name the parameter's name
     * @param type the parameter's type
     * @return the value, or null if there is no such parameter
     */
    public Object getParameterObject(String name, int type);

    /**
     * Returns the description of the parameter.
     *
     * @param name the parameter's name
     * @param type the parameter's type
     * @return the parameter's info, or null if there is no such parameter
     */
    public XQParameterInfo getInfo(String name, int type);

    /**
     * Returns every parameter's info.
     *
     * @return a map whose values are XQParameterInfo objects
     */
    public Map getAllInfo();
}
