package com.bradetec.xqimpl.util;

import java.io.IOException;
import java.io.Writer;

/**
 * Implement a BodyBuilder to lazily create the sub-elements of an Element.
 *
 */
public interface BodyBuilder
{
    /**
     * Writes, to the given Writer, the sub-elements (or content) of an Element node.
     *
     * @param writer target for serialization
     *
     * @throws IOException
     */
    public void writeBody(Writer writer) throws IOException;
}
