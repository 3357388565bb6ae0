package com.bradetec.xqimpl.common;

import com.bradetec.xq.XQMitigationContext;

import java.util.Map;

/**
 * Implementations return false from initialize to veto setup, so callers must not use the context
 * after a false return.
 */
public interface MitigationContextFactory 
{

	/**
	 * Initializes the factory and the stabilizer context.
	 * Returns false to veto the initialization (for example, Actional agent was not found).
	 * @param factoryContext the context
	 * @return <code>true</code> iff the initialization was successful.
	 */
	public boolean initialize(Map factoryContext);
	
	public void terminate();
	
	public XQMitigationContext getMitigationContext();
}
