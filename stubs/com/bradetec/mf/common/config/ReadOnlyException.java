// Stand-in for the management framework's configuration API (not served by any registry).
package com.bradetec.mf.common.config;

public class ReadOnlyException extends ConfigException
{
    public ReadOnlyException(String message)
    {
        super(message);
    }
}
