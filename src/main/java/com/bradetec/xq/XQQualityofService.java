/*
 * Typesafe enumeration of three delivery levels. The private constructor means only BEST_EFFORT,
 * AT_LEAST_ONCE and EXACTLY_ONCE exist, so == comparison between them is reliable. Each wraps an
 * int, and valueOf maps the ints 0 to 2, or the exact upper-case names, back to the shared
 * instances.
 */
package com.bradetec.xq;

/**
 * An enumeration of Quality of Service that are supported by <code>XQEnvelope</code>
 */
public final class XQQualityofService 
{
	/**
	 * Best effort delivery which may result in duplicate delivery or no delivery at all.
	 */
	public static final XQQualityofService BEST_EFFORT = new XQQualityofService(0);
	
	/**
     * Only one message envelope may be sent per <code>XQAddress</code>.  However, 
     * duplication of the message may occur. 
     */
	public static final XQQualityofService AT_LEAST_ONCE = new XQQualityofService(1);
	
	/**
     * Only one message envelope may be sent per <code>XQAddress</code> and 
     * the message must not be delivered more than once.
     */
	public static final XQQualityofService EXACTLY_ONCE = new XQQualityofService(2);

	private XQQualityofService(int t) 
	{
		this.id = t;
	}

	/**
	 * Converts this object to a String, e.g. "BEST_EFFORT".
	 */
	public String toString() 
	{
		switch (this.id) 
		{
			case 0: return "BEST_EFFORT";
			case 1: return "AT_LEAST_ONCE";
			case 2: return "EXACTLY_ONCE";
		}

		// Unreachable for the three instances, whose ids are only 0, 1 or 2.
		return null;
	}
	
	/**
	 * Converts this object to an integer.
	 * @return the integer value associated with this Quality of Service level.
	 */
	public int intValue() 
	{
		return this.id;
	}
	
	/**
	 * Return the object for this integer.
	 * @param intQoS the integer value of the Quality of Service.
	 * @return the corresponding object.
	 */
	public static XQQualityofService valueOf(int intQoS)
	{
		switch(intQoS)
		{
			case 0: return BEST_EFFORT;
			case 1: return AT_LEAST_ONCE;
			case 2: return EXACTLY_ONCE;
		}

		// Any int outside 0 to 2, for example 3 or -1, yields null rather than an exception, so
		// callers must check the result.
		return null;
	}	
	
	/**
	 * Return the object for this String.
	 * @param stringQoS the String for the Quality of Service.
	 * @return the corresponding object.
	 */
	public static XQQualityofService valueOf(String stringQoS)
	{
		if (stringQoS==null)
			return null;
		
		// Matching is exact and case-sensitive: at_least_once, or a name with surrounding spaces,
		// gives null.
		if(stringQoS.equals("BEST_EFFORT"))
			return BEST_EFFORT;
		
		if(stringQoS.equals("AT_LEAST_ONCE"))
			return AT_LEAST_ONCE;
		
		if(stringQoS.equals("EXACTLY_ONCE"))
			return EXACTLY_ONCE;

		return null;
	}	
	
	private int id;
}
