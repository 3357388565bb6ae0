package com.bradetec.xqimpl.common;

import com.bradetec.xq.XQAddress;

import java.util.StringTokenizer;

/**
 * Concrete implenentation of Address interface.
 *
 */
public class XQAbstractAddressImpl implements XQAddress 
{	
	/**
	 * The defaults here apply only when the protected no-argument constructor is used, which does
	 * no validation.
	 */
	protected String m_name = null;
	protected int m_type = ENDPOINT;
	// name of step if address refers to a step in a process
	protected String m_step= null; 
	 
	
	// a static ReplyTo address that can be used when an APP sends a request and 
	// lets the implementation provide the REPLYTO address. 
	private static XQAbstractAddressImpl s_replyTo = new XQAbstractAddressImpl("REPLY_TO", REPLYTO );	

	
	protected XQAbstractAddressImpl()
	{
	}

	/**
	 * Constructs an address.
	 * 
	 * @param name name of address
	 * @param type valid values are:
	 * <UL>
	 * <LI> ENDPOINT
	 * <LI> PROCESS
	 * <LI> SERVICE
	 * <LI> REPLY_TO
	 * </UL>
	 */
	public XQAbstractAddressImpl(String name, int type)
    {
    	this(name, type, null);
	}

	/**
	 * Constructs an address.
	 * 
	 * @param name name of address
	 * @param typeName type names supported are:
	 * <UL>
	 * <LI> ENDPOINT
	 * <LI> PROCESS
	 * <LI> SERVICE
	 * <LI> REPLY_TO
	 * </UL>
	 */
	public XQAbstractAddressImpl(String name, String typeName) 
    {
    	this(name, typeName, null);
	}

	/**
	 * Constructs an address.
	 * 
	 * @param name name of address
	 * @param typeName type names supported are:
	 * <UL>
	 * <LI> ENDPOINT
	 * <LI> PROCESS
	 * <LI> SERVICE
	 * <LI> REPLY_TO
	 * </UL>
	 * @param step name of input step if address refers to a process 
	 */
	public XQAbstractAddressImpl(String name, String typeName, String step) 
    {
        // An unknown type name throws IllegalArgumentException before any validation in the main
        // constructor runs.
        this(name, getTypeAsInt(typeName), step);
	}

