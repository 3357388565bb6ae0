package com.bradetec.xqimpl.util.debug;

/**
 * This class indicates that the client should not bother trying to handle this thrown exception.
 */

public final class NotAvailableInReleaseBuildException extends RuntimeException
{
}
