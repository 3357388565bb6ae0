/*
 * Contract for a visitor source: initialize reports success, getVisitor supplies visitors,
 * terminate ends it.
 */
package com.bradetec.esb.visitor;

import java.util.HashMap;

/**
 * ESBVisitorFactory is used to create ESBVisitor objects.
 */

public interface ESBVisitorFactory
{
	public boolean initialize(HashMap visitorParams);
    public ESBVisitor getVisitor();
    public void terminate();
}
