/*
 * Checked exception for a dispatch to an address that is not defined. Unlike its siblings it takes
 * an Exception, not any Throwable, as the linked cause, and it has no cause-only constructor.
 */
package com.bradetec.xq;

/**
 * <code>XQAddressNotFoundException</code> is thrown on attempts to address a
 * listener whose address is undefined.
 * 
 * @see XQDispatch
 * @see XQConstants
 */
public class XQAddressNotFoundException extends XQException
{
	/**
	 * Constructs a new <code>XQAddressNotFoundException</code> with the 
	 * specified error message and linked exception.
	 *
	 * @param 	message		a unique identification string for this
	 *							exception
	 * @param 	e		linked exception
	 */
    public XQAddressNotFoundException(String message, Exception e) 
    {
        // The cause is stored as the linked exception, with an UNSPECIFIED error ID.
        super(message, e);
    }

    /**
	 * Constructs a new <code>XQAddressNotFoundException</code> with the 
	 * specified error message.
	 *
	 * @param 	message		a unique identification string for this
	 *							exception
	 */
    public XQAddressNotFoundException(String message) 
    {
        super(message);
    }	
}
