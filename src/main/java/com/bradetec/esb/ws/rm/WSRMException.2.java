/*
 * Wraps either a message or a cause as an XQException, with the error ID left UNSPECIFIED.
 */
package com.bradetec.esb.ws.rm;

import com.bradetec.xq.XQException;

public class WSRMException extends XQException {
	public WSRMException(Throwable throwable) {
		super(throwable);		
	}

	public WSRMException(String message) {
		super(message);		
	}

}
