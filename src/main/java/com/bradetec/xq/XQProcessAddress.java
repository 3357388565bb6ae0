/*
 * Declares an interface that extends XQAddress and adds no members.
 */
package com.bradetec.xq;

public interface XQProcessAddress extends XQAddress
{
}
