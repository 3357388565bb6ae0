// Stand-in for the management framework's configuration file system (not served by any registry).
package com.bradetec.mx.config.util;

public class SonicFSException extends Exception
{
    public SonicFSException(String message)
    {
        super(message);
    }
}
