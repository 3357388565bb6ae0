package com.bradetec.xqimpl.jndi.spi;

import java.util.HashMap;

import javax.naming.Context;
import javax.naming.OperationNotSupportedException;

/**
 * The getReadLock and getWriteLock methods report failure through their boolean result, not
 * through an exception.
 */
public interface IXQTNSContext extends Context {

	/**
	 * Implementations that do not support explicit locking throw OperationNotSupportedException.
	 */
	public void setReadLock() throws OperationNotSupportedException;
	
	public void setWriteLock() throws OperationNotSupportedException;
	
	/**
	 * Acquires a shared lock on entire TNS.
	 * @return true : lock acquisition successful
	 * 			false : cannot acquire the lock
	 */
	public boolean getReadLock();

	/**
	 * Acquires an exclusive lock on the root context
	 * @return true : lock acquisition successful
	 * 		   false: lock acquisition is not successful
	 */
	 
	public boolean getWriteLock();

	/**
	 * Releases the exclusive lock on the root context
	 */
	 
	public void releaseWriteLock();

	/**
	 * Releases shared lock on the root context
	 */
	
	public void releaseReadLock();

	/* The following methods are useful for particular functionality or useful to 
	 * developer but not exposed to consumer applications */

	public void setObjectTable(HashMap objectTable) ;

	/**
	 * The raw object and context tables are exposed here. They are not meant for consumer
	 * applications.
	 */
	public HashMap getObjectTable();

	public void setContextTable(HashMap contextTable);

	public HashMap getContextTable();

}
