// Stand-in for the management framework's configuration API (not served by any registry).
package com.bradetec.mf.common.config;

public class ConfigException extends Exception
{
    public ConfigException(String message)
    {
        super(message);
    }
}
