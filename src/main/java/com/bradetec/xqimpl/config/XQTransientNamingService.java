/*
 * Wraps a JNDI initial context used as a naming service. It is built from an existing context,
 * from a provider URL with optional credentials, or through a context factory given a runtime
 * component context. init then creates a fixed tree of subcontexts, and close releases the
 * context. Construction errors are printed rather than thrown, which leaves the context null.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.IComponentContext;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public final class XQTransientNamingService
{

	private Context						m_initialContext = null;

	/**
	 * Constructs an XQTransientNamingService
	 * 
	 * @param ctx
	 */

	public XQTransientNamingService(InitialContext ctx)
	{
		m_initialContext = ctx;
	}	


	/**
	 * Constructs an XQTransientNamingService
	 * 
	 * @param domainName Domain name
	 * @param providerUrl Directory Service URL
	 * @param principal Domain Manager UserId	 
	 * @param credentials Domain Manager Password 
	 */

	public XQTransientNamingService( String domainName, String providerUrl, String principal, String credentials)
	{
		try
		{
			// these properties can be used to query DS
			Hashtable	env	= new Hashtable();   
			// DOMAIN_NAME is an extra environment key handed to the context provider along with
			// the standard ones.
			env.put(Context.PROVIDER_URL,  providerUrl );
			env.put("DOMAIN_NAME", domainName); 
			
			// Principal and credentials are added only when given, because Hashtable.put throws
			// NullPointerException on a null value.
			if( principal != null )
				env.put(Context.SECURITY_PRINCIPAL,    principal );

			if( credentials != null )
				env.put(Context.SECURITY_CREDENTIALS,  credentials );

			m_initialContext =  new InitialContext(env);
		}
		catch( NamingException ne )
		{
			System.out.println("Cannot create the Initial Context "+ne.getMessage());			
		}	   	
	}

    public XQTransientNamingService( IComponentContext context, boolean freshData)
    {
        try
        {
            Hashtable env = new Hashtable();
            env.put("java.naming.factory.initial", "com.bradetec.xqimpl.jndi.spi.XQTNSContextFactory");
            env.put("runtime", context);
            // The refresh flag goes into the environment as a Boolean object, since a Hashtable
            // holds only objects.
            env.put("REFRESH_CACHED_OBJECTS", new Boolean(freshData));
            
            m_initialContext = new InitialContext(env);
        }
        catch( NamingException ne )
		{
			System.out.println("Cannot create the Initial Context "+ne.getMessage());			
		}	   	
    }

	/**
	 * Creates the subcontexts in order under the root. The first NamingException stops all the
	 * creations after it and is only printed, so the tree may be left partly built.
	 */
	public void init()
	{
		try
		{
			// create sub-contexts for this Naming Context
			m_initialContext.createSubcontext("XQ_CONTAINER");
			m_initialContext.createSubcontext("service");
			m_initialContext.createSubcontext("serviceType");
			m_initialContext.createSubcontext("endpoint");
			m_initialContext.createSubcontext("endpointType");
			m_initialContext.createSubcontext("file");
			m_initialContext.createSubcontext("connection");
			m_initialContext.createSubcontext("connectionType");

			// Core Objects
			m_initialContext.createSubcontext("process");
			m_initialContext.createSubcontext("params");
			m_initialContext.createSubcontext("accessor");

			// WSDL Objects
			m_initialContext.createSubcontext("wsdlType");
			m_initialContext.createSubcontext("wsdlPortType");

			// License Object
			Context licenseContext = m_initialContext.createSubcontext("license");
			Context containerLicenseContext = licenseContext.createSubcontext("sonicxq");
			containerLicenseContext.createSubcontext("container");

		}
		catch( NamingException ne )
		{
			System.out.println("Cannot create the subcontext "+ne.getMessage());			
		}	   
	}


	/**
	 * Nulls the field even when close fails, so later calls do nothing; any exception from close
	 * is discarded.
	 */
	public void close()
	{
		try
		{
			if( m_initialContext != null )
			{
				m_initialContext.close();
			}
			m_initialContext = null;
		}
		catch(Exception e){}
	}
}
