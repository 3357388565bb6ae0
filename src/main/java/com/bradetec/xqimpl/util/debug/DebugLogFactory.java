package com.bradetec.xqimpl.util.debug;

import java.io.FileNotFoundException;

/**
 * This class is a utility class to create debug log objects
 * 
 * 
 */
public final class DebugLogFactory
{
	/**
	 * Creates a log that writes to the console.
	 */
	public DebugLog createDebugLog()
	{
		return new DebugLogImpl();
	}
	
	/**
	 * Creates a file log that overwrites any existing file.
	 */
	public DebugLog createDebugLog(String filename) throws FileNotFoundException
	{
		return new DebugLogImpl(filename);
	}
	
	/**
	 * With append set to true, new messages are added to the end of an existing file.
	 */
	public DebugLog createDebugLog(String filename, boolean append) throws FileNotFoundException
	{
		return new DebugLogImpl(filename, append);
	}

	/**
	 * Private and empty, so it cannot be run from outside.
	 */
	private static void main(String[] args)
    {
    }
}
