/*
 * Recognises a Content-ID header key, matching either "Content-ID" or "ContentID" without regard
 * to case; anything that is not a String, null included, is rejected.
 */
package com.bradetec.xqimpl.util;

public class MessageUtils 
{
	public static final String CONTENT_TYPE_KEY = "Content-Type";  
    
    public static final String CONTENT_ID_KEY_DEPRECATED = "ContentID";

	public static final String CONTENT_ID_KEY = "Content-ID";  

	public static boolean isContentID( Object content_id )
	{
		if( content_id instanceof String ) {
			return ((String)content_id).equalsIgnoreCase(CONTENT_ID_KEY) ||
                   ((String)content_id).equalsIgnoreCase(CONTENT_ID_KEY_DEPRECATED);
		}
		return false;
	}
}