	/**
	* Constructs an address.
	* 
	* @param name name of address
	* @param type valid values are:
	* <UL>
	* <LI> ENDPOINT
	* <LI> PROCESS
	* <LI> SERVICE
	* <LI> REPLY_TO
	* </UL>
	* @param step name of input step if address refers to a process
	*/
    public XQAbstractAddressImpl(String name, int type, String step)
	{
        // A name made only of whitespace is rejected, but the stored name is kept untrimmed.
        if ( name == null || name.trim().length() == 0)
            throw new IllegalArgumentException("XQAddress: illegal address - name is null or empty");

        m_name = name;

        if ( type != ENDPOINT &&
            type != SERVICE &&
            type != PROCESS &&
            type != REPLYTO )
            throw new IllegalArgumentException("XQAddress: illegal address - unsupported type: '" + type + "'");

        m_type = type;

        // only process type address can have a step
        // format of step : <step>:<step> ....
        if (step != null)
        {
            if ( type == PROCESS)
            {
                boolean bNeedPart = true;
                // The delimiters are returned as tokens, so empty segments can be detected. For
                // example, "a::b" fails, ":a" fails, "a:b" passes.
                StringTokenizer tokenizer = new StringTokenizer(step, ":", true);
                while(tokenizer.hasMoreTokens())
                {
                    String part = tokenizer.nextToken();
                    if (part.equals(":"))
                    {
                        // we find the delimiter and have not seen the part
                        if (bNeedPart)
                        {
                            throw new IllegalArgumentException("XQAddress: illegal address - step component is empty: '" + step + "'");
                        }
                        else
                        {
                            // we have a delimiter, need a part before next delimiter
                            bNeedPart = true;
                        }
                    }
                    else
                    {
                        // only delimiter entries are not legal name
                        if (!isLegalStepName(part))
                            throw new IllegalArgumentException("XQAddress: illegal address - step component is reserved name: '" + step + "'");

                        // this part must not be empty and cannot be reserved name
                        bNeedPart = false;
                    }
                }

                // the step cannot end with : without something after it
                // also catches address with only ":" string for step
                if (bNeedPart)
                    throw new IllegalArgumentException("XQAddress: illegal address - step component is empty: '" + step + "'");

                // The step is stored exactly as given, including its ":" separators.
                m_step =step;
            }
            else
            {
                // A step on any type other than PROCESS is rejected, not silently dropped.
                throw new IllegalArgumentException("XQAddress: illegal address - only process address can include a step");
            }
        }
	}

		
	public XQAbstractAddressImpl( String address )
	{
	    if (address == null)
	    {
	        throw new IllegalArgumentException("XQAddress: illegal address - address is null");
	    }
	    if (address.length() == 0)
	    {
	        throw new IllegalArgumentException("XQAddress: illegal address - address is empty");
	    }

	    // The last colon splits name from type, so the name may itself contain colons. For
	    // example, "q:x:ENDPOINT" gives name "q:x".
	    int index = address.lastIndexOf(':');

	    if ( index == -1 )
	    {
	        throw new IllegalArgumentException("XQAddress: illegal address - type or name is missing: '" + address +"'");
	    }
	    if ( index == 0 )
	    {
	        throw new IllegalArgumentException("XQAddress: illegal address - name is missing: '" + address + "'");
	    }
	    if ( index == address.length()-1 )
	    {
	        throw new IllegalArgumentException("XQAddress: illegal address - type is missing: '" + address + "'");
	    }

	    String name = address.substring(0, index);
	    String type = address.substring(index+1);

	    // An unknown type throws IllegalArgumentException. This constructor never sets a step, so
	    // the PROCESS:step form from toString() cannot be parsed back.
	    int typeInt = getTypeAsInt( type );

	    m_name = name;
	    m_type = typeInt;
		m_step = null;
	}
	
	
	/**
	 * Sets the name of the address.
	 * 
	 * @param name Name of the address
	 */
	public void setName(String name)
	{
		m_name = name;
	}
	

	/**
	 * Sets the type of the address.
	 * 
	 * @param type Type of the address. Valid values are:
	 * <UL>
	 *     <LI> ENDPOINT
	 *     <LI> SERVICE
	 *     <LI> PROCESS
	 *     <LI> REPLY_TO
	 * </UL>
	 */
	public void setTypeAsString (String type)
	{
		// An unknown type name throws before m_type changes.
		setType(getTypeAsInt(type));
	}

	/**
	 * Sets the type of the address.
	 * 
	 * @param typeVal Type of the address. Valid values are:
	 * <UL>
	 *     <LI> ENDPOINT
	 *     <LI> SERVICE
	 *     <LI> PROCESS
	 *     <LI> REPLY_TO
	 * </UL>
	 */
	public void setType(int typeVal)
	{
		// The value is not validated here, so an unsupported int can be stored, and
		// getTypeAsString() will then return null.
		m_type = typeVal;
		
	}
	
	/**
	 * Gets the name of the address.
	 * 
	 * @return A string representing the name of the address.
	 */
	public String getName()
	{
		return m_name;
	}
    
	/**
	 * Gets the type of the address.
	 * 
	 * @return The type of the address
	 */
	public int getType()
	{
		return m_type;
	}

	/**
   * Gets the step name of the address.
   *
   * @return The step name of the address. Returned value may be null.
   */
    public String getStepName()
    {
        return m_step;

    }
	/**
	 * Generates a string representation of the address.
	 * 
	 * @return A string representation of the address.
	 */
	public String toString()
	{
        //string format: <full-name>:<-type>
        //string format of process address: <full-name>:PROCESS:<step-name>
        
		StringBuffer bufName = new StringBuffer(m_name);  


        bufName.append( ':' );
        // With an unsupported type this appends "null", since getTypeAsString returns null.
        bufName.append(getTypeAsString());  
        
        // add the step if address is for a process step
        if (m_type == PROCESS && m_step != null)
        {
            bufName.append( ':' );
            bufName.append( m_step );
        }

		return  bufName.toString();
	}
    
