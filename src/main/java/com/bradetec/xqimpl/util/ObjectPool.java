/*
 * Pools reusable objects in a bounded queue inherited from BasicQueue, with a depth of 16 set at
 * construction. putInstance drops null objects and any offered while the queue is full, and
 * rejects those of the wrong kind. getInstance hands back a pooled object or, when asked to
 * create, builds a new one through the XQFactory. Creation needs its target configured first:
 * setType for the type-string path, or setObjectType, optionally with setFactoryMethod and
 * setInitInfo, for the class path.
 */
package com.bradetec.xqimpl.util;

import java.lang.reflect.Method;

public class ObjectPool extends BasicQueue
{
    
    public static final String NOTASSIGNABLE = "is not assignable from ";
    public static final String CREATIONTARGETUNSPECIFIED = "Class / type of object to create is not specified.\n";
    public static final String REMEDY                    = "Call setObjectType() before you call getInstance().\n";

    private Class m_objectType      = null;
    private String m_type           = null;
	private String m_factoryMethod  = null;
    String     m_initMethodName = null;
    Object[]   m_initParams     = null;
    Class[]    m_paramClasses   = null;
    
    XQFactory m_factory = null;
    
    public ObjectPool( XQFactory factory )
    {
    	m_factory = factory;
        setMaxQueueDepth( 16 );
    }


    public void setObjectType( Class type )
    {
        m_objectType = type;
    }


    public Class getObjectType()
    {
        return( m_objectType );
    }

    public void setType( String type )
    {
    	m_type = type;
    }

    public String getType()
    {
    	return m_type;
    }
    
    
    /**
     * Compares the caller's type string with the pool's type case-insensitively, so "Foo" matches
     * "foo"; an unset pool type accepts anything. The bare exception is caught and replaced by one
     * naming the instance and the type.
     */
    public synchronized void putInstance( Object instance, String type ) throws Throwable
    {
		if ( instance == null)
		{
			return;
		}
		if( isFull() )
        {
        	return;
        }

		try
		{
			if(m_type != null && ( !m_type.equalsIgnoreCase(type)) )
				throw new ClassCastException();
        }
        catch( Exception e )
        {
            throw new ClassCastException( instance + NOTASSIGNABLE + m_type );
        }

        enqueue( instance );
    }
   
    
    public Object getInstance( boolean create, String type )
                  throws Throwable
	{
		Object      targetObject = null;

		// Only the dequeue is locked. Creation happens outside the lock so a slow factory does not
		// hold up other callers.
		synchronized( this )
		{
			if( isEmpty() == false )
			{
				targetObject = dequeue();
			}
		}

		if( targetObject == null && create == true )
		{
			try
			{
				if( m_type == null )
				{
				    throw new Exception( CREATIONTARGETUNSPECIFIED + REMEDY );
				}

				targetObject = m_factory.create();
			}
			catch( Throwable innerThrowable )
			{
				throw innerThrowable;
			}
		}
		return targetObject;		
	}
	    
   public void setFactoryMethod( String factoryMethod )
    {
    	m_factoryMethod = factoryMethod;
    }
    
    public String getFactoryMethod()
    {
    	return m_factoryMethod;
    }
    
    public void setInitInfo( String initM, Class[] paramClasses, Object[] initParams )
    {
        m_initParams = initParams;
        m_paramClasses = paramClasses;
        m_initMethodName = initM;
    }
    
    /**
     * Here the check is by class: when m_objectType is set, the instance must be of that class or
     * a subtype.
     */
    public synchronized void putInstance( Object instance ) throws Throwable
    {
		if ( instance == null )
		{
			return;
		}
		if( isFull() )
        {
        	return;
        }

		try
		{
			if( m_objectType != null && m_objectType.isAssignableFrom( instance.getClass() ) == false )
			{
                throw new ClassCastException();
			}
		}
		catch( Exception e )
		{
			throw new ClassCastException( instance + NOTASSIGNABLE + m_type );
		}

        enqueue( instance );
    }


    public Object getInstance() throws Throwable
    {
        return getInstance( null, false );
    }

    public Object getInstance( boolean create )
        throws Throwable
    {
        return getInstance( null, create );
    }

    public Object getInstance( Object[] params,
                               boolean create )
                                throws Throwable
    {
        Object      targetObject = null;

        synchronized( this )
        {
            if( isEmpty() == false )
            {
                targetObject = dequeue();
            }
        }

        // A pooled object is returned as is, without the init method. Only new objects are
        // initialised, and only when setInitInfo was given non-null parameters.
        if( targetObject == null && create == true )
        {
            try
            {
                if( m_objectType == null )
                {
                    throw new Exception( CREATIONTARGETUNSPECIFIED + REMEDY );
                }


                targetObject = m_factory.create( m_objectType.getName(), m_factoryMethod, params );
                
                if( m_initParams != null )
                {
                    // The init method is resolved on m_objectType, by name and the configured
                    // parameter classes, each time an object is created.
                    Method method = m_objectType.getMethod( m_initMethodName, m_paramClasses );
                    if( method != null )
                        method.invoke( targetObject, m_initParams );
                }
            }
            catch( Throwable innerThrowable )
            {
                throw innerThrowable;
            }
            
        }
        return targetObject;
    }
}
