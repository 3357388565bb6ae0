/*
 * Turns a URI into bytes, text or a parsed DOM element for XQParameterInfoImpl. getObjectRef reads
 * the bytes through getFileContents and converts them according to the parameter type. parseXML
 * keeps a DocumentBuilder that is transient and so is recreated lazily after deserialization.
 */
package com.bradetec.xqimpl.util;

import com.bradetec.xq.XQConstants;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Helper class for XQParameterInfoImpl which help XQParameterInfoImpl to resolve
 * URI to inputStream
 */ 
public class XQParameterObjectResolver implements Serializable
{
    /**
     * Not serialized, so it is null after deserialization until parseXML rebuilds it.
     */
    private transient DocumentBuilder m_parser = null;    
        
    public Object getObjectRef(String uri, int type) throws IOException
    {
        Object obj = null;
        
        // A null or empty URI returns null without any I/O.
        if (uri != null && uri.length() > 0)
        {
            byte[] fileContent= null;
    
            if(uri != null && uri.length() > 0)
            {
                fileContent = getFileContents(uri);
            }
            else
            {
                return null;
            }
            
            if (fileContent != null)
            {
                // Only PARAM_XML and PARAM_STRING produce a value; any other type returns null
                // even when content was read.
                switch (type)
                {
                case XQConstants.PARAM_XML:
                    // Bytes are decoded with the platform default charset before parsing; a parse
                    // failure gives a null element, not an exception.
                    obj = parseXML(new String(fileContent));
                    break;
                case XQConstants.PARAM_STRING:
                    obj = new String(fileContent);
                    break;
                default:
                    obj = null;
                }
            }
            else
            {
                obj = null;
            }
        }        
        return obj;
    }
    
    public byte[] getFileContents(String uri) throws IOException
    {            
        InputStream inStream = null;
        URL url = null;
        
        try
        {
            // A URI with no ':' makes this throw and is retried under the first fallback prefix,
            // then the second; for example "cfg/a.xml" becomes a triple-slash URL under each
            // scheme in turn, and a failure of the second propagates as MalformedURLException. A
            // malformed URI that does contain ':' leaves url null and reaches the IOException
            // below.
            url = new URL(uri);
        }
        catch (Exception e)
        {
        	// without a scheme, try the sonicfs and then the dsdata scheme
        	if (uri.indexOf(':') == -1)
        	{
        		try
        		{ 
        			url = new URL("sonicfs:///" + uri);        			
        		}
        		catch (Exception ee)
        		{
        			url = new URL("dsdata:///" + uri);
        		}
        	}    	        	
        }    
        
        if(url==null)
        {
            throw new IOException(
                "XQParameterInfoImpl:Failed to obtain URL for " + uri);

        }
            
         // URLUtil returns null instead of throwing when the connection fails, which the check
         // below turns into an IOException naming the URI.
         inStream = URLUtil.getInputStream(url);
         
         try 
         {             
             if(inStream==null)
             {
                 throw new IOException(
                     "XQParameterInfoImpl:Failed to open inputStream for " + uri);
             }
     
             BufferedInputStream buffInputStream= new BufferedInputStream(inStream);
             ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             byte buffer[]= new byte[1024];
             // Reads in 1024-byte chunks until read returns -1, so the whole resource is held in
             // memory before being returned.
             int len= buffInputStream.read(buffer, 0, 1024);
    
             while (len != -1) 
             {
                 byteArrayOutputStream.write(buffer, 0, len);                
                 len= buffInputStream.read(buffer, 0, 1024);
             }
     
             return byteArrayOutputStream.toByteArray();
        }
        finally
        {
            // The stream is closed on both the normal path and the path that throws.
            if(inStream!=null)
            {
                inStream.close();
            }
        }    
    }
    
    public Element parseXML(String xml)
	{
		Document doc = null;
		Element el = null;
		try
		{
            if(m_parser == null)
            {
            	m_parser = DOMUtils.getDocumentBuilder();
            }
            // The string is turned into bytes with the platform default charset before parsing.
            ByteArrayInputStream in = new ByteArrayInputStream( xml.getBytes() );
            doc = m_parser.parse(new InputSource(in));
            el = doc.getDocumentElement();
		}
		catch (Exception e)
		{
			// parse failures yield a null element
		}
		
		// Any exception, including one from a null xml string, leaves el null, so callers must
		// check for null.
		return (el);
	}    
}