    /**
     * Generates a hash code for the address.
     * 
     * @return A hash code for the address.
     */
	public int hashCode()
	{
		// Built from toString(), so equal addresses give equal hashes; the step counts for PROCESS
		// addresses only.
		return toString().hashCode();
	}

	/**
	 * Checks if specified object is equivalent.
	 * 
     * @param address Address to compare
     * 
	 * @return boolean true if specified object is equal
	 */
	public boolean equals(Object address)
	{
		if ( address == null )
			return false;

		if ( address instanceof XQAbstractAddressImpl )
		{
			XQAbstractAddressImpl addressImpl = (XQAbstractAddressImpl)address;
		
			if ( m_type == addressImpl.m_type && m_name.equals(addressImpl.m_name) )
			{
                // The step is compared only for PROCESS addresses; for other types equality
                // depends on type and name alone.
                if (m_type == PROCESS)
                {
                    if( (m_step == null)  && (addressImpl.m_step != null))
                        return false;

                    if (m_step != null && (!m_step.equals(addressImpl.m_step)))
                        return false;

                }

				return true;
			}
			else
				return false;
		}
		else if ( address instanceof XQAddress )
		{
			// Against a foreign XQAddress implementation, only type and name are compared and the
			// step is ignored.
			XQAddress addressInf = (XQAddress)address;
			
			if ( m_type == addressInf.getType() && m_name.equals(addressInf.getName()) )
				return true;
			else
				return false;			
		}

		return false;
	}
	
	public static int getTypeAsInt ( String type )
	{
        // Matching ignores case, so the stored names "endpoint", "service" and "process" are
        // accepted too; a null type throws NullPointerException.
        if (type.equalsIgnoreCase("ENDPOINT"))
		{
			return XQAddress.ENDPOINT;
		}
        else if (type.equalsIgnoreCase("SERVICE"))
		{
			return XQAddress.SERVICE;
		}
        else if (type.equalsIgnoreCase("PROCESS"))
		{
			return XQAddress.PROCESS;
		}
        else if (type.equalsIgnoreCase("REPLY_TO"))
		{
			return XQAddress.REPLYTO;
		}
		else
		{
		    throw new IllegalArgumentException("XQAddress: unrecognized type: "+type);
		}
		
	}
	
	public static String getTypeAsString ( int type )
	{
		switch (type)
		{
		    case XQAddress.ENDPOINT:
			    return "ENDPOINT";
		    case XQAddress.SERVICE:
		        return "SERVICE";
		    case XQAddress.PROCESS:
		        return "PROCESS";
		    case XQAddress.REPLYTO:
		        return "REPLY_TO";
		}
		
		// An unsupported type yields null rather than an exception.
		return null;
	}

	public static boolean isLegalStepName ( String stepName )
	{
        if (stepName == null || stepName.length() == 0)
        {
            return false;
        }

        // Type names are reserved so that a step part cannot be mistaken for a type in the
        // colon-separated form.
        if ( stepName.equals("ENDPOINT") ||
             stepName.equals("PROCESS") ||
             stepName.equals("SERVICE") ||
             stepName.equals("REPLY_TO"))
        {
            return false;
        }

		return true;
	}

	
    /** 
     * Returns a string form of the type.
     *      
     * @return A string form of the type.
     */
    
    public String getTypeAsString()
    {
        return getTypeAsString ( m_type ); 
    }
    
    /** 
     * Returns a statically create ReplyTo address that can be used by clients when a APP sends a request and 
     * lets the implementation provide the REPLYTO address.
     *      
     * @return A static ReplyTo address used as a place holder when no REPLYTO is required.
     */    
    

    public static XQAddress getStaticReplyTo()
    {
		// The same shared instance is returned every time, and its setters can change it for
		// everyone who holds it.
		return s_replyTo;
    }
}
