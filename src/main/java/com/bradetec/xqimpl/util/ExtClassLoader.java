/*
 * Extends a URLClassLoader, created once per process, by adding jar and zip archives from beneath
 * an extension directory on demand. The constructor resolves that directory from system properties
 * and remembers which of four known subdirectories exist. The add methods then append the archives
 * of a named service, endpoint or connection subdirectory, or of the editors directory, to the
 * search path. Each name is added at most once. A kind whose subdirectory was absent at
 * construction is ignored afterwards.
 */
package com.bradetec.xqimpl.util;

import com.bradetec.xqimpl.Version;

import java.io.File;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashSet;

public class ExtClassLoader extends URLClassLoader
{
    private static ExtClassLoader   instance = null;
    private static final boolean DEBUG = false;
    public static final String BRADETEC_HOME = "bradetec.home";
    public static final String XQ_HOME = "com.bradetec.xq.home";
    public static final String LIB = "lib";
    public static final String EXT = "ext";
    public static final String SERVICE_TYPES = "servicetypes";
    public static final String ENDPOINT_TYPES = "endpointtypes";
    public static final String CONNECTION_TYPES = "connectiontypes";
    public static final String EDITORS = "editors";

    private File            m_serviceDir;
    private File            m_endpointDir;
    private File            m_connectionDir;
    private File            m_editorsDir;

    private FilenameFilter  m_filter;

    private HashSet         m_serviceTypes;

    private HashSet         m_endpointTypes;

    private HashSet         m_connectionTypes;

    private boolean         m_editorsAdded;

    /**
     * Installs the singleton with an explicit parent loader. It must run before any other
     * getInstance call: a second install, or one made after getInstance() has already created the
     * instance, throws a RuntimeException.
     */
    public static ExtClassLoader getInstance( ClassLoader loader )
    {
        if( instance != null )
        {
            throw new RuntimeException( "ExtClassLoader already set:" + instance );
        }
        instance = new ExtClassLoader( loader );
        return instance;
    }

    /**
     * Lazily creates the singleton, with this class's own loader as parent, when none was
     * installed.
     */
    public static ExtClassLoader getInstance()
    {
        if( instance == null )
        {
            instance = new ExtClassLoader( ExtClassLoader.class.getClassLoader() );
        }
        return instance;
    }

    private ExtClassLoader( ClassLoader loader )
    {
        super( new URL[ 0 ], loader );

        String bradetecHome = System.getProperty( BRADETEC_HOME );
        String dir = null;
        // A non-empty bradetec.home takes precedence and selects a versioned layout,
        // <home>/ESB<major.minor>/lib/ext; otherwise <com.bradetec.xq.home>/lib/ext is used.
        if( bradetecHome != null && !bradetecHome.equals( "" ) )
        {
            dir = bradetecHome + File.separator +
                "ESB" + Version.getMajorMinorVersion() +
                File.separator + LIB +
                File.separator + EXT;
        }
        else
        {
            String xqHome = System.getProperty( XQ_HOME );
            dir = xqHome + File.separator +
                LIB +
                File.separator + EXT;
        }
        File extDir = new File( dir );
        // Without an extension directory every directory field stays null, so each add method
        // returns at once.
        if( extDir.exists() )
        {
            debug( "EXT dir exists" );
            m_filter = new JarFilter();
            File serviceD = new File( extDir, SERVICE_TYPES );
            if( serviceD.exists() )
            {
                debug( "service dir exists" );
                m_serviceDir = serviceD;
                m_serviceTypes = new HashSet();
            }
            File endpointD = new File( extDir, ENDPOINT_TYPES );
            if( endpointD.exists() )
            {
                debug( "endpoint dir exists" );
                m_endpointDir = endpointD;
                m_endpointTypes = new HashSet();
            }
            File connectionD = new File( extDir, CONNECTION_TYPES );
            if( connectionD.exists() )
            {
                debug( "connection dir exists" );
                m_connectionDir = connectionD;
                m_connectionTypes = new HashSet();
            }
            File editors = new File( extDir, EDITORS );
            if( editors.exists() )
            {
                debug( "editors dir exists" );
                m_editorsDir = editors;
                m_editorsAdded = false;
            }

        }
        else
        {
            debug( "No EXT directory defined" );
        }
    }

