// Stand-in for the management framework's Directory Service API (not served by any registry).
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IBasicElement;

/**
 * The changes to an element, as doneUpdate hands them over.
 */
public interface IDeltaDirElement extends IBasicElement
{
}
