/*
 * Carries an object as serialized bytes. The constructor writes the object with Java
 * serialization, and only the byte array survives further serialization because the live reference
 * is transient. getObject reads the bytes back through CLObjectInputStream using the given loader.
 */
package com.bradetec.xqimpl.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Holder implements Serializable{
    
	public Holder( Object obj ) throws IOException
	{
		m_object = obj;
		
    	ByteArrayOutputStream bastream = new ByteArrayOutputStream();
    	ObjectOutputStream oostream = new ObjectOutputStream( bastream );
    	oostream.writeObject( m_object );
    	m_serializedObject = bastream.toByteArray();
	}
	
	public Holder()
	{
	}
	
	public Object getObject(ClassLoader loader) throws IOException, ClassNotFoundException{
		CLObjectInputStream oistream = new CLObjectInputStream( loader, m_serializedObject );
    	return oistream.readObject();
	}
	
	private transient Object m_object;
	private byte[] m_serializedObject;

	private static final long serialVersionUID = 0;
}
