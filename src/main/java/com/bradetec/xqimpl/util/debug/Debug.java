package com.bradetec.xqimpl.util.debug;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * There are two ways in which you can trace executable code.
 * <p>
 * <strong>Global tracing:</strong>
 * <p>Global tracing is performed by using a file (as specified in the
 * {@link #PROPERTY_KEY_TRACEFILE} variable) that identifies the
 * classes that you would like to see executable code for. The file is a list of classes,
 * one fully qualified classname per line. Empty lines or lines starting with '#' are ignored.
 * <p>As an example, tracing FooClass and BarClass may look like this:
 * <pre>
 * TRACE: com.bradetec.foo.FooClass.doFooProc(FooClass.java:78): In FooClass.doFooProc with Done: true
 * TRACE: com.bradetec.bar.BarClass.doBarProc(BarClass.java:93): In BarClass.doBarProc about to trap
 * </pre>
 * <p>Global tracing can be set for two levels. These include:</p>
 * <table>
 *  <thead><tr><th>Classnames</th><th>Meaning</th></tr></thead>
 *  <tr><td>none</td><td>No classes are traced. Not unlike how the '#' symbol
 *  prevents a classname from being traced.</td></tr>
 *  <tr><td>ALL</td><td>Every class in the system will be tracable
 *  exactly as if you declared <em>every</em> class in the system in
 *  the trace file.</td></tr>
 * </table>
 * <strong>Temporary tracing:</strong>
 * <p>Temporary tracing is performed by passing in a <code>true</code> value
 * to the {@link #trace(boolean, String)} and <code>TRACE</code> tags
 * will be displayed for that method. You can turn off trace results by
 * passing in <code>false</code> to that method instead.
 * <p>As an example, tracing FooClass and BarClass requires each class
 * to make a call to {@link #trace(boolean, String)}. To control
 * the trace results, its a simple matter of passing in a <code>true</code>
 * or a <code>false</code> to the {@link #trace(boolean, String)} method:
 * <pre>
 * trace(true, "Foo, Bar and Beyond!");	// Trace these results.
 * </pre>
 * <p>Tracing should not be active when running in production mode.</p>
 * <p>Note: This class has a dependency on the {@link Assert} class.</p>
 * 
 * 
 */
public final class Debug implements DebugConstants
{
	/**
	 * Instances of this class do not need to be instantiated. It is a utility class.
	 */
	private Debug()
	{
		/* NO-OP */
	}
	
	/**
	 * This value indicates the system property naming the file from which trace information will be pulled.
	 * The file is read only once, when this class is initialized.
	 * See the class header for more information on this property.
	 */
	private static final String	PROPERTY_KEY_TRACEFILE		= "debug.tracefile";

	/**
	 * TRACE label to ensure that this message is originating from the TRACE tool.
	 */
	private static final String TRACE_LABEL	= "TRACE:";

	
	/**
	 * This method provides the ability to send a message to output that includes the location
	 * of this method call in the executable file for that package. For example, if this method
	 * were called from a class called <code>TestClass</code> on code line 151, then output would
	 * appear like so:
	 * 
	 * <pre>
	 * TestClass.testThis(151): This is a test.
	 * </pre>
	 * 
	 * <p>The output would appear in a file specified by {@link #m_sharedFilePrintWriter},
	 * if exists and if {@link #m_classnamesHashtable} is not <code>null</code>.
	 * Otherwise, output appears in the console. Each message is part of a new line.
	 * 
	 * @param message	This is the text message to appear in the output.
	 */
	public static void trace(String message)
	{
		// A null table means no trace file was loaded, so the call returns without taking the lock
		// or building a stack trace.
		if (m_classnamesHashtable != null)
		{
			// The shared byte buffer and writer used by generateTraceInfo are not thread safe, so
			// all tracing is serialized on this lock.
			synchronized (m_syncObject)
			{
				String traceMsg = generateTraceInfo(message);
				
				// Null means the calling class is not in the trace list, so nothing is printed.
				if (traceMsg != null)
				{
					if (m_sharedFilePrintWriter != null)
					{
						m_sharedFilePrintWriter.println(traceMsg);
						
						// Ensure that the file is written out before continuing processing.
						m_sharedFilePrintWriter.flush();
					}
					else
					{
						// m_sharedFilePrintWriter is null when Assert has no output file.
						System.err.println(traceMsg);
					}
				}
			}
		}
	}

	/**
	 * This method provides the ability to send a message to output that includes the location
	 * of this method call in the executable file for that package. For example, if this method
	 * were called from a class called <code>TestClass</code> on code line 151, then output would
	 * appear like so:
	 * 
	 * <pre>
	 * TestClass.testThis(151): This is a test.
	 * </pre>
	 * 
	 * <p>The output would appear in a file specified by {@link #m_sharedFilePrintWriter},
	 * if exists and if {@link #m_classnamesHashtable} is not <code>null</code>.
	 * Otherwise, output appears in the console. Each message is part of a new line.
	 * 
	 * @param traceMe	If <code>true</code>, then a trace message will appear in the output.
	 * 					If <code>false</code>, then absolutely nothing will appear in the
	 * 					output for this message.
	 * @param message	This is the text message to appear in the output.
	 */
	public static void trace(boolean traceMe, String message)
	{
		// Tracing is off unless the trace file listed at least one class, whatever traceMe says.
		if (m_classnamesHashtable != null)
		{
			synchronized (m_syncObject)
			{
				// The flag is checked inside the lock; a false value still briefly takes the lock.
				if (traceMe == true)
				{
					String traceMsg = generateTraceInfo(message);
					
					if (traceMsg != null)
					{
						if (m_sharedFilePrintWriter != null)
						{
							m_sharedFilePrintWriter.println(traceMsg);
							
							// Ensure that the file is written out before continuing processing.
							m_sharedFilePrintWriter.flush();
						}
						else
						{
							System.err.println(traceMsg);
						}
					}
				}
			}
		}
	}

	/**
	 * A single shared PrintWriter object, taken from {@link Assert}. It is set only when the results
	 * have to be sent to a file. Otherwise, the destination is the {@link System#err}
	 * <code>PrintStream</code> object.
     */
    private static PrintWriter m_sharedFilePrintWriter;

	/**
	 * Each row represents a fully-qualified classname in string format.
	 */
	private static Hashtable m_classnamesHashtable;

	/**
	 * Receives the generated exception stack trace so that the caller's location can be extracted.
	 */
	private static ByteArrayOutputStream m_byteArrayOutputStream;

    /**
     * An empty array serves as a lock object that no outside code can reach.
     */
    private static final Object	m_syncObject = new byte[0];

	/**
	 * Reads the contents of the trace file and creates a list from those entries.
	 * 
	 * @return	This method returns <code>true</code> if the file entries could be used. A return value of
	 * 			<code>false</code> indicates that this file could not be opened or contained no entries.
	 */
	private static boolean getTraceableClassNames()
	{
		// Any failure below leaves tracing disabled: the method returns false and the table stays
		// or goes back to null.
		String fileName = System.getProperty(PROPERTY_KEY_TRACEFILE);
		
		if (fileName == null)
		{
			return false;
		}
		
		File file = new File(fileName);
		
		if (file.isFile() != true)
		{
			return false;
		}
		
		FileReader fileReader = null;
		
		try
		{
			fileReader = new FileReader(file);
		}
		catch (FileNotFoundException e)
		{
			return false;
		}
		
		BufferedReader bufferedReader = new BufferedReader(fileReader);
		
		// The table is assigned before reading finishes, so a read error mid file puts it back to
		// null.
		m_classnamesHashtable = new Hashtable();
		
		String text = null;
		
		while (true)
		{
			try
			{
				text = bufferedReader.readLine();
			}
			catch (IOException ioe)
			{
				try
				{
					bufferedReader.close();
				}
				catch (IOException ioe2)
				{
					// No need to do anything here since we are going to return in the next statement.
				}
				
				m_classnamesHashtable = null;
				
				return false;
			}
				
			if (text == null)
			{
				break;
			}
			
			// Entries are trimmed so leading and trailing spaces on a line never stop a class name
			// from matching.
			text = text.trim();
						
			// Ignore blank lines.
			if (text.length() == 0)
			{
				continue;
			}
			
			// Ignore comment lines starting with pound (#) sign.
			if (text.charAt(0) == '#')
			{
				continue;
			}
			else
			{
				// NOTE: No value is required for this key-value pair.
				m_classnamesHashtable.put(text, "");
			}			
		}
		
		try
		{
			bufferedReader.close();
		}
		catch (IOException ioe)
		{
			// A close failure throws the whole list away and disables tracing.
			m_classnamesHashtable = null;
			
			return false;
		}

		// If only blank or comment lines were found, then nothing is traced.
		if (m_classnamesHashtable.size() == 0)
		{
			// A file of only blank or comment lines disables tracing just as a missing file does.
			m_classnamesHashtable = null;
			
			return false;
		}
		else
		{
			return true;
		}
	}
		
	/**
	 * This method allocates the necessary output streams for generated exceptions. The exceptions
	 * are generated as a method to capture the execution failure point.
	 */
	private static void allocateExceptionOutputStreams()
	{
		// Allocated once and reused for every trace call; generateTraceInfo resets it after each
		// use.
		m_byteArrayOutputStream = new ByteArrayOutputStream();
		
		m_printWriter = new PrintWriter(m_byteArrayOutputStream);
   }

	/**
	 * This method generates an exception to extract the method
	 * call stack location. The message is then prefixed with a trace label and
	 * the caller's location.
	 * 
	 * @param message		The text message to appear in the output.
	 * @return				The fully formatted trace message, or <code>null</code> if the
	 * 						calling class is not traced.
	 */
	private static String generateTraceInfo(String message)
	{
		Exception exception = new Exception();
		String traceMsg = null;
		
		// The trace is printed into the in-memory buffer so the caller's frame can be cut out of
		// its text.
		exception.printStackTrace(m_printWriter);
		m_printWriter.flush();
		
		String stack = m_byteArrayOutputStream.toString();
		
		// Reset right away so the next call sees only its own stack trace.
		m_byteArrayOutputStream.reset();
		
		// The first frames belong to this class; the third '(' marks the caller's frame.
		int	firstOrdinance = -1;
		
		// The first '(' ends the exception line's first frame, generateTraceInfo; the second is
		// trace; the third is the frame of the code that called trace.
		for (int ii = 0; ii < 3; ii++)
		{
			firstOrdinance = stack.indexOf('(', firstOrdinance + 1);
		}

		int secondOrdinance = stack.indexOf(')', firstOrdinance + 1);
		// The space before the frame's "at" marks where the qualified method name begins.
		int firstSpace = stack.lastIndexOf(' ', firstOrdinance);
		String methodDeclaration = stack.substring(firstSpace + 1, secondOrdinance + 1);
		// Dropping the last dot segment (the method name) leaves the fully qualified class name
		// that is looked up in the table.
		String className = stack.substring(firstSpace + 1, stack.lastIndexOf('.', firstOrdinance - 1));
				
		// A line reading ALL in the trace file turns on tracing for every class.
		if (m_classnamesHashtable.containsKey(className) || m_classnamesHashtable.containsKey("ALL"))
		{
			traceMsg = TRACE_LABEL + methodDeclaration + ": " + message;
		}
		
		return traceMsg;
	}

	/**
	 * This is the PrintWriter that is shared by this class. It is intended to be used
	 * inside the {@link #generateTraceInfo(String)} to process the exception stack trace.
	 */
	private static PrintWriter m_printWriter;
	
    /**
     * Do not remove. This static initializer is necessary for the definition of file contents.
     */
    static
    {
    	/*
    	 * The tracing file is used only if a TRACE is required (for details of when this is required, see
    	 * the Debug.trace(boolean, String) and Debug.trace(String) methods).
    	 */
    	if (getTraceableClassNames() == true)
    	{
			// These buffers are only needed when tracing is active, so they stay null otherwise.
			allocateExceptionOutputStreams();
			
	    	// Requires Assert's static initializer, which loads Assert here, so trace and
	    	// assertion output share one file when one is set.
	    	m_sharedFilePrintWriter = Assert.getSharedFilePrintWriter();
    	}
    	else
    	{
    		m_sharedFilePrintWriter = null;
    	}
    }
    
    /**
     * Package-private and empty; it is never called from these classes.
     */
    static void main(String[] arguments)
    {
    }
}
