/*
 * Reports dispatch failures and can carry two parallel lists, failed envelopes and their
 * exceptions, matched by index. The constructor used decides whether the lists exist: the
 * no-argument and message-only forms leave both null, the cause-and-envelope form builds
 * one-element lists, and the list form stores the caller's lists as given.
 */
package com.bradetec.xq;

import java.util.ArrayList;

/**
 * Thrown when the message dispatcher cannot send the message to every address in
 * the dispatch address array.
 */
public class XQDispatchException extends XQException
{
	/** All envelopes which failed dispatch. */
	ArrayList	m_failedEnvelopes;

    /** All exceptions which caused the dispatch failures. */
	ArrayList	m_exceptions;

	/**
	 * Construct a new <code>XQDispatchException</code> with no specified detail
	 * message.
	 */		        
    public XQDispatchException() 
    {
	}
	
	/**
	 * Construct a new <code>XQDispatchException</code> with a detail message.
	 * 
	 * @param message		a unique identification string for this exception
	 */	
	public XQDispatchException(String message)
	{
		super(message);
	}

	/**
	 * Construct a new <code>XQDispatchException</code> with the exception which
	 * caused the failure and the envelope which failed dispatch.
	 * 
	 * @param e 		exception which caused the dispatch failure
	 * @param envelope	envelope which failed dispatch
	 */	
	public XQDispatchException(Throwable e, XQEnvelope envelope)
	{
		// The cause is both the linked exception and element 0 of the exception list, so callers
		// can find it either way.
		super(e);

		m_failedEnvelopes = new ArrayList();
		m_exceptions = new ArrayList();

		m_exceptions.add( e );
		m_failedEnvelopes.add( envelope );
	}

	/**
	 * Constructs a new <code>XQDispatchException</code> with all of the given failed
	 * envelopes and their related exceptions.  Every element in the
	 * <code>ArrayList</code> of exceptions is an <code>Exception</code>.  Every element
	 * in the <code>ArrayList</code> of envelopes is an <code>XQEnvelope</code>. The order
	 * of an exception and envelope in their respective <code>ArrayList</code> must match,
	 * whereby an exception in one's element with index <code>i</code> must directly
	 * correspond to envelope in the other's element of the same index <code>i</code>.
	 * 
	 * @param exceptions		all exceptions which caused dispatch failures
	 * @param failedEnvelopes	all envelopes which failed dispatch
	 */	
	public XQDispatchException(ArrayList exceptions, ArrayList failedEnvelopes)
	{
		// The lists are kept by reference, not copied, and their sizes are not compared, so the
		// caller must keep them in step. The base message is empty and the linked exception null,
		// so getMessage returns an empty string.
		m_exceptions = exceptions;
		m_failedEnvelopes = failedEnvelopes;
	}

	/** 
	 * Returns an <code>ArrayList</code> of any envelopes that failed to dispatch.
     */
    public ArrayList getFailedEnvelopes()
    {
        // Returns null when the exception was built without envelopes, so callers must check
        // before iterating.
        return m_failedEnvelopes;
    }
    

    /** 
	 * Returns an <code>ArrayList</code> of all the exceptions thrown for
	 * <code>XQEnvelope</code>s that failed to dispatch.
     */
    public ArrayList getAllExceptions()
    {
        return m_exceptions;
    }
}
