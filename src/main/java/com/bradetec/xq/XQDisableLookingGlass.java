package com.bradetec.xq;

/**
 * XQDisableLookingGlass is a marker interface used to specify that the particular
 * XQMessage should not be tracked by a looking glass.
 */

public interface XQDisableLookingGlass
{
}
