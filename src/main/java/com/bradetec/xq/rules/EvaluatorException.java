/*
 * Exception for rule evaluation failures, passing a message, a cause, or both straight to
 * XQException's constructors.
 */
package com.bradetec.xq.rules;

import com.bradetec.xq.XQException;

public class EvaluatorException extends XQException 
{	
	public EvaluatorException( String s, Throwable e )
	{
		super( s, e );	
	}

	public EvaluatorException( Throwable e )
	{
		super( e );	
	}

	public EvaluatorException( String s )
	{
		super( s );	
	}
}
