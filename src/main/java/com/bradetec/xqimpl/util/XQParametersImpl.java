package com.bradetec.xqimpl.util;

import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds XQ parameters keyed by name and type. Lookups that find no
 * local parameter fall back to the optional parent XQParameters.
 */

public class XQParametersImpl implements XQParameters, Serializable
{
	private HashMap m_map = new HashMap();
	private XQParameters m_parent = null;
	
	/**
     * Creates a new XQParametersImpl object.
     */
    public XQParametersImpl()
    {
    }

    /**
     * Creates a new XQParametersImpl, with the specified parent.
     */
    public XQParametersImpl(XQParameters parent)
    {
        m_parent = parent;
    }
    
    /**
     * Returns a value of a XQParameter. 
     * 
     * @param name the name of the parameter
     * @param type the type of the parameter
     * 
     * @return the value of the XQParameter, null if the parameter does not exist
     */
    public String getParameter(String name, int type)
    {
    	String result = null;
    	
    	XQParameterInfo info = findInfo(name, type);
    	if(info != null)
    	{
    		result = info.getValue();
    	}
    	else if (m_parent != null)
    	{
		    result = m_parent.getParameter(name, type);
    	}

    	return result;
    }
    
    /**
     * Returns a value of a XQParameter. 
     * 
     * @param name the name of the parameter
     * @param type the type of the parameter
     * @param dflt return value if not found
     * 
     * @return the value of the XQParameter, dflt if the parameter does not exist
     */
    public String getParameter(String name, int type, String dflt)
    {
    	String result = getParameter(name, type);
    	    	
    	return (result == null) ? dflt : result;
    }
    
    /**
     * Gets a parameter object, or null if the parameter doesn't exist.
     * 
     * @param name the name of the parameter
     * @param type the type of the parameter
     * 
     * @return the Object
     */
    public Object getParameterObject(String name, int type)
    {
    	Object result = null;

    	XQParameterInfo info = findInfo(name, type);
    	if(info != null)
    	{
    		result = info.getValueObject();
    	}
    	else if (m_parent != null)
    	{
			result = m_parent.getParameterObject(name, type);
    	}
    	
    	return result;    	
    }
    
    /**
     * Gets a parameter object, or dflt if the parameter doesn't exist.
     * 
     * @param name the name of the parameter
     * @param type the type of the parameter
     * @param dflt
     * 
     * @return the Object
     */
    public Object getParameterObject(String name, int type, Object dflt)
    {
    	Object result = getParameterObject(name, type);
    	
    	return (result == null) ? dflt : result;
    }

    
    /** 
     * Convenience method to return a parameter as an int.
     * 
     * @throws XQServiceException if value can't be converted to an int.
     */
    public int getIntParameter(String name, int type)
    		throws XQServiceException
    {
    	String value = getParameter(name, type);
    	
		try
		{
			return new Integer(value);
    	}
    	catch(NumberFormatException e)
    	{
            throw new XQServiceException(e);
    	}
    }

    /**
     * Convenience method to return a parameter as a long.
     * 
     * @throws XQServiceException if value can't be converted to a long.
     */
    public long getLongParameter(String name, int type)
    		throws XQServiceException
    {
    	String value = getParameter(name, type);
    	
		try
		{
			return new Long(value);
    	}
    	catch(NumberFormatException e)
    	{
            throw new XQServiceException(e);
    	}
    }

    /**
     * Convenience method to return a parameter as a short.
     * 
     * @throws XQServiceException if value can't be converted to a short.
     */
    public short getShortParameter(String name, int type)
    		throws XQServiceException
    {
    	String value = getParameter(name, type);
    	
		try
		{
			return new Short(value);
    	}
    	catch(NumberFormatException e)
    	{
            throw new XQServiceException(e);
    	}
    }

    /**
     * Convenience method to return a parameter as a float.
     * 
     * @throws XQServiceException if value can't be converted to a float.
     */
    public float getFloatParameter(String name, int type)
    		throws XQServiceException
    {
    	String value = getParameter(name, type);
    	
		try
		{
			return new Float(value);
    	}
    	catch(NumberFormatException | NullPointerException e)
    	{
            throw new XQServiceException(e);
    	}
    }

    /**
     * Convenience method to return a parameter as a double.
     * 
     * @throws XQServiceException if value can't be converted to a double.
     */
    public double getDoubleParameter(String name, int type)
    		throws XQServiceException
    {
    	String value = getParameter(name, type);
    	
		try
		{
			return new Double(value);
    	}
    	catch(NumberFormatException | NullPointerException e)
    	{
            throw new XQServiceException(e);
    	}
    }

