package com.bradetec.xqimpl.util.debug;

/**
 * Contains standard development flags for use in diff. type of builds
 * 
 *
 */
public interface DebugConstants
{
	/**
	* This flag is used to identify a debug build.
	* Note: This has a superset over the TRACE flag.
	*/
	public static final boolean	DEBUG						= false;

	/**
	* Used for tracing the class execution to track the execution
	* path. This has a sub-set to the DEBUG flag.
	*/
	public static final boolean	TRACE = false && DEBUG;

	/**
	* Used for testing the executable class by itself.
	*/
	public static final boolean	CLASSTEST = false && TRACE;

	/**
	* Used for testing the executables and sub-classes by itself.
	*/
	public static final boolean	UNITTEST = false && CLASSTEST;

	/**
	* Used for temporary debugging. Allow logs to appear without concern for DEBUG tag.
	*/
	public static final boolean	DEBUG_TEMPORARY				= false;

	/**
	* Used for temporary debugging. Allow trace logs to appear without concern for DEBUG tag.
	*/
	public static final boolean	DEBUG_TRACE_CLASSINFO		= false;

}
