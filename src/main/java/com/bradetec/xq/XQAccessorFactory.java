/*
 * Looks up an accessor by address name, throwing XQAccessorException when it fails.
 */
package com.bradetec.xq;

/**
 * <p>Title: XQAccessorFactory</p>
 *
*/

public interface XQAccessorFactory
{
  public XQAccessor getAccessor(String addressName) throws XQAccessorException;
}
