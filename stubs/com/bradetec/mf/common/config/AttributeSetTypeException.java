// Stand-in for the management framework's configuration API (not served by any registry).
package com.bradetec.mf.common.config;

public class AttributeSetTypeException extends ConfigException
{
    public AttributeSetTypeException(String message)
    {
        super(message);
    }
}
