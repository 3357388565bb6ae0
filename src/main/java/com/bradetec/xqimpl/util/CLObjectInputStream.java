/*
 * Deserializes objects from a byte array, resolving each class named in the stream through the
 * class loader given to the constructor.
 */
package com.bradetec.xqimpl.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * A subclass of ObjectInputStream that specifies a ClassLoader.
 */
public class CLObjectInputStream extends ObjectInputStream
{

    private ClassLoader m_classLoader;

    public CLObjectInputStream(ClassLoader cl, byte[] data) throws IOException
    {
        super(new ByteArrayInputStream(data));
        m_classLoader = cl;
    }

    protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
    {
        // Passing true initializes the class when it is loaded.
        return Class.forName(desc.getName(), true, m_classLoader);
    }

}
