package com.bradetec.xqimpl.util.debug;

/**
 * This interface defines the operations available for a debug utility.
 * 
 * 
 */
public interface DebugLog
{	
	/**
	 * Allows or disallows informational messages from being processed. The payload
	 * may also be discarded based on this setting.
	 * 
	 * @param acceptInformation	If <code>true</code>, then informational logs may be processed accordingly.
	 * 							If <code>false</code>, then these types of messages are discarded.
	 */
	public void acceptInformation(boolean acceptInformation);
	
	/**
	 * Returns the current setting of acceptInformation.
	 */
	public boolean isAcceptInformation();
	
	/**
	 * Allows or disallows debug messages from being processed. If specified, then
	 * the writer will ignore logging these messages. The payload may also be
	 * discarded based on this setting.
	 * 
	 * @param acceptDebug	If <code>true</code>, then debug logs may be processed accordingly.
	 * 						If <code>false</code>, then these types of messages are discarded.
	 */
	public void acceptDebug(boolean acceptDebug);

	/**
	 * Returns the current setting of acceptDebug.
	 */
	public boolean isAcceptDebug();
	
	/**
	 * Allows or disallows warnings messages from being processed. If specified, then
	 * the writer will ignore logging warnings. The payload may also be discarded based
	 * on this setting.
	 * 
	 * @param acceptWarning		If <code>true</code>, then warning logs may be processed accordingly.
	 * 							If <code>false</code>, then these types of messages are discarded.
	 */
	public void acceptWarning(boolean acceptWarning);

	/**
	 * Returns the current setting of acceptWarning.
	 */
	public boolean isAcceptWarning();
	
	/**
	 * Allows or disallows exceptions messages from being processed. If specified, then
	 * the writer will ignore logging exceptions. The payload may also be discarded based
	 * on this setting.
	 * @param acceptException If true, then exception logs may be processed accordingly.
	 * If false, then these types of messages are discarded.
	 */
	public void acceptException(boolean acceptException);

	/**
	 * Returns the current setting of acceptException.
	 */
	public boolean isAcceptException();
	
	/**
	 * This method provides a way for logging objects to track the number of informational
	 * log messages written to the sink.
	 */
	public int getInformationCount();

	/**
	 * This method provides a way for logging objects to track the number of debug
	 * log messages written to the sink.
	 */
	public int getDebugCount();

	/**
	 * This method provides a way for logging objects to track the number of warning
	 * log messages written to the sink.
	 */
	public int getWarningCount();

	/**
	 * This method provides a way for logging objects to track the number of exception
	 * log messages written to the sink.
	 */
	public int getExceptionCount();

	/**
	 * This method provides a way for logging objects to track the number of application fault
	 * log messages written to the sink.
	 */
	public int getFaultCount();

	/**
	 * This method provides a way for logging objects to track the number of error
	 * log messages written to the sink.
	 */
	public int getErrorCount();

	/**
	 * This method provides a way for logging objects to know that
	 * this writer will direct log messages to the console.
	 * @return <code>true</code> if the debuglog text is
	 * being directed to the system console.
	 * <code>false</code> otherwise.
	 */
	public boolean isOutputToConsole();
	
	/**
	 * Sets the policy for how to restrict memory consumption for writing debug logs. A {@code true} for this
	 * method indicates that all debug logs will be saved in memory and only written to output when the method
	 * {@link #flush()} is invoked or until an arbitrary limit is reached. The latter condition is implementation
	 * specific and must decide when a chunk of messages (consuming memory) should be written (flushed) to the sink.
	 * @param keepInMemory
	 */
	public void setKeepInMemory(boolean keepInMemory);

	/**
	 * This method specifies a limit on how many characters can be saved in memory before an arbitrary limit is
	 * reached and a chunk of characters are written to output.
	 * @param sizeBytes Valid number is any positive integer.
	 */
	public void setBufferLimit(int sizeBytes);
	
	/**
	 * This method specifies whether to include a token to reveal the thread name that
	 * has originated a log message.
	 * @param includeThread
	 */
	public void includeThread(boolean includeThread);
	
	/**
	 * Logs a data record for a single informational log message.
	 * @param informationMessage A generic identifier "(null)" is assigned if it is {@code null}.
	 */
	public void logInformation(String informationMessage);

	/**
	 * Logs a data record for a single informational log message.
	 * @param informationException
	 */
	public void logInformation(Throwable informationException);

	/**
	 * Logs a data record for a single debug log message.
	 * @param debugMessage A generic identifier "(null)" is assigned if it is {@code null}.
	 */
	public void logDebug(String debugMessage);

	/**
	 * Logs a data record for a single debug log message.
	 * @param debugException
	 */
	public void logDebug(Throwable debugException);

	/**
	 * Logs a data record for a single warning log message.
	 * @param warningMessage A generic identifier "(null)" is assigned if it is {@code null}.
	 */
	public void logWarning(String warningMessage);

	/**
	 * Logs a data record for a single warning log message.
	 * @param warningException
	 */
	public void logWarning(Throwable warningException);

	/**
	 * Logs a data record for a single exception log message.
	 * @param exceptionMessage A generic identifier "(null)" is assigned if it is {@code null}.
	 */
	public void logException(String exceptionMessage);

	/**
	 * Logs a data record for a single exception log message.
	 * @param exceptionException
	 */
	public void logException(Throwable exceptionException);

	/**
	 * Logs a data record for a single application fault log message.
	 * @param faultMessage A generic identifier "(null)" is assigned if it is {@code null}.
	 */
	public void logFault(String faultMessage);

	/**
	 * Logs a data record for a single application fault log message.
	 * @param faultException
	 */
	public void logFault(Throwable faultException);
	
	/**
	 * Logs a data record for a single error log message.
	 * @param errorMessage A generic identifier "(null)" is assigned if it is {@code null}.
	 */
	public void logError(String errorMessage);

	/**
	 * Logs a data record for a single error log message.
	 * @param errorException
	 */
	public void logError(Throwable errorException);

	/**
	 * Writes out any messages held in memory by the keep-in-memory policy.
	 */
	public void flush();
	
	/**
	 * Ends the log; it should not be written to after this call.
	 */
	public void close();
	
	/**
	 * Removes the log file from disk.
	 */
	public void delete();
}
