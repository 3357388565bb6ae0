// Stand-in for the management framework's container API (not served by any registry).
package com.bradetec.mf.common;

import com.bradetec.mf.common.config.IElement;

/**
 * What the management framework's container hands to a component it runs: its configuration
 * and its log. The container implements it; this project only calls it.
 */
public interface IComponentContext
{
    /** The element at the path, or null. */
    public IElement getConfiguration(String path, boolean forUpdate, boolean noInherit);

    /** Logs at a level of com.bradetec.mf.common.runtime.Level. */
    public void logMessage(String message, int level);

    public void logMessage(Throwable throwable, int level);
}