    /**
     * Convenience method to return a parameter as a boolean.
     * Any value other than "true" (ignoring case) yields false.
     */
    public boolean getBooleanParameter(String name, int type)
    		throws XQServiceException
    {
    	String value = getParameter(name, type);
    	   	
		return new Boolean(value).booleanValue();
    }

    /**
     * Convenience method to return a parameter as a byte.
     * 
     * @throws XQServiceException if value can't be converted to a byte.
     */
    public byte getByteParameter(String name, int type)
    		throws XQServiceException
    {
    	String value = getParameter(name, type);
    	
		try
		{
			return new Byte(value);
    	}
    	catch(NumberFormatException e)
    	{
            throw new XQServiceException(e);
    	}
    }


    /**
     * Sets an XQ parameter.  The type of the parameter is specified as type specified in 
     * XQConstants.
     * 
     * @param name unique name of the parameter being set
     * @param type the type of the parameter
     * @param value the value of the XQParameter
     * 
     * @return the XQParameterInfo object created for this method
     */
    public XQParameterInfo setParameter(String name, int type, String value)
    {
    	return setParameterObject(name, type, value, null);
    }

    /**
     * Convenience method that converts the int to a String 
     * and passes the call on to setParameterObject() with the
     * given type.
     */
    public XQParameterInfo setIntParameter(String name, int type, int value)
    {
        return setParameterObject(name, type, String.valueOf(value), null);
    } 

    /**
     * Convenience method that converts the short to a String 
     * and passes the call on to setParameterObject() with the
     * given type.
     */
    public XQParameterInfo setShortParameter(String name, int type, short value)
    {
        return setParameterObject(name, type, String.valueOf(value), null);
    } 

    /**
     * Convenience method that converts the long to a String 
     * and passes the call on to setParameterObject() with the
     * given type.
     */
    public XQParameterInfo setLongParameter(String name, int type, long value)
    {
        return setParameterObject(name, type, String.valueOf(value), null);
    } 

    /**
     * Convenience method that converts the double to a String 
     * and passes the call on to setParameterObject() with the
     * given type.
     */
    public XQParameterInfo setDoubleParameter(String name, int type, double value)
    {
        return setParameterObject(name, type, String.valueOf(value), null);
    } 

    /**
     * Convenience method that converts the float to a String 
     * and passes the call on to setParameterObject() with the
     * given type.
     */
    public XQParameterInfo setFloatParameter(String name, int type, float value)
    {
        return setParameterObject(name, type, String.valueOf(value), null);
    } 

    /**
     * Convenience method that converts the boolean to a String 
     * and passes the call on to setParameterObject() with the
     * given type.
     */
    public XQParameterInfo setBooleanParameter(String name, int type, boolean value)
    {
        return setParameterObject(name, type, String.valueOf(value), null);
    } 

    /**
     * Convenience method that converts the byte to a String 
     * and passes the call on to setParameterObject() with the
     * given type.
     */
    public XQParameterInfo setByteParameter(String name, int type, byte value)
    {
        return setParameterObject(name, type, String.valueOf(value), null);
    } 

	/**
     * Sets an XQ parameter.  The type of the parameter is specified as type specified in 
     * XQConstants.
     * 
     * @param name unique name of the parameter being set
     * @param type the type of the parameter
     * @param value the value of the XQParameter
     * @param desc the description of the XQParameter
     * 
     * @return the XQParameterInfo object created for this method
     */
    public XQParameterInfo setParameter(String name, int type, String value, String desc)
    {
    	return setParameterObject(name, type, value, desc);
    }

    /**
     * Sets an XQ Parameter of type Object.  Derived class can overload to do conversions.
     * 
     * @param name unique name of the parameter being set
     * @param type type of the param - one of XQConstants.PARAM_*
     * @param value the value of the XQParameter
     */ 
    public XQParameterInfo setParameterObject(String name, int type, Object value) 	
    {
    	return setParameterObject(name, type, value, null);
    } 
		    
	/**
	 * Sets an XQ Parameter of type Object.  Derived class can overload to do conversions.
	 * 
	 * @param name unique name of the parameter being set
	 * @param type type of the param - one of XQConstants.PARAM_*
	 * @param value the value of the XQParameter
	 * @param desc the description of the XQParameter
	 * 
	 * @return the XQParameterInfo object created for this method
	 */		    
	public XQParameterInfo setParameterObject(String name, int type, Object value, String desc)
	{
		XQParameterInfo pi;
		
		pi = createInfo(name, type, value, desc);
		
		addInfo(name, type, pi);
		
		return pi;
	}

