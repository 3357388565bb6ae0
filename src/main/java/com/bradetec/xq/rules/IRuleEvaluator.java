package com.bradetec.xq.rules;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceContext;

/**
 * IRuleEvaluator evaluates a rule against a message in a service context.
 *
 */
public interface IRuleEvaluator
{
  /**
   * Called once with configuration parameters before any rule is evaluated.
   */
  public void init(XQParameters params) throws EvaluatorException;
  /**
   * The result type is left open, so callers must check what comes back before casting it.
   */
  public Object evaluateRule(XQParameters cfg, XQServiceContext is, XQMessage msg) 
                      throws EvaluatorException;
}
