// Stand-in for the management framework's Directory Service API (not served by any registry).
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IElement;

/**
 * An element read from, or to be written to, the Directory Service.
 */
public interface IDirElement extends IElement
{
    /** Ends editing and returns the element's changes for setElement or updateFSElement. */
    public IBasicElement doneUpdate();
}
