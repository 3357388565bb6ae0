/*
 * Builds objects by reflection from a class name. With a method name it calls a public static
 * method of that name whose parameters fit the runtime classes of the arguments; otherwise it
 * calls a fitting public constructor. A null argument fits any reference parameter, and a wrapper
 * object fits its primitive parameter. Failures are rethrown with the class name prefixed, and an
 * exception thrown by the called code itself propagates unwrapped. The static create() hands out
 * one shared instance.
 */
package com.bradetec.xqimpl.util;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class Factory
{
	protected static Factory m_factory = null;
	public static final String NameSeparator = ": ";
	public static final String Constructor = "Constructor";
	public static final String NotFound = " not found.";

	protected Factory()
	{
		
	};
    	
	public static Factory create()
	{
		if (m_factory == null)
			m_factory = new Factory();
		
		return m_factory;
	}
    
	public Object create(String inClassName, String inMethodName, Object[] inParams) throws ClassNotFoundException,
                                                                                            IllegalAccessException,
                                                                                            NoSuchMethodException,
                                                                                            InvocationTargetException,
                                                                                            Throwable
	{
		Class   targetClass = null;
		Method[]       mA = null;
		Constructor[]  cA = null;
		Object         rObject = null;
		boolean        matchNotFound = true;

		int     length = 0;
		Class[] ca = null;

		// Class.forName throws NullPointerException for a null name; both failures become a
		// ClassNotFoundException prefixed with the name and ": ".
		try{ targetClass = Class.forName(inClassName); }
		catch(ClassNotFoundException cnf)
		{ throw new ClassNotFoundException(inClassName + NameSeparator + cnf.getMessage());}
		catch(NullPointerException np)
		{ throw new ClassNotFoundException(inClassName + NameSeparator + np.getMessage());}

		try
		{
			// Arguments ("x", null) give the classes {String.class, null}. A null or empty array
			// leaves ca null, which parametersMatch treats as zero parameters.
			if(inParams != null)
			{
				length = inParams.length;
				if( length > 0 )
				{
					ca = new Class[length];
				}
				while( length-- > 0 )
				{
					if(inParams[length] != null)
					{
						ca[length] = inParams[length].getClass();
					}
					else
					{
						ca[length] = null;
					}
				}
			}

			if( inMethodName != null && inMethodName.length() > 0 )
			{
				mA = targetClass.getMethods();

                                // Candidates are scanned from the end of the array and the first
                                // fit wins; instance methods with the same name are skipped.
                                for( int i = mA.length; i-- > 0; )
                                {
					if( inMethodName.equals( mA[i].getName() ) )
                                        {
						if( Modifier.isStatic( mA[i].getModifiers() ) )
                                                {
                                                        if( parametersMatch( ca, mA[i].getParameterTypes() ) )
							{
								rObject = mA[i].invoke(null,inParams);
								matchNotFound = false;
								break;
							}
						}
                                        }
                                }
			}
			else
			{
				cA = targetClass.getConstructors();
                                for( int i = cA.length; i-- > 0; )
                                {
					if( parametersMatch( ca, cA[i].getParameterTypes() ) )
					{
						rObject = cA[i].newInstance(inParams);
						matchNotFound = false;
						break;
					}
				}
			}
			if(matchNotFound)
			{
				String name = (inMethodName != null && inMethodName.length() >= 1 ? inMethodName : Constructor); 
				throw new NoSuchMethodException( name + NotFound );
			}
		}
		catch(SecurityException s)
		{ throw new SecurityException(inClassName + NameSeparator + s.getMessage());}
		catch(NoSuchMethodException n)
		{ throw new NoSuchMethodException(inClassName + NameSeparator + n.getMessage());}
		catch(IllegalAccessException i)
		{ throw new IllegalAccessException(inClassName + NameSeparator + i.getMessage());}
		catch(InvocationTargetException ite)
		{ throw ite.getTargetException(); }
		
		return rObject;
	}

	/**
	 * Requires equal counts, then compares position by position. A null argument fits only a
	 * reference type. A primitive type is swapped for the class of the element that Array.get
	 * reads from a new one-element array, so int becomes Integer and an Integer argument fits an
	 * int parameter.
	 */
	private boolean parametersMatch( Class[] req, Class[] cp )
	{
		int rl = req == null ? 0 : req.length;
		int pl = cp == null ? 0 : cp.length;

		if( rl != pl )
		{
			return false;
		}

		while( pl-- > 0 )
		{
			// a primitive parameter takes its wrapper, which invoke unwraps
			Class c = cp[pl].isPrimitive() ? Array.get( Array.newInstance( cp[pl], 1 ), 0 ).getClass() : cp[pl];
			if( req[pl] == null ? cp[pl].isPrimitive() : !c.isAssignableFrom( req[pl] ) )
			{
				return false;
			}
		}
		return true;
	}
}
