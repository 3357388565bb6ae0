/*
 * Accessor failure type; its three constructors pass a message, a cause or both straight to
 * XQException.
 */
package com.bradetec.xq;

/**
 * <p>Title: XQAccessorException</p>
 *
 * <p>Description: exception for accessors</p>
 */

public class XQAccessorException extends XQException
{
  public XQAccessorException(String message)
  {
    super(message);
  }

  public XQAccessorException(Throwable cause)
  {
    super(cause);
  }

  public XQAccessorException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
