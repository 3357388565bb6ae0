// Stand-in for the management framework's Directory Service API (not served by any registry).
package com.bradetec.mf.common.dirconfig;

public class DirectoryServiceException extends Exception
{
    public DirectoryServiceException(String message)
    {
        super(message);
    }
}
