/*
 * EvaluatorException subtype for a missing rule file, so callers can catch it apart from other
 * evaluation failures.
 */
package com.bradetec.xq.rules;

/**
 * This is not a fatal error.
 *
 */
public class NoRuleFileException extends EvaluatorException 
{	
	public NoRuleFileException( String s, Throwable e )
	{
		super( s, e );	
	}

	public NoRuleFileException( Throwable e )
	{
		super( e );	
	}

	public NoRuleFileException( String s )
	{
		super( s );	
	}
}
