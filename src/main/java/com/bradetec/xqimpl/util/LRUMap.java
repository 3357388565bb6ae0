/*
 * A HashMap subclass that adds no members, so it behaves as a plain HashMap.
 */
package com.bradetec.xqimpl.util;

import java.util.HashMap;

public class LRUMap extends HashMap 
{
}
