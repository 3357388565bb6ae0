package com.bradetec.xqimpl.util.debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class provides functionality that aids you in validating initial and final conditions at any point in your code.
 * 
 * 
 */
public final class Assert
{
	/**
	 * Private constructor. This class is not meant to be instantiated.
	 */
	private Assert()
	{
		//
	}
	
	/**
	 * System property that names the file to which assertion output is written.
	 * If not set, assertion output goes to the console.
	 */
	private static final String	PROPERTY_KEY_RESULTFILE		= "debug.outputfile";

	/**
	 * ASSERT label to identify assertion messages in the output.
	 */
	private static final String ASSERT_LABEL				= "ASSERT:";
	
	/**
	 * Provides a shared facility for generating trace messages.
	 */
	static PrintWriter getSharedFilePrintWriter()
	{
		// Returns null when no output file was configured or it could not be opened, so callers
		// must fall back to System.err themselves.
		return m_printWriter;
	}

	/**
	 * This is the syntax for an assertion. Pass in a <code>true</code> or <code>false</code> expression
	 * to ensure that the condition analyzed is true. If not (ie. value is <code>false</code>) then
	 * the stack trace is printed.
	 * 
	 * @param value		Value of expression or result of boolean operator. A <code>false</code> result means that an
	 * 					assertion has occured.
	 */
    public static void eval(boolean value)
    {
    	// A true value returns at once, so passing assertions cost nothing beyond the call.
    	if (!value)
    	{
    		printStackTrace();
    	}
    }
    
	/**
	 * This is the syntax for an assertion. Pass in a <code>true</code> or <code>false</code> expression
	 * to ensure that the condition analyzed is true. If not (ie. value is <code>false</code>) then a
	 * text message is sent to output and the stack trace is printed as well.
	 * 
	 * @param value		Value of expression or result of boolean operator. A <code>false</code> result means that an
	 * 					assertion has occured.
	 * @param message	This message will be displayed along with a generic assertion message.
	 */
    public static void eval(boolean value, String message)
    {
    	if (!value)
    	{
    		// A null message still prints, as the label followed by the text "null".
    		String assertMsg = ASSERT_LABEL + message;
    		
    		// The writer is null when no output file was set up, so the console is used instead.
    		if (m_printWriter == null)
    		{
    			System.err.println(assertMsg);
    		}
    		else
    		{
    			m_printWriter.println(assertMsg);
    		}
    		
    		printStackTrace();
    	}
    }

	/**
	 * This is a syntactical variable for the {@link #eval} method.
	 * 
	 * @param value		Value of expression or result of boolean operator. A <code>false</code> result means that an
	 * 					assertion has occured.
	 */
    public static void precondition(boolean value)
    {
    	eval(value);
    }
    
	/**
	 * This is a syntactical variable for the {@link #eval} method.
	 * 
	 * @param value		Value of expression or result of boolean operator. A <code>false</code> result means that an
	 * 					assertion has occured.
	 * @param message	This message will be displayed along with a generic assertion message.
	 */
    public static void precondition(boolean value, String message)
    {
    	eval(value, message);
    }
    
	/**
	 * This is a syntactical variable for the {@link #eval} method.
	 * 
	 * @param value		Value of expression or result of boolean operator. A <code>false</code> result means that an
	 * 					assertion has occured.
	 */
    public static void postcondition(boolean value)
    {
    	eval(value);
    }
    
	/**
	 * This is a syntactical variable for the {@link #eval} method.
	 * 
	 * @param value		Value of expression or result of boolean operator. A <code>false</code> result means that an
	 * 					assertion has occured.
	 * @param message	This message will be displayed along with a generic assertion message.
	 */
    public static void postcondition(boolean value, String message)
    {
    	eval(value, message);
    }
    
    /**
     * This method prints the stack trace of a new {@link AssertException}. This provides
     * a neat technique to get context of the method and class that raised the assertion.
     */
    private static void printStackTrace()
    {
    	// The exception is only built to capture the current call stack; it is never thrown, so a
    	// failed assertion never stops the caller.
    	AssertException exception = new AssertException();
    	
		if (m_printWriter == null)
		{
			exception.printStackTrace(System.err);
		}
		else
		{
			// When file output is in use, the stack trace goes to the same file as the message
			// printed before it.
			exception.printStackTrace(m_printWriter);
			
			// Ensure that the file is written out before continuing processing.
			m_printWriter.flush();
		}
    }
        
    /**
     * This method allocates the output streams that are used for assertion output. The location
     * of the file is taken from the system's property list.
     */
    private static void allocateOutputStreams()
    {
    	// The property is read only once, from the static initializer, so changing it later has no
    	// effect.
    	String fileName = System.getProperty(PROPERTY_KEY_RESULTFILE);
    	
    	// If no value was provided, then obviously do not allocate a file output stream.
    	if (fileName == null)
    	{
    		return;
    	}
    	
    	File file = new File(fileName);
    	boolean bDeleted = false;
    	
    	// An existing regular file is removed first so each run starts with a fresh output file;
    	// if it cannot be deleted, output stays on the console.
    	if (file.exists())
    	{
    		if (file.isFile())
    		{
    			if (file.delete() == false)
    			{
    				return;
    			}
    			else
    			{
    				bDeleted = true;
    			}
    		}
    	}
    	
    	// After a successful delete the File is rebuilt from the same name before opening it.
    	if (bDeleted == true)
    	{
    		file = new File(fileName);
    	}
    	
		try
		{
			// FileNotFoundException, thrown when the path names a directory or cannot be created,
			// is an IOException and leaves output on the console.
			m_fileOutputStream = new FileOutputStream(file);
		}
		catch (IOException e)
		{
			return;
		}
    	
		m_printWriter = new PrintWriter(m_fileOutputStream);
		
		// checkError also flushes; on error both fields go back to null so every caller falls back
		// to System.err.
		if (m_printWriter.checkError() == true)
		{
			// Could not create a PrintWriter, so kill the FileOutputStream as well.
			
			try
			{
				m_fileOutputStream.close();
			}
			catch (IOException e)
			{
				// Nothing more to do.
			}
    		
    		m_fileOutputStream = null;
    		m_printWriter = null;
		}
    }
    
    /**
     * @param	arguments		Arguments from the calling environment.
     */
    static void main(String[] arguments)
    {
    }
    
    /**
     * The file output stream used when assertion output is written directly to a file.
     */
    private static FileOutputStream m_fileOutputStream;
        
    /**
	 * A single shared PrintWriter object. This object is created only when the results have to be sent to a file.
	 * If the results have to be sent to the console, then the destination is the {@link System#err}
	 * <code>PrintStream</code> object.
     */
    private static PrintWriter m_printWriter;
    
    /**
     * Do not remove. This static initializer is necessary for the definition of the m_printWriter object.
     */
    static
    {
    	// Runs once at class load, before any eval call can read m_printWriter.
    	allocateOutputStreams();
    }
}