    public void addEditorClasses()
    {
        // Adds the editors archives only once; later calls return at once.
        if( m_editorsAdded )
        {
            return;
        }
        if( m_editorsDir == null )
        {
            return;
        }
        addClasses( m_editorsDir );
        m_editorsAdded = true;
    }

    public void addServiceClasses( String serviceName )
    {
        if (m_serviceDir == null)
        {
            return;
        }
        if( m_serviceTypes.contains( serviceName ) )
        {
            return;
        }
        // The name is recorded before its subdirectory is checked, so a name whose subdirectory is
        // missing is not looked up again on later calls.
        m_serviceTypes.add( serviceName );
        addClasses( new File( m_serviceDir, serviceName )  );
    }
    public void addEndpointClasses( String endpointName )
    {
        if (m_endpointDir == null)
        {
            return;
        }
        if( m_endpointTypes.contains( endpointName ) )
        {
            return;
        }
        m_endpointTypes.add( endpointName );
        addClasses( new File( m_endpointDir, endpointName ) );
    }

    public void addConnectionClasses( String connectionName )
    {
        if (m_connectionDir == null)
        {
            return;
        }
        if( m_connectionTypes.contains( connectionName ) )
        {
            return;
        }
        m_connectionTypes.add( connectionName );
        addClasses( new File( m_connectionDir, connectionName ) );
    }

    /**
     * A named subdirectory that does not exist is ignored. An existing one contributes only its
     * top-level .jar and .zip entries, because listFiles does not descend into subdirectories.
     */
    private void addClasses( File dir )
    {
        if( !dir.exists() )
        {
            return;
        }
        addURLs( getURLs( dir ) );
    }

    /**
     * Appends each URL in array order, which is the order URLClassLoader searches them after
     * delegating to the parent.
     */
    public void addURLs( URL[] urls )
    {
        for( int i = 0; i < urls.length; i++ )
        {
            addURL( urls[i] );
        }
    }
    
    /**
     * Returns the archive URLs of the service subdirectory without adding them to this loader; a
     * path that cannot be listed yields an empty array.
     */
    public URL[] getClassPathforService( String serviceName )
    {
        return getURLs( new File( m_serviceDir, serviceName ) );
    }

    protected Class findClass( String name ) throws ClassNotFoundException
    {
        debug( "Loading:" + name );
        return super.findClass( name );
    }

    private URL[] getURLs( File dir )
    {
        ArrayList urls = new ArrayList();
        URL     url;
        File[]  collection;

        // listFiles returns null when the path is not a readable directory, and the loop condition
        // turns that into an empty result. An entry whose URL cannot be formed is skipped.
        collection = dir.listFiles( m_filter );
        for( int i = 0; collection != null && i < collection.length; i++ )
        {
            try
            {
                url = collection[ i ].toURL();
                urls.add( url );
                debug( "Adding " + url.toExternalForm() + " to classpath" );
            }
            catch( MalformedURLException mue )
            {
                continue;
            }
        }
        URL[] rval = new URL[ urls.size() ];
        urls.toArray( rval );
        return rval;
    }

    /**
     * DEBUG is a compile-time false constant, so no message is printed.
     */
    private static final void debug( String message )
    {
        if( DEBUG )
        {
            System.out.println( "ExtClassLoader:" + message );
        }
    }

    /**
     * Accepts names ending in .jar or .zip regardless of case, such as Tools.JAR or lib.Zip; a
     * directory with such a name passes too.
     */
    private static class JarFilter implements FilenameFilter
    {
        public boolean accept( File dir, String name )
        {
            String lowerName = name.toLowerCase();
            boolean rval = lowerName.endsWith( ".jar" ) || lowerName.endsWith( ".zip" );
            debug( "Testing acceptance for " + name + ":" + rval );
            return rval;
        }
    }
}
