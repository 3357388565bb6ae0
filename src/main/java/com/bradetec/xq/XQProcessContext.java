/*
 * Declares an empty interface that adds no methods.
 */
package com.bradetec.xq;

public interface XQProcessContext
{
}
