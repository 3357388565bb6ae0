/*
 * Error that can hold a separate throwable, kept apart from the standard cause.
 */
package com.bradetec.xqimpl.util.crypto;

/**
 * Assertion failure
 **/
public class EAssertFailure extends Error {
    private Throwable m_exception;

    public EAssertFailure(String msg, Throwable exception) {
        super(msg);
        m_exception = exception;
    }

    public EAssertFailure(Throwable exception) {
        super("Assert Failed");
        m_exception = exception;
    }

    public EAssertFailure(String msg) {
        super(msg);
        m_exception = null;
    }

    /**
     * Prints this error's trace, then the held throwable's trace if it is not null; the
     * message-only constructor leaves it null.
     */
    public void printStackTrace() {
        super.printStackTrace();
        if (m_exception != null) {
            m_exception.printStackTrace();
        }
    }
}
