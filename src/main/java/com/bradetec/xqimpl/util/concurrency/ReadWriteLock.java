package com.bradetec.xqimpl.util.concurrency;

/**
 * Interface for locks that supply separate
 * locks for reading and writing.
 **/

public interface ReadWriteLock {
  /**
   * @return the lock used for reading
   **/

  public Sync readLock();

  /**
   * @return the lock used for writing
   **/

  public Sync writeLock();
}