    /**
     * Gets the names of the parameters of the specified type.
     * 
     * @param type the type of the parameter
     * 
     * @return the parameter list
     */
    public Iterator getNames(int type)
    {
        Set t = new HashSet();
        
        for (Iterator i = m_map.values().iterator(); i.hasNext();)
        {
            XQParameterInfoImpl info = (XQParameterInfoImpl)i.next();
            if(info.getType() == type)
            {
                t.add(info.getName());
            }
        }
        
        return t.iterator();
    }

    /**
     * Gets the XQParameterInfo specified by name and type.
     * 
     * @return the XQParameterInfo object
     */
    public XQParameterInfo getInfo(String name, int type)
    {
    	XQParameterInfo info = findInfo(name, type);
    	
    	if(info != null)
    	{
    		return info;
    	}
    	else if(m_parent != null)
    	{
    		return m_parent.getInfo(name, type);
    	}
    	else
    	{
			return  null;
    	}    	
    }
    
    /**
     * Gets the XQParameterInfos of the specified type. If there are no
     * parameters XQParameterInfo objects, then an empty list is returned.
     * 
     * @param type indicating the XQParameter type
     * 
     * @return the parameter list
     */
    public Iterator getAllInfo(int type)
    {
        Set t = new HashSet();
        
        for (Iterator i = m_map.values().iterator(); i.hasNext();)
        {
        	XQParameterInfoImpl info = (XQParameterInfoImpl)i.next();
            if(info.getType() == type)
            {
                t.add(info);
            }
        }
        
        return t.iterator();
    }

    /**
     * Returns true if there is a property of the specified name and type.
     * 
     * @param name - name of the property to look for
     * @param type - type of the property to look for
     * 
     * @return if has property or not
     */
    public boolean containsParameter(String name, int type)
    {
    	return m_map.containsKey(buildKey(name, type));
    }

    /**
     * returns a map that contains all XQParameterInfo objects, keyed by name and type
     * 
     * @return the parameter list
     */
    public Map getAllInfo()
    {
    	return m_map;
    }
    
    /**
     * Sets the parent XQParamaters object for this object
     */
    public void setParent(XQParameters parent)
    {
    	m_parent = parent;
    }

	// removes a parameter of the specified name and type. if parameter does not exist, does nothing.
	public void removeParameter(String name, int type)
	{
		removeInfo(name, type);
	}

	// removes ALL parameters from this XQParams object
	public void removeAllParameters()
	{
		m_map.clear();
	}
    
    /**
     * Clones this, performing a deep clone of the info objects
     */
    public Object clone()
    {
  		try
  		{
			XQParametersImpl x = (XQParametersImpl) super.clone();
  			
			x.m_map = (HashMap) m_map.clone();
			
			for (Iterator i = m_map.keySet().iterator(); i.hasNext();)
			{
				String key = (String) i.next();
				XQParameterInfoImpl value = (XQParameterInfoImpl) m_map.get(key);

				x.m_map.put(key, value.clone());
			}

  			return x;
  		}
  		catch (CloneNotSupportedException e)
  		{
			throw new InternalError(e.toString());
  		}
    }


   /**
    * Find parameter - virtual so that derived classes can override
    * 
    * @param name the name of the parameter
    * @param type the type of the parameter
    * 
    * @return the XQParameterInfo object
    */
    protected XQParameterInfo findInfo(String name, int type)
    {
    	return (XQParameterInfo)m_map.get(buildKey(name, type));
    }
    
   /**
    * Adds an XQParameterInfo object with specified key - Virtual so that derived classes
    * can override
    * 
    * @param type the type of the parameter
    */
    protected void addInfo(String name, int type, XQParameterInfo info)
    {
    	m_map.put(buildKey(name, type), info);
    }
    
   /**
    * Removes an XQParameterInfo object with specified key - Virtual so that derived classes
    * can override
    * 
    * @param type the type of the parameter
    */
    protected void removeInfo(String name, int type)
    {
    	m_map.remove(buildKey(name, type));
    }
    
   /**
    * Builds a key from a name, type pair. Virtual so that derived classes can override
    * or write a faster routine
    * 
    * @param type the type of the parameter
    */
    protected String buildKey(String name, int type)
    {
    	return new StringBuffer().append(name).append("-").append(type).toString();
    }
    
    /**
    * Creates an XQParameterInfo object given the object's data. Method is virtual
    * so that it can be overriden by derived classes
    * 
    * @param type the type of the parameter
    */
    protected XQParameterInfo createInfo(String name, int type, Object value, String desc)
    {
    	return new XQParameterInfoImpl(name, type, value, desc);
    }
}
