package com.bradetec.xqimpl.common;

/**
 *
 * This class provides a set of constants that can be used when component properties
 * are accessed.
 */
public class EngineConstants 
{

	// visitor factory
	public static final String LG_VISITOR_FACTORY_PARAM = "LOOKING_GLASS_VISITOR";
	/**
	 * Parameter names for looking up visitor factories.
	 */
	public static final String VISITOR_FACTORIES_PARAM = "VISITOR_FACTORIES";
	/**
	 * This default class is used when no visitor factory parameter is configured.
	 */
	public static final String LG_DEFAULT_VISITOR_FACTORY_CLASS = "com.bradetec.xqimpl.actional.lg.visitor.ActionalVisitorFactory";
	
	// mitigation context factory
    public static final String LG_MITIGATION_CONTEXT_FACTORY_PARAM = "STABILIZER_FACTORY";
    /**
     * This default class is used when no stabilizer factory parameter is configured.
     */
    public static final String LG_DEFAULT_STABILIZER_FACTORY = "com.bradetec.xqimpl.actional.lg.visitor.StabilizerHelper";
    
    /**
     * Property key that switches the visitor on or off.
     */
    public static final String LG_VISITOR_ENABLED = "com.bradetec.xqimpl.actional.lg.visitor.enabled";

}
