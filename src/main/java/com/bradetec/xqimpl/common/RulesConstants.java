package com.bradetec.xqimpl.common;

/**
 *
 * This class provides a set of constants that can be used for 
 * the rules related class access
 */
public class RulesConstants  
{
    /**
     * Two evaluator class names exist because the accessor and the common packages each provide a
     * ScriptEvaluator.
     */
    public static final String ScriptEvaluatorClass_Crete =  "com.bradetec.xqimpl.service.accessor.ScriptEvaluator";
    public static final String ScriptEvaluatorClass = "com.bradetec.xq.service.common.ScriptEvaluator";
}
