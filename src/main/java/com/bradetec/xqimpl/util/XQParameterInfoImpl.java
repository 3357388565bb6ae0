package com.bradetec.xqimpl.util;

import com.bradetec.xq.XQConstants;
import com.bradetec.xq.XQParameterInfo;

import java.io.IOException;
import java.io.Serializable;

/**
 * Helper class for obtaining property value as string object or any where XML objects.
 */
public class XQParameterInfoImpl implements XQParameterInfo, Serializable 
{
    /**
     * Holds one parameter, which may be an inline string, a value object or a reference URL
     * resolved on demand. Type 1 is a string and type 2 an XML element.
     */
    private static final long serialVersionUID = 946234264637473281L;
    
    /**
     * Serialized with the parameter; its parser is transient and made again on first use.
     */
    private XQParameterObjectResolver m_resolver = new XQParameterObjectResolver(); 

	protected int m_type = 0;
	protected String m_name = null;
	protected String m_value = null;
	protected String m_ref = null;
	protected Object m_valueAs = null;

	public XQParameterInfoImpl(String name, int ptype)
	{
		m_name = name;
		m_type = ptype;
	}

    /**
     * Requires an XQParameterInfoImpl, or a ClassCastException is thrown. The value object is
     * shared with the source, not copied.
     */
    public XQParameterInfoImpl(XQParameterInfo that)
    {
        XQParameterInfoImpl thatPI = (XQParameterInfoImpl)that;
        
        this.m_name = thatPI.m_name;
        this.m_type = thatPI.m_type;
        this.m_value = thatPI.m_value;
        this.m_ref = thatPI.m_ref;
        this.m_valueAs = thatPI.m_valueAs;
    }
	
	public XQParameterInfoImpl(String name, int ptype, Object value, String refURL)
	{
		m_name = name;
		m_type = ptype;
		// A String becomes the text value and any other object the value object; null sets
		// neither.
		if (value != null)
		{
			if (value instanceof String)
			{
				m_value = (String)value;
			}
			else
			{
				m_valueAs = value;
			}
		}
		
		m_ref = refURL;
	}

	/**
	 * Copy values from "that"  to this XQParameterInfo.
	 */
	public void copyValues(XQParameterInfo that)
	{
		// Name and type are kept, so set membership by equals does not change.
		XQParameterInfoImpl pi = (XQParameterInfoImpl)that;
		this.m_value = pi.m_value;
		this.m_valueAs = pi.m_valueAs;
        this.m_ref = pi.m_ref;
	}
	
    /**
     * Determine if the name and type exist, used for collection.
     * @return if the name and type exist, and are equal. 
     */
    public boolean equals(Object other)
    {
    	// Equality and hash use only name and type, so two parameters with different values are
    	// equal. A null name on either side throws.
    	if(other instanceof XQParameterInfoImpl)
    	{
    		XQParameterInfoImpl obj = (XQParameterInfoImpl)other;
    		if ((obj.getName().equals(m_name)) &&
    			(obj.getType() == m_type))
    		{
    			return (true);
    		}
    	}
    	return (false);
    }
    
    /**
     * Generate hash code from name and type.
     * @return int - hash code.
     */
    public int hashCode()
    {
        // Name "a" with type 2 hashes as the string "a-2".
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(m_name);
        buffer.append("-");
        buffer.append(m_type);
        
        return buffer.toString().hashCode();
    }

	public String getName() { return m_name; }
	public int getType() { return m_type; }
	
	public String getRef()
	{
	    return m_ref;
	}
	
	/**
	 * Returns true if a value, value object or reference is set
	 */
	public boolean hasValue()
	{
	    if (m_value == null && m_valueAs == null && m_ref == null)
	    {
	        return false;
	    }
	    return true;
	}
	
	public String getValueIfDefined()
	{
	    return m_value;
	}
	
	public Object getValueObjectIfDefined()
	{
	    // The XML is parsed on every call and the result is not cached; unknown types give null.
	    if (m_valueAs == null && m_value != null)
	    {
	        switch (m_type)
	        {
	        case XQConstants.PARAM_XML:
	            return m_resolver.parseXML(m_value);
	        case XQConstants.PARAM_STRING:
	            return m_value;
	        default:
	            // do nothing
	            break;
	        }
	    }
	    
	    return m_valueAs;
	}
	
	/**
	 * Dynamically resolve the value for this property.  If the
	 * property has a cached reference value then that is returned -
	 * otherwise an attempt is made to dereference the ref.
	 */
	public String getValue()
	{
		// A blank text value falls back first to a non-blank string value object, then to the
		// reference contents, which are then cached in m_value.
		if (m_value == null || m_value.trim().length() == 0)
		{
			if (m_valueAs != null && m_valueAs instanceof String && ((String)m_valueAs).trim().length() > 0 )
			{					
				return (String)m_valueAs;
			}
			else if (m_ref != null && m_ref.length() > 0)
			{
				try
				{
		            byte[] content = m_resolver.getFileContents(m_ref);

				    if (content != null && content.length > 0)
				    {
				        m_value = new String(content);
				    }
				}
				catch (IOException ioe)
				{
					// An unreadable reference gives null, even when a blank m_value is set.
					return null;				
				}
			}			
		}
		
		return m_value;
	}
	
	public Object getValueObject()
	{
		if (m_valueAs == null)
		{
		    try
		    {
		        // A resolved reference wins over the inline text. Only types 1 and 2 are cached;
		        // other types leave the value object null.
		        Object obj = m_resolver.getObjectRef(m_ref, m_type);	           
		        if (obj != null || m_value != null)
		        {
		            switch (m_type)
		            {
		            case XQConstants.PARAM_XML:
		                if (obj == null)
		                {
		                	m_valueAs = m_resolver.parseXML(m_value);
		                }
		                else
		                {
		                	m_valueAs = obj;
		                }
		                break;
		            case XQConstants.PARAM_STRING:
		                if (obj == null)
		                {
		                	m_valueAs = m_value;		                
		                }
		                else
		                {
		                	m_valueAs = obj;
		                }
		                break;
		            default:
		                //do nothing
		                break;
		            }
		        }
		    }
		    catch (IOException ioe)
		    {
		        return null;
		    }			
		}
		
		return m_valueAs;
	}

    /**
     * Overrides Object.clone()
     */
    public Object clone()
    {
        try
        {
            // A shallow clone, so the copy shares its resolver and value object.
            return super.clone();
        }
        catch ( CloneNotSupportedException e )
        {
            throw new InternalError( e.toString() );
        }
    }
}
