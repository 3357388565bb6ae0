/*
 * Declares an untyped object queue whose implementations report depth, fullness and emptiness and
 * accept a maximum depth plus minimum and maximum thresholds.
 */
package com.bradetec.xqimpl.util;

public interface Queue
{
    abstract void    enqueue( Object instance );
    abstract Object  dequeue();
    abstract boolean isFull();
    abstract boolean isEmpty();
    abstract int     currentDepth();
    abstract void    setMaxQueueDepth( int maxQueueDepth );
    abstract void    setMinThresholdQueueDepth( int minThresholdQueueDepth );
    abstract void    setMaxThresholdQueueDepth( int maxThresholdQueueDepth );
}
