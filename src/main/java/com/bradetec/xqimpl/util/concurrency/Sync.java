package com.bradetec.xqimpl.util.concurrency;

/**
 * A lock handed out by a ReadWriteLock.
 **/

public interface Sync {
}
