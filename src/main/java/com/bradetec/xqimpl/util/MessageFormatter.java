/*
 * Turns a message key into text from a properties resource bundle, filling placeholders with
 * MessageFormat for the bundle's locale. An instance loads its bundle once, in the constructor. If
 * loading fails, the instance stays usable and format answers with the key and its arguments
 * instead. The static formatMessage methods share one cache of instances keyed by base name and
 * locale, creating each on first use, so repeated lookups reuse the loaded bundle.
 */
package com.bradetec.xqimpl.util;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class MessageFormatter
{
    static protected HashMap s_messageFormatters  = new HashMap();
    
    protected Locale m_locale;

    protected ResourceBundle m_resourceBundle;
    
    protected ClassLoader m_classLoader;

    protected boolean m_loadFailed;

    public MessageFormatter( Locale locale, String resourceBaseName )
    {
    	this(locale, resourceBaseName, Thread.currentThread().getContextClassLoader());
    }

    /**
     * The loader falls back from the given one to this class's loader and then to the system
     * loader. A null locale becomes the JVM default at construction time.
     */
    public MessageFormatter( Locale locale, String resourceBaseName, ClassLoader classLoader )
    {
        m_loadFailed = false;
        
        try
        {
        	if (classLoader == null)
        	{
        		classLoader = getClass().getClassLoader();
            }

        	if (classLoader == null)
        	{
        		classLoader = ClassLoader.getSystemClassLoader();
        	}

            if ( locale == null )
            {
                locale = Locale.getDefault();
            }

            m_resourceBundle = PropertyResourceBundle.getBundle( resourceBaseName, 
                                                                 locale,
                                                                 classLoader );                

            m_locale      = locale;
            m_classLoader = classLoader;
        }
        catch (MissingResourceException e)
        {
            // A missing bundle is not rethrown: the trace is printed, and every later format call
            // takes the fallback path.
            e.printStackTrace();
            m_loadFailed = true;
        }
    }
    
    /**
     * Returns the bundle text for key, formatted with args when args is non-null; a formatting
     * failure keeps the raw text. When the bundle or key is missing, the result is the key with
     * any non-empty args appended, so key "E1" with args {"a", 3} gives "E1?a&3".
     */
    public String format( String key, Object[] args )
    {
        String text = null;
        
        if (!m_loadFailed)
        {
            try
            {
                text = m_resourceBundle.getString( key );
                
                if (args != null) {
                    try {
                        if (m_locale != null) {
                            MessageFormat fmt = new MessageFormat( text );

                            fmt.setLocale( m_locale );

                            text = fmt.format( args, new StringBuffer(), null ).toString();
                        }
                        else
                        {
                            text = MessageFormat.format( text, args );
                        }
                    }
                    catch( Exception e ) {
                        // keep the unformatted text
                    }
                }
            }
            catch (MissingResourceException e)
            {
                // fall back to the key below
            }
        }
        
        if (text == null)
        {
            text = key;
            
            if (args != null && args.length > 0)
            {

                StringBuffer buf = new StringBuffer(text);
                
                buf.append('?');
                
                for (int i=0; i<args.length; i++) {
                    if ( i > 0 ) {
                        buf.append('&');
                    }
                    buf.append( String.valueOf(args[i]) );
                }

                text = buf.toString();
            }
        }
        
        return text;
    }

    static public String formatMessage( String baseName,
                                        String code,
                                        Object[] args)
                                               throws IllegalArgumentException
    {
        return formatMessage( null, baseName, code, args );
    }

    static public String formatMessage( String baseName,
                                        String code,
                                        Object[] args, ClassLoader loader)
                                               throws IllegalArgumentException
    {
        return formatMessage( null, baseName, code, args, loader );
    }

    static public String formatMessage( Locale locale,
                                        String baseName,
                                        String code,
                                        Object[] args)
    {
    	return formatMessage(locale, baseName, code, args, Thread.currentThread().getContextClassLoader());
    }

    /**
     * A null base name or code yields an empty string. Without a locale the cache key is the base
     * name alone; otherwise it is the base name plus the locale, so "msgs" with en_US gives
     * "msgsen_US". The loader is not part of the key, so the first loader used for a key stays in
     * effect. A formatter whose load failed is cached too.
     */
    static public String formatMessage( Locale locale,
                                        String baseName,
                                        String code,
                                        Object[] args, ClassLoader loader)
    {
        if (baseName == null)
        {
            return "";
        }

        if (code == null)
        {
            return "";
        }
        
        Object key = null;
            
        if (locale == null) {
            key = baseName;
        }
        else {
            key = baseName + locale.toString();
        }

        MessageFormatter formatter = null;
        
        // Lookup and insertion happen under the class lock because the shared HashMap is not
        // synchronized; formatting runs outside the lock.
        synchronized (MessageFormatter.class) {

            formatter = (MessageFormatter) s_messageFormatters.get( key );
            
            if (formatter == null) {
                formatter = new MessageFormatter( locale, baseName, loader );
                s_messageFormatters.put(key, formatter);
            }
        }
        return formatter.format( code, args );
    }
}
