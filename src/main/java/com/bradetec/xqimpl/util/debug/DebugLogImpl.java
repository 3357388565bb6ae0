package com.bradetec.xqimpl.util.debug;

import com.bradetec.xqimpl.util.CharBuffer;
import com.bradetec.xqimpl.util.ExceptionUtil;
import com.bradetec.xqimpl.util.SystemData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * This utility class writes tagged debug messages either to the console or to a file.
 * 
 * <p>When writing to a file, messages may be kept in memory (see {@link #setKeepInMemory(boolean)})
 * and written out once the buffer limit is reached or {@link #flush()} is called.
 * 
 * <p>Typical use looks like this:
 * <pre>
 * DebugLog debugLog = new DebugLogFactory().createDebugLog(filename);
 *
 * debugLog.acceptInformation(false);
 * debugLog.acceptWarning(true);
 * debugLog.acceptException(true);
 *
 * ...
 *
 * debugLog.logWarning("This is a warning message.");
 * debugLog.flush();
 * debugLog.close();
 * </pre>
 * 
 * <p>The logging methods and {@link #flush} are synchronized. The {@link #close}
 * method is not synchronized.
 * 
  */
public final class DebugLogImpl	implements DebugLog
{
	/**
	 * Indicates informational non-error related messages.
	 */
	private static final int TYPE_INFORMATION	= 0;
	/**
	 * Indicates debug information.
	 */
	private static final int TYPE_DEBUG			= 1;
	/**
	 * Indicates warning messages.
	 */
    private static final int TYPE_WARNING		= 2;
	/**
	 * Indicates exception information.
	 */
	private static final int TYPE_EXCEPTION		= 3;
	
	/**
	 * Indicates application fault information.
	 */
	private static final int TYPE_FAULT			= 4;
	
	/**
	 * Indicates error information.
	 */
	private static final int TYPE_ERROR			= 5;
	
	/**
	 * Prefix for every informational log message.
	 */
	private static final String INFORMATION_TAG	= "[I] ";
	/**
	 * Prefix for every debug log message.
	 */
	private static final String DEBUG_TAG		= "[D] ";	
	/**
	 * Prefix for every warning log message.
	 */
	private static final String WARNING_TAG		= "[W] ";
	/**
	 * Prefix for every exception log message.
	 */
	private static final String EXCEPTION_TAG	= "[X] ";
	/**
	 * Prefix for every application fault log message.
	 */
	private static final String FAULT_TAG   	= "[F] ";
	/**
	 * Prefix for every error log message.
	 */
	private static final String ERROR_TAG		= "[E] ";

	/**
	 * Maps the debug tags to indicate the current type of message.
	 */
	private static final String[] TAG_MAP		= {INFORMATION_TAG, DEBUG_TAG, WARNING_TAG, EXCEPTION_TAG, FAULT_TAG, ERROR_TAG};
	
	/**
	 * Used only when a passed in string is <code>null</code>.
	 */
	private static final String NULL_STRING_MARKER	= "(null)";

	/**
	 * Parts of assembly for the thread label. Avoid generating this label
	 * every time we write a log message.
	 */
	private static final String THREAD_LABEL_START		= "(thread: ";
	/**
	 * Label lengths are worked out once so getThreadName can size its array without measuring on
	 * every call.
	 */
	private static final int	THREAD_LABEL_START_LENGTH= DebugLogImpl.THREAD_LABEL_START.length();
	private static final String THREAD_LABEL_END		= ") ";
	private static final int	THREAD_LABEL_END_LENGTH	= DebugLogImpl.THREAD_LABEL_END.length();
	/**
	 * For "(thread: " (9 chars) and ") " (2 chars) this is 11, added to the thread name length.
	 */
	private static final int THREAD_LABEL_LENGTH		= DebugLogImpl.THREAD_LABEL_START_LENGTH + DebugLogImpl.THREAD_LABEL_END_LENGTH;
	
	/**
	 * Holds the platform-specific line separator. Used at the end of every written message.
	 */
	private static final String TEXT_LINE_DELIMITER		= SystemData.getLineSeparator();
	/**
	 * Used to size the per-message buffer in write(int, String).
	 */
	private static final int	TEXT_LINE_DELIMITER_LENGTH	= DebugLogImpl.TEXT_LINE_DELIMITER.length();
	
	
/**
 * Constructor for console mode only.
 */
	
	public DebugLogImpl()
	{
		// Console mode sets only m_stream; m_writer and m_charBuffer stay null, so keep-in-memory
		// cannot be used on a console log.
		this.m_stream = System.err;
	}
	
/**
 * Constructor for file mode only.
 *
 * @param filename Must not be {@code null} nor empty, and must be a valid file specification.
  */
	
	public DebugLogImpl(String filename) throws FileNotFoundException
	{
		this(filename, false);
	}
	
/**
 * Constructor for file mode only.
 *
 * @param filename Must not be {@code null} nor empty, and must be a valid file specification.
 * @param append Setting to {@code true} will append to the file if the file already exists;
 * otherwise, content of the file will be lost/deleted.
  */
	
	public DebugLogImpl(String filename, boolean append) throws FileNotFoundException
	{
		FileOutputStream fileStream = null;
		
		try
		{
			// With append false, an existing file is truncated when opened.
			fileStream = new FileOutputStream(filename, append);
		}
		catch (IOException ioe)
		{
			// The cause is passed on only as its message text, so callers see a single checked
			// exception type.
			throw new FileNotFoundException(ioe.getMessage());
		}
		
		this.m_filename = filename;
		
		// A 1024-byte buffer sits between the writer and the file; each write path flushes it.
		BufferedOutputStream bufferedStream = new BufferedOutputStream(fileStream, (1024));
		
		this.m_writer = new PrintWriter(bufferedStream);
		
	    // Initialize the character buffering mechanism.
	    this.m_charBuffer = new CharBuffer();
	}
	
	/**
	 * Either enables or disables the processing of data records that
	 * contain informational messages. This message is used for the
	 * {@link #logInformation} method. Be aware that if this flag is put into a disabled
	 * state, then any messages that are to be written as informational
	 * messages at the log file will be ignored even though those
	 * messages were specifically called in code.
	 * @param isAcceptable {@code true} to enable, {@code false} to disable.
	 */
	public final void acceptInformation(boolean isAcceptable)
	{
		this.m_acceptInformation = isAcceptable;
	}
	
	public final boolean isAcceptInformation()
	{
		return this.m_acceptInformation;
	}

	/**
	 * Either enables or disables the processing of data records that
	 * contain debug messages. This message is used for the
	 * {@link #logDebug} method. Be aware that if this flag is put into a disabled
	 * state, then any messages that are to be written as debug
	 * messages at the log file will be ignored even though those
	 * messages were specifically called in code.
	 * @param isAcceptable {@code true} to enable, {@code false} to disable.
	 */
	public final void acceptDebug(boolean isAcceptable)
	{
		this.m_acceptDebug = isAcceptable;
	}

	public final boolean isAcceptDebug()
	{
		return this.m_acceptDebug;
	}
	
	/**
	 * Either enables or disables the processing of data records that
	 * contain warnings messages. This message is used for the
	 * {@link #logWarning} method. Be aware that if this flag is put into a disabled
	 * state, then any messages that are to be written as warning
	 * messages at the log file will be ignored even though those
	 * messages were specifically called in code.
	 * @param isAcceptable {@code true} to enable, {@code false} to disable.
	 */
	public final void acceptWarning(boolean isAcceptable)
	{
		this.m_acceptWarning = isAcceptable;
	}

	public final boolean isAcceptWarning()
	{
		return this.m_acceptWarning;
	}
	
	/**
	 * Either enables or disables the processing of data records that
	 * contain exception messages. This message is used for the
	 * {@link #logException} method. Be aware that if this flag is put into a disabled
	 * state, then any messages that are to be written as exception
	 * messages at the log file will be ignored even though those
	 * messages were specifically called in code.
	 * @param isAcceptable {@code true} to enable, {@code false} to disable.
	 */
	public final void acceptException(boolean isAcceptable)
	{
		this.m_acceptException = isAcceptable;
	}

	public final boolean isAcceptException()
	{
		return this.m_acceptException;
	}
	
	/**
	 * This method provides a way for logging objects to track the number of informational
	 * log messages written to the sink.
	 */
	public final int getInformationCount()
	{
		return this.m_informationCount;
	}
	
	/**
	 * This method provides a way for logging objects to track the number of debug
	 * log messages written to the sink.
	 */
	public final int getDebugCount()
	{
		return this.m_debugCount;
	}

	/**
	 * This method provides a way for logging objects to track the number of warning
	 * log messages written to the sink.
	 */
	public final int getWarningCount()
	{
		return this.m_warningCount;
	}

	/**
	 * This method provides a way for logging objects to track the number of exception
	 * log messages written to the sink.
	 */
	public final int getExceptionCount()
	{
		return this.m_exceptionCount;
	}

	/**
	 * This method provides a way for logging objects to track the number of application fault
	 * log messages written to the sink.
	 */
	public final int getFaultCount()
	{
		return this.m_faultCount;
	}
	
	/**
	 * This method provides a way for logging objects to track the number of error
	 * log messages written to the sink.
	 */
	public final int getErrorCount()
	{
		return this.m_errorCount;
	}

	/**
	 * This method provides a way for logging objects to know that
	 * this writer will direct log messages to the console.
	 * @return <code>true</code> if the debuglog text is
	 * being directed to the system console. <code>false</code> 
	 * otherwise.
	 */
	public final boolean isOutputToConsole()
	{
		// Non-null m_stream is what marks console mode; close nulls it, after which this returns
		// false.
		return (this.m_stream != null);
	}
	
	/**
	 * Sets the policy for how to restrict memory consumption for writing debug logs. A {@code true} for this
	 * method indicates that all debug logs will be saved in memory and only written to output when the method
	 * {@link #flush()} is invoked or until the buffer limit is reached.
	 * @param keepInMemory
	 */
	public final void setKeepInMemory(boolean keepInMemory)
	{
	    // Setting this on a console log makes later writes fail, because m_charBuffer is null
	    // there.
	    DebugLogImpl.this.m_isKeepInMemory = keepInMemory;
	} // setKeepInMemory
	
	/**
	 * This method specifies a limit on how many characters can be saved in memory before a chunk
	 * of characters is written to output. The stored limit is half of the given value.
	 * @param sizeBytes Valid number is any positive integer.
	 */
	public final void setBufferLimit(int sizeBytes)
	{
		// Odd values round down: 1025 stores 512. The limit defaults to 0, so until it is set each
		// buffered message is written at once.
		this.m_charBufferLimit = (sizeBytes / 2);
	}
	
	/**
	 * This method specifies whether to include a token to reveal the thread name that
	 * has originated a log message.
	 * @param includeThread
	 */
	public final void includeThread(boolean includeThread)
	{
		this.m_isIncludeThread = includeThread;
	}
	
/**
 * Logs a data record for a single non-error log message.
 *
 * @param message A generic identifier "(null)" is assigned if it is {@code null}.
 */
	
	public final synchronized void logInformation(String message)
	{
		if (this.m_acceptInformation)
		{
			// Only accepted messages are counted; a disabled type leaves its count unchanged.
			this.m_informationCount++;
			
			write(TYPE_INFORMATION, message);
		}
	}

/**
 * Logs a data record for a single non-error log message.
 *
 * @param exception the exception object encapsulating exception data to append to the log.
 */
	
	public final synchronized void logInformation(Throwable exception)
	{
		if (this.m_acceptInformation)
		{
			this.m_informationCount++;
			
			write(TYPE_INFORMATION, exception);
		}
	}
	
/**
 * Logs a data record for a single debug log message.
 *
 * @param message A generic identifier "(null)" is assigned if it is {@code null}.
 */
	
	public final synchronized void logDebug(String message)
	{
		if (this.m_acceptDebug)
		{
			this.m_debugCount++;
			
			write(TYPE_DEBUG, message);
		}
	}

/**
 * Logs a data record for a single debug log message.
 *
 * @param exception the exception object encapsulating exception data to append to the log.
 */
	
	public final synchronized void logDebug(Throwable exception)
	{
		if (this.m_acceptDebug)
		{
			this.m_debugCount++;
			
			write(TYPE_DEBUG, exception);
		}
	}

	
/**
 * Logs a data record for a single warning log message.
 *
 * @param message A generic identifier "(null)" is assigned if it is {@code null}.
 */
	
	public final synchronized void logWarning(String message)
	{
		if (this.m_acceptWarning)
		{
			this.m_warningCount++;
			
			write(TYPE_WARNING, message);
		}
	}

/**
 * Logs a data record for a single warning log message.
 *
 * @param exception
 */
	
	public final synchronized void logWarning(Throwable exception)
	{
		if (this.m_acceptWarning)
		{
			this.m_warningCount++;
			
			write(TYPE_WARNING, exception);
		}
	}
	
/**
 * Logs a data record for a single exception log message.
 *
 * @param message A generic identifier "(null)" is assigned if it is {@code null}.
 */
	
	public final synchronized void logException(String message)
	{
		if (this.m_acceptException)
		{
			this.m_exceptionCount++;
			
			write(TYPE_EXCEPTION, message);
		}
	}

/**
 * Logs a data record for a single exception log message.
 *
 * @param exception
 */
	
	public final synchronized void logException(Throwable exception)
	{
		if (this.m_acceptException)
		{
			this.m_exceptionCount++;
			
			write(TYPE_EXCEPTION, exception);
		}
	}

/**
 * Logs a data record for a single application fault log message.
 *
 * @param message A generic identifier "(null)" is assigned if it is {@code null}.
 */
	
	public final synchronized void logFault(String message)
	{
		// Fault and error messages have no accept flag and are always counted and written.
		this.m_faultCount++;
		
		write(TYPE_FAULT, message);
	}

/**
 * Logs a data record for a single application fault log message.
 *
 * @param exception
 */
	
	public final synchronized void logFault(Throwable exception)
	{
		this.m_faultCount++;
		
		write(TYPE_FAULT, exception);
	}
	
	/**
	 * Logs a data record for a single error log message.
	 * @param message A generic identifier "(null)" is assigned if it is {@code null}.
	 */
    public final synchronized void logError(String message)
	{
    	this.m_errorCount++;
    	
    	write(TYPE_ERROR, message);
	}

	/**
	 * Logs a data record for a single error log message.
	 * @param exception
	 */
    public final synchronized void logError(Throwable exception)
    {
    	this.m_errorCount++;
    	
    	write(TYPE_ERROR, exception);
    }
	
	/**
	 * This method flushes the in-memory character buffer to output.
	 */
	
	public final synchronized void flush()
    {
		// Only the in-memory path holds unwritten text; in direct mode every message has already
		// been flushed.
		if (this.m_isKeepInMemory)
		{
		    char[] charArray = this.m_charBuffer.getArray();
		    int size = this.m_charBuffer.getSize();
		    
		    this.m_writer.write(charArray, 0, size);
		    
		    this.m_writer.flush();
			
	    	// Reset after writing so the same text is never written twice.
	    	this.m_charBuffer.reset();
		}
    }

    /**
     * This method terminates all interaction with the output stream and discards resources related to this object.
     * <p><b>Note:</b> The console stream is only released, not closed; a file writer is closed.
     */
    
    public final void close()
    {
    	// Flushing first makes sure buffered messages reach the file before the writer is closed.
    	flush();
    	
    	// no more data is expected.
    	
    	this.m_charBuffer = null;
    	
    	if (this.m_stream != null)
    	{
    		// System.err is not closed, only released, so other users of the console keep working.
    		this.m_stream = null;
    	}
    	else
    	{
    		this.m_writer.close();
    		this.m_writer = null;
    	}
    }
    
    /**
     * This method deletes the log file.
     */
    
    public void delete()
    {
    	// The file is not closed first; in console mode m_filename is null.
    	File logFile = new File(this.m_filename);
    	
    	logFile.delete();
    }
    
/**
* This method adds a debug message to the output. In console mode the message is written
* to <code>m_stream</code>; in file mode it is written to <code>m_writer</code>, either
* directly or through the in-memory character buffer.
* 
* @param type Indicates this message is informational, debug, warning, exception, fault, or error.
* @param message Debug information to append to the log.
*/

	private void write(int type, String message)
    {
	    String messageObj = message;
	    
	    // A null message is logged as "(null)" rather than failing.
	    if (messageObj == null)
	    {
	    	messageObj = NULL_STRING_MARKER;
	    }
	
	    String thread         = "";
	    char[] charArray      = null;
	    
	    // Identify the current type of debug message.
	    String typeLabel      = DebugLogImpl.TAG_MAP[type];
	    
	    if (this.m_isIncludeThread)
	    {
	    	thread = getThreadName();
	    }
	    
	    CharBuffer messageBuffer = null;
	    
	    if (this.m_isKeepInMemory)
	    {
	        // Accumulate in the shared buffer until the limit is reached.
	        this.m_charBuffer.add(typeLabel, thread, messageObj, DebugLogImpl.TEXT_LINE_DELIMITER);
	    }
	    else
	    {
	    	// Exact capacity: e.g. "[W] " (4) + "" (0) + "disk low" (8) + a 1-char line separator
	    	// = 13.
	    	int messageBufferSize = typeLabel.length() + thread.length() + messageObj.length() + DebugLogImpl.TEXT_LINE_DELIMITER_LENGTH;
	    
	        messageBuffer = new CharBuffer(messageBufferSize);
			messageBuffer.add(typeLabel, thread, messageObj, DebugLogImpl.TEXT_LINE_DELIMITER);
	    }
	    
	    if (this.m_isKeepInMemory)
	    {
	        int size = this.m_charBuffer.getSize();
	        
	        // Once the buffer has reached its limit, write it out and drain it.
	        if (size >= this.m_charBufferLimit)
	        {
	        	charArray = this.m_charBuffer.getArray();
	        	
	        	this.m_writer.write(charArray, 0, size);
	        
	        	this.m_writer.flush();
	        	
	        	this.m_charBuffer.reset();
	        }
	    }
	    else
	    {
			charArray = messageBuffer.getArray();
	        
	        if (this.m_stream != null)
	        {
	            // Console output is flushed on every message so it is never held back.
	            this.m_stream.print(charArray);
	            
	            this.m_stream.flush();
	        }
	        else
	        {
				this.m_writer.write(charArray);
	            
	        	this.m_writer.flush();
	        }
	    }
    } // write
    
	/**
	 * This method writes the stack trace of an exception to the output.
	 *
	 * @param type Indicates this message is informational, debug, warning, exception, fault, or error.
	 * @param exception Exception to have its stack trace logged.
	 */
	
	private void write(int type, Throwable exception)
    {
	    String messageObj = null;
	    
	    // The stack trace text becomes the body of the message.
	    messageObj = ExceptionUtil.getStackTrace(exception);
	    
	    String thread         = "";
	    char[] charArray      = null;
		
	    // Identify the current type of debug message.
	    String typeLabel      = DebugLogImpl.TAG_MAP[type];
	    
	    if (this.m_isIncludeThread)
	    {
	    	thread = getThreadName();
	    }
	    
	    CharBuffer messageBuffer = null;
	    
	    if (this.m_isKeepInMemory)
	    {
	        // Accumulate in the shared buffer until the limit is reached.
	        this.m_charBuffer.add(typeLabel, thread, messageObj);
	    }
	    else
	    {
	    	// No line separator is added here; the trace text supplies its own line endings.
	    	int messageBufferSize = typeLabel.length() + thread.length() + messageObj.length();
			messageBuffer = new CharBuffer(messageBufferSize);
			
	    	messageBuffer.add(typeLabel, thread, messageObj);
	    }
		
	    if (this.m_isKeepInMemory)
	    {
	        int size = this.m_charBuffer.getSize();
	        
	        // Once the buffer has reached its limit, write it out and drain it.
	        if (size >= this.m_charBufferLimit)
	        {
	        	charArray = this.m_charBuffer.getArray();
	        	
	        	this.m_writer.write(charArray, 0, size);
	        	
	        	this.m_writer.flush();
	        	
	        	this.m_charBuffer.reset();
	        }
	    }
	    else
	    {
	    	charArray = messageBuffer.getArray();
	        
	        if (this.m_stream != null)
	        {
	            this.m_stream.print(charArray);
	            
	            this.m_stream.flush();
	        }
	        else
	        {
				this.m_writer.write(charArray);
	            
	        	this.m_writer.flush();
	        }
	    }
	} // write

	private String getThreadName()
	{
		Thread thread = Thread.currentThread();
		String threadName = thread.getName();
		
		int length = threadName.length();
		// Fits the start label, the name and the end label: a thread named "main" gives 4 + 11 =
		// 15 chars.
		char[] charArray = new char[length + DebugLogImpl.THREAD_LABEL_LENGTH];
		
		DebugLogImpl.THREAD_LABEL_START.getChars(0, DebugLogImpl.THREAD_LABEL_START_LENGTH, charArray, 0);
		threadName.getChars(0, length, charArray, DebugLogImpl.THREAD_LABEL_START_LENGTH);
		DebugLogImpl.THREAD_LABEL_END.getChars(0, DebugLogImpl.THREAD_LABEL_END_LENGTH, charArray, DebugLogImpl.THREAD_LABEL_START_LENGTH + length);
		
		return new String(charArray);
	}

	/**
	 * Name of the log file in file mode.
	 */
	private String	m_filename;

	/**
	 * Console output stream. It is {@code null} when writing to a file.
	 * @see #isOutputToConsole
	 */
	private PrintStream	m_stream;

	/**
	 * File-mode writer; null in console mode and after close.
	 */
	private PrintWriter	m_writer;

	private boolean	    m_acceptInformation;

	private boolean	    m_acceptDebug;

	private boolean	    m_acceptWarning;

	private boolean	    m_acceptException;

	private int	        m_informationCount;

	private int	        m_debugCount;

	private int	        m_warningCount;

	private int	        m_exceptionCount;
	
	private int			m_faultCount;
	
	private int			m_errorCount;
	
	/**
	 * Off by default, so each message is written as soon as it is logged.
	 */
	private boolean	    m_isKeepInMemory;

	private CharBuffer	m_charBuffer;

	/**
	 * Characters held in memory before a write; set through setBufferLimit.
	 */
	private int	        m_charBufferLimit;
	
	private boolean	    m_isIncludeThread;

	private void debug_validateInitialState()
    {
    }

    private static void main(String[] args)
    {
    }
}
