/*
 * Reports failed dispatches as two parallel lists, failed envelopes and the exceptions behind
 * them, matched by index. The single-failure constructor fills both lists with one pair, and the
 * list constructor stores the caller's lists. The no-argument and string constructors leave both
 * lists null, so callers of the getters must handle null.
 */
package com.bradetec.xq;

import java.util.ArrayList;

/**
 * An XQDispatchException is thrown when problems occur during dispatching. If transactions
 * other that best effort are being used and multiple dispatches occur inside a transaction,
 * and only some of the messages fail, this exception provides access to the list of successfully
 * sent XQ Envelopes so that the transacted aspects can be committed.  When only a single message
 * is being sent, it identifies whether the single message attempt was successful or threw an exception.
 * <BR>
 * The XQDispatchException contains an ArrayList(s) of failedEnvelopes and thrownExceptions.  It is
 * important to note that when getFailedEnvelopes() is called... each XQEnvelope
 * contains the XQMessage for which there was an exception.  XQMessages, however, so not have
 * extra messages that should have been sent, etc...  The XQDispatchException can basically be though of
 * as a bunch of named exceptions linked to named messages.  Main problem is that an exception may
 * have been thrown when sending the message, might not have been thrown etc... For JMS this is not
 * a big issue since you know the message index of all other items in the transaction, however some
 * transports, such as SonicMQ where things are sent asynch, you may need to wait for some period of time
 * to ensure that the other messages have been sent.
 */

public class XQDispatchException extends XQException
{
    public XQDispatchException()
    {
    }

    public XQDispatchException(String string)
    {
        super(string);
    }

    /**
     * Construct a simple XQDispatchException
     *
     * @param exception The exception thrown during the problem
     * @param envelope  The XQEnvelope with the exception
     */
    public XQDispatchException(Throwable exception, XQEnvelope envelope)
    {
        // The exception is also handed to XQException and becomes entry 0 of getAllExceptions,
        // paired with the envelope at index 0 of getFailedEnvelopes.
        super(exception);
        m_failedEnvelopes = new ArrayList();
        m_exceptions = new ArrayList();
        m_exceptions.add(exception);
        m_failedEnvelopes.add(envelope);
    }

    /**
     * Construct an XQDispatchException from the combination of exceptions and failed envelopes
     *
     * @param exceptions        A java ArrayList of java exceptions that occurred
     * @param failedEnvelopes   A java ArrayList of XQEnvelopes that failed
     */
    public XQDispatchException(ArrayList exceptions, ArrayList failedEnvelopes)
    {
        // Stores the given lists themselves with no checks: nothing ensures the sizes match or
        // that index i of one fits index i of the other, and no cause goes to the superclass.
        m_exceptions = exceptions;
        m_failedEnvelopes = failedEnvelopes;
    }

    /**
     * Retrieve a list of failed XQ Envelopes
     *
     * @return an array list of XQEnvelopes that failed
     */
    public ArrayList getFailedEnvelopes()
    {
        // Returns the stored list, not a copy, so the caller's changes show in this exception; it
        // is null after the no-argument or string constructor.
        return m_failedEnvelopes;
    }

    /**
     * Retrieve a list of exceptions thrown during the attEmpt to send messages
     *
     * @return an array list of exceptions that were thrown to cause the failed attempts.
     *         the exception at index 5 in this list is associated with the envelope index 5
     *         in the array list of failed envelopes
     */
    public ArrayList getAllExceptions()
    {
        // The same rules as getFailedEnvelopes hold; after the single-failure constructor both
        // lists have size 1.
        return m_exceptions;
    }

    /**
     * ArrayList of XQEnvelopes of failed XQMessages.  The XQEnvelopes contain all the
     * XQMessage information for the message that failed... but no other messages that were not
     * sent but were part of a collection of send requests.
     */
    ArrayList m_failedEnvelopes;

    /**
     * a java ArrayList of generic java Exceptions that were thrown while attempting to send the
     * messages stored in <CODE>m_failedEnvelopes</CODE>
     */
    ArrayList m_exceptions;
    

 }
