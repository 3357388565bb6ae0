package com.bradetec.xqimpl.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class provides a set of utility functions for manipulating URLs.
 * The functions include methods that convert a simple file path to a URL
 * as well as methods that read from URL connections.
 */
public final class URLUtil
{
	/**
     * URL prefix for a file on this machine.
     */
    public static final String FILE_URL_PREFIX = "file:///";

    /**
     * '/' separates steps of URL path.
     */
    public static final char URL_STEP_CHAR = '/';
    
    /**
     * Request property name under which the domain is sent to the connection.
     */
    public static final String DOMAIN_NAME = "DOMAIN_NAME";

    private URLUtil()
    {
        // empty private constructor prevents instance creation
    }
    
	/**
	 * Turns the given local file path into URL.
	 */
    public static String makeFileURL(String path)
    {
        File file = new File(path);
        String url = null;
        try
        {
            // The canonical path resolves "." and ".." segments and symbolic links before the URL
            // is built.
            String absPath = file.getCanonicalPath();
            String fileSeparator = SystemData.getFileSeparator();
            char sysSeperator = fileSeparator.charAt(0);
            if (sysSeperator != URL_STEP_CHAR)
            {
                 absPath = absPath.replace(sysSeperator,URL_STEP_CHAR);
            }
            url = FILE_URL_PREFIX + absPath;
        }
        catch (IOException ioe)
        {            
            // If canonicalization fails, null is returned.
            return url;
        }
        return url;
    }

	/**
	 * Opens a connection to the given URL, and returns an input stream from the connection.
	 */
    public static InputStream getInputStream(URL url)
    {
    	return getInputStream(url,null,null);
    }
    
    /**
     * Either property is sent as a request property only when non-null. A null URL, or any
     * IOException on opening, yields null rather than an exception.
     */
    public static InputStream getInputStream(URL url, String providerURL, String domain) 
    {
    	if(url == null)
    		return null;
    	URLConnection urlConn;
    	try 
    	{
			urlConn = url.openConnection();
			if(providerURL != null)
	            urlConn.setRequestProperty("providerURL", providerURL);
			if(domain != null)
			    urlConn.setRequestProperty(DOMAIN_NAME, domain);
	        return urlConn.getInputStream();    			
		} 		
    	catch (IOException e) 
		{}    	
    	return null;
    }
    
    /**
     * Returns the handler-converted content object, or null for a null URL or any IOException.
     */
    public static Object getContent(URL url, String providerURL, String domain) 
    {
    	if(url == null)
    		return null;
    	URLConnection urlConn;
    	try 
    	{
			urlConn = url.openConnection();
			if(providerURL != null)
	            urlConn.setRequestProperty("providerURL", providerURL);
			if(domain != null)
			    urlConn.setRequestProperty(DOMAIN_NAME, domain);
	        urlConn.connect();
		    return urlConn.getContent();
    	}
		catch(IOException e)
		{}        
    	return null;
    }


    /**
     * Returns the contents of the given url.
     *
     * @param url the url to retrieve data from
     * @return the data retrieved from the url
     * @throws IOException is an error retrieving the url data occurs
     */
    public static String getURLContentsAsString ( URL url )
    	throws IOException
    {
    	// read contents of resource
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream()));
    	// Lines are rejoined with "\n" whatever terminator the source used, and a final newline is
    	// always added. Bytes are decoded with the platform charset.
    	String readline = null;
    	StringWriter stringWriter = new StringWriter();    

		try
		{
			// copy each line, terminated by a newline
			while ((readline = bufferedReader.readLine()) != null)
			{
				stringWriter.write(readline);
				stringWriter.write("\n");
			}
		}
		finally
		{
			// cleanup
			bufferedReader.close();
		}
    	
    	// return result
    	return stringWriter.toString();
    }
}
