/*
 * Base contract for accessors: init with the container context, then invoke an operation with its
 * parameter map.
 */
package com.bradetec.xq;

import java.util.HashMap;

/**
 * <p>Title: XQAccessor</p>
 * <p>Description: base interface for all accessors</p>
 */

public interface XQAccessor
{
  public void init(XQInitContext xqCtx);

  public Object invoke(String async, HashMap opParams) throws XQAccessorException;

}
