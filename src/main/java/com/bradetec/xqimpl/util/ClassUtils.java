package com.bradetec.xqimpl.util;

import java.security.CodeSource;

/**
 * Class utility methods
 */
public class ClassUtils
{
    /**
     * Determines where the given named class is located
     * @param className fully qualified of the class, ie. 'com.bradetec.framework.peer.JavaPeerContainer'
     * @return a String representing the URL location of the Class, excluding the name of the class itself
     */
    public static String whereIs( String className )
    {
        CodeSource cs;
        try
        {
            cs = Class.forName(className).getProtectionDomain().getCodeSource();
            if ( cs != null )
            {
                return cs.getLocation().toExternalForm();
            }
            else {
                // if no code source, it's likely rt.jar
                return "Unknown source, likely rt.jar";
            }
        }
        catch ( Exception ex )
        {
            return "Unable to locate class: " + className;
        }

    }

}
