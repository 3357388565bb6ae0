/*
 * Abstract base for the checked exceptions of the API. It adds an integer error ID and a linked
 * exception, which is kept in its own field instead of the standard Throwable cause. Every
 * constructor funnels into the three-argument one, with UNSPECIFIED and an empty message as
 * defaults. getMessage and getLocalizedMessage append the linked exception's message in
 * parentheses, and the final printStackTrace methods print the linked exception's trace before
 * this one's.
 */
package com.bradetec.xq;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * <code>XQException</code> is the root class of the exceptions that are thrown
 * in message processing.  This class defines additional information that
 * is added on to the message description of the <code>Exception</code> class.
 * This information includes a linked exception and an integer error ID.
 * XQ exceptions use the mechanics provided by <code>Exception</code> to
 * print message to the stack trace.
 */
public abstract class XQException extends Exception 
{
    /** Specified if the errorID is unknown */
    public static final int UNSPECIFIED = -1;
 
	// Linked exception saved. 
	protected Throwable m_exception;

	// Error id for this exception.
	protected int	m_errorID;

	/**
	 * Protected constructor for use by subclasses.
	 */
	protected XQException()
	{
		// Defaults to an empty message rather than null, so getMessage does not begin with the
		// word null, as it would for a null message.
		this(UNSPECIFIED, "", null);
	}
	
	/**
	 * Protected constructor for use by subclasses.
	 *
	 * @param	errorID		an id for this exception
	 */
	protected XQException(int errorID)
	{
		this(errorID, "", null);
	}
	
	/**
	 * Protected constructor for use by subclasses.
	 * 
	 * @param	message		a unique identification string for this exception
	 */
	protected XQException(String message)
	{
		this(UNSPECIFIED, message, null);
	}

	/**
	 * Protected constructor for use by subclasses.
	 * 
	 * @param	e 	linked exception
	 */
	protected XQException(Throwable e)
	{
		this(UNSPECIFIED, "", e);
	}
	
	/**
	 * Protected constructor for use by subclasses.
	 *
	 * @param	errorID		an id for this exception
	 * @param	message		a unique identification string for this exception
	 */
	protected XQException(int errorID, String message)
	{
		this(errorID, message, null);
	}
	
	/**
	 * Protected constructor for use by subclasses.
	 *
	 * @param	errorID		an id for this exception
	 * @param	e		linked exception for this exception
	 */
	protected XQException(int errorID, Throwable e)
	{
		this(errorID, "", e);
	}
	
	/**
	 * Protected constructor for use by subclasses.
	 *
	 * @param	message		a unique identification string for this exception
	 * @param	e		linked exception
	 */
	protected XQException(String message, Throwable e)
	{
		this(UNSPECIFIED, message, e);
	}
	
	/**
	 * Protected constructor for use by subclasses.
	 * 
	 * @param	errorID		an id for this exception
	 * @param	message		a unique identification string for this exception
	 * @param	e		linked exception for this exception
	 */
	protected XQException(int errorID, String message, Throwable e)
	{
		// Only the message goes to Exception; the cause is held in m_exception. getCause therefore
		// stays null unless initCause is called, and standard cause chaining does not see the
		// linked exception.
		super(message);
		
		m_errorID = errorID;
		m_exception = e;
	}

	/**
	 * Associates the given linked <code>Exception</code> with this exception.
	 * 
	 * @param	e		linked exception 
	 */
	public final void setLinkedException(Throwable e)
	{
		// Replaces any earlier linked exception, including one given to a constructor; passing
		// null removes it.
		m_exception = e;
	}
	
	/**
	 * Gets the linked <code>Exception</code> associated with this exception
	 * 
	 * @return linked exception
	 */
	public final Throwable getLinkedException()
	{
		return m_exception;
	}

	/**
	 * Set this error ID
	 * 
	 * @param	errorID		an id for this exception
	 */
	public final void setErrorID(int errorID)
	{
		// Any int is accepted. UNSPECIFIED is only the default and is not checked for here.
		m_errorID = errorID;
	}
	
	/**
	 * Return the error ID;
	 * 
	 * @return the error ID
	 */
	public final int getErrorID()
	{
		return m_errorID;
	}
	
  /**
   * Return the detail message for this exception.
   * This method will check to see if there is a linked exception associated with
   * this exception.  If one exists, it will append it to the message.
   *
   * @return The detail message of this exception.
   */
	public String getMessage()
	{
    StringBuffer returnString = new StringBuffer();

    // A null base message would be appended as the text null, because StringBuffer turns a null
    // String into those four letters.
    returnString.append(super.getMessage());

		if (m_exception != null) 
		{
      String message = m_exception.getMessage();
      // A linked exception with a null or empty message adds nothing. Otherwise, for message a and
      // cause message b, the result is a (b).
      if (message != null && !message.equals(""))
			  returnString.append(" (").append(message).append(")");
		}
		
		return (returnString.toString());
	}

  /**
   * Creates a localized description of this <code>Exception</code>.
   * This method will check to see if there is a linked exception associated with
   * this exception.  If one exists, it will append it to the message.
   *
   * @return The localized description.
   */
	public String getLocalizedMessage()
	{
    StringBuffer returnString = new StringBuffer();

    // Starts from the plain message, since the inherited localized form goes through getMessage
    // and already holds the linked message; the linked part is the localized one.
    returnString.append(super.getMessage());

		if (m_exception != null)
		{
      String message = m_exception.getLocalizedMessage();
      if (message != null && !message.equals(""))
        returnString.append(" (").append(message).append(")");
		}

		return (returnString.toString());
	}

  /**
   * Prints out the stack trace for the current exception.  This method will
   * call on the printStackTrace method of the linked exception, if one exists.
   * It will print to <code>System.err</code>.
   */
  public final void printStackTrace()
  {
    // The inherited form prints to System.err through printStackTrace(PrintStream), which prints
    // the linked trace first, then this exception's.
    super.printStackTrace();
  }

  /**
   * Prints out the stack trace for the current exception.  This method will
   * call on the printStackTrace method of the linked exception, if one exists.
   * It will print to the given <code>PrintStream</code>.
   * 
   * @param printStream		a stream to print stack trace
   */
	public final void printStackTrace( PrintStream printStream )
	{
    if (m_exception != null)
      m_exception.printStackTrace(printStream);

		// Same order as the no-argument form, with the linked trace first, both written to the
		// given stream.
		super.printStackTrace(printStream);
	}

  /**
   * Prints out the stack trace for the current exception.  This method will
   * call on the printStackTrace method of the linked exception, if one exists.
   * It will print to the given <code>PrintWriter</code>.
   *
   * @param printWriter		a writer to print stack trace
   */
	public final void printStackTrace( PrintWriter printWriter )
	{
    if (m_exception != null)
      m_exception.printStackTrace(printWriter);

		super.printStackTrace(printWriter);
	}
}
