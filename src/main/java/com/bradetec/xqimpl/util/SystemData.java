/*
 * Snapshots a fixed list of JVM system properties into a static array when the class loads and
 * serves each one through an indexed getter. m_properties and m_values are parallel arrays, and
 * each ID_ constant is the position of its property in m_properties, so the getters and
 * dumpProperties read m_values by that position. The GUI flag and host name are captured at the
 * same time, while the memory figures are read live on every call.
 */
package com.bradetec.xqimpl.util;

import java.beans.Beans;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;

/*
 * This class gives you system information. A great deal more than the
 * cryptic <code>System.getProperty()</code> value.
 */
public final class SystemData
{
    /**
     * Filled once by getData from the static initializer; an entry is null when the property is
     * unset or reading it threw SecurityException.
     */
    private static String[] m_values;
    /**
     * Set once from Beans.isGuiAvailable during class loading.
     */
    private static boolean m_isGUIAvailable;
    /**
     * Host name cache; null until getLocation first resolves it, which getData does during class
     * loading.
     */
    private static String m_location = null;
    
    /**
     * Order here is fixed by the ID_ constants below: inserting or removing a name shifts every
     * later index, so the constants and PROPERTIES_COUNT must change with it.
     */
    private static final String[] m_properties =
    {   
        "java.vendor", 
        "java.vendor.url", 
        "java.version",
        "java.class.version",
        "java.home",
        "java.class.path",
        "os.name",
        "os.version",
        "os.arch",
        "user.name", 
        "user.home",
        "user.dir", 
        "file.separator", 
        "path.separator",
        "line.separator", 
        "java.specification.vendor", 
        "java.specification.version", 
        "java.specification.name", 
        "java.vm.vendor", 
        "java.vm.version", 
        "java.vm.name", 
        "java.vm.specification.vendor", 
        "java.vm.specification.version", 
        "java.vm.specification.name", 
        "java.vm.info",
        "java.compiler",
        "user.language", 
        "user.region",
        "user.timezone"
    };
    
    /**
     * Each value is an index into both m_properties and m_values; for example ID_USER_DIR = 11
     * selects m_properties[11], "user.dir".
     */
    public static final int ID_JAVA_VENDOR = 0;
    public static final int ID_JAVA_VENDOR_URL = 1;
    public static final int ID_JAVA_VERSION = 2;
    public static final int ID_JAVA_CLASS_VERSION = 3;
    public static final int ID_JAVA_HOME = 4;
    public static final int ID_JAVA_CLASSPATH = 5;
    public static final int ID_OS_NAME = 6;
    public static final int ID_OS_VERSION = 7;
    public static final int ID_OS_ARCH = 8;
    public static final int ID_USER_NAME = 9;
    public static final int ID_USER_HOME = 10;
    public static final int ID_USER_DIR = 11;
    public static final int ID_FILE_SEPARATOR = 12;
    public static final int ID_PATH_SEPARATOR = 13;
    public static final int ID_LINE_SEPARATOR = 14;
    public static final int ID_JAVA_SPEC_VENDOR = 15; 
    public static final int ID_JAVA_SPEC_VERSION = 16;
    public static final int ID_JAVA_SPEC_NAME = 17;
    public static final int ID_JAVA_VM_VENDOR = 18;
    public static final int ID_JAVA_VM_VERSION = 19;
    public static final int ID_JAVA_VM_NAME = 20;
    public static final int ID_JAVA_VM_SPEC_VENDOR = 21;
    public static final int ID_JAVA_VM_SPEC_VERSION = 22;
    public static final int ID_JAVA_VM_SPEC_NAME = 23; 
    public static final int ID_JAVA_VM_INFO = 24;
    public static final int ID_JIT_COMPILER = 25;
    public static final int ID_USER_LANGUAGE = 26;
    public static final int ID_USER_REGION = 27;
    public static final int ID_USER_TIMEZONE = 28;
    /**
     * Equals the 29 names in m_properties; dumpProperties loops up to this count rather than to
     * the array length.
     */
    public static final int PROPERTIES_COUNT = 29;
    
    

    /*
     * Collect the system data once
     */
    static
    {
        // Runs once when the class is initialized, before any static method here can run, so every
        // getter sees the collected values.
        SystemData.getData();
    };

    /*
     * Return all property values
     */
    public static String[] getPropertyValues() 
    { 
        // Hands out the internal array itself, so a caller writing into it changes what every
        // getter returns.
        return m_values; 
    }

	/*
	 * Return the names of all the properties
	 */
	public static String[] getPropertyNames() 
	{ 
		return m_properties; 
	}

	/**
	 * Private so the class is used only through its static members.
	 */
	private SystemData()
	{
		
	}

	/*
	 * Dump all the properties with names and values to a PrintWriter
	 */
	public static void dumpProperties(PrintWriter output)
	{
		for (int i = 0; i < PROPERTIES_COUNT; i++)
		{
			String value = m_values[i];
            // The separator is made readable: each '\r' is printed as the two characters \r and
            // every other character as \n, so "\r\n" shows as \r\n.
            if ( i == ID_LINE_SEPARATOR )
            {
                // Change the line separator to something visible.
                StringBuffer newStr = new StringBuffer();
                for ( int x = 0; x < value.length(); x++ )
                    newStr.append( value.charAt( x ) == '\r' ? "\\r" : "\\n" );
                value = newStr.toString();
            }
            output.println( m_properties[i]+ " = " + value );
		}
	} 

	/**
	 * Each getter returns the snapshot taken at class load, so later System.setProperty calls are
	 * not seen.
	 */
	public static String getJavaVendor() { return m_values[SystemData.ID_JAVA_VENDOR]; }
	public static String getJavaVendorURL() { return m_values[SystemData.ID_JAVA_VENDOR_URL]; }
	public static String getJavaVersion() { return m_values[SystemData.ID_JAVA_VERSION]; }
	public static String getJavaClassVersion() { return m_values[SystemData.ID_JAVA_CLASS_VERSION]; }
	public static String getJavaHomeDirectory() { return m_values[SystemData.ID_JAVA_HOME]; }
	public static String getJavaClassPath() { return m_values[SystemData.ID_JAVA_CLASSPATH]; }
	public static String getOSName() { return m_values[SystemData.ID_OS_NAME]; }
	public static String getOSVersion() { return m_values[SystemData.ID_OS_VERSION]; }
	public static String getOSArchitecture() { return m_values[SystemData.ID_OS_ARCH]; }
	public static String getUserName() { return m_values[SystemData.ID_USER_NAME]; }
	public static String getUserHomeDirectory() { return m_values[SystemData.ID_USER_HOME]; }
	public static String getUserDirectory() { return m_values[SystemData.ID_USER_DIR]; }
	public static String getFileSeparator() { return m_values[SystemData.ID_FILE_SEPARATOR]; }
	public static String getPathSeparator() { return m_values[SystemData.ID_PATH_SEPARATOR]; }
	public static String getLineSeparator() { return m_values[SystemData.ID_LINE_SEPARATOR]; }
	public static String getJavaSpecVendor() { return m_values[SystemData.ID_JAVA_SPEC_VENDOR]; }
	public static String getJavaSpecVersion() { return m_values[SystemData.ID_JAVA_SPEC_VERSION]; }
	public static String getJavaSpecName() { return m_values[SystemData.ID_JAVA_SPEC_NAME]; }
	public static String getJavaVMVendor() { return m_values[SystemData.ID_JAVA_VM_VENDOR]; }
	public static String getJavaVMVersion() { return m_values[SystemData.ID_JAVA_VM_VERSION]; }
	public static String getJavaVMName() { return m_values[SystemData.ID_JAVA_VM_NAME]; }
	public static String getJavaVMSpecVendor() { return m_values[SystemData.ID_JAVA_VM_SPEC_VENDOR]; }
	public static String getJavaVMSpecVersion() { return m_values[SystemData.ID_JAVA_VM_SPEC_VERSION]; }
	public static String getJavaVMSpecName() { return m_values[SystemData.ID_JAVA_VM_SPEC_NAME]; }
	public static String getJavaVMInfo() { return m_values[SystemData.ID_JAVA_VM_INFO]; }
	public static String getJITCompiler() { return m_values[SystemData.ID_JIT_COMPILER]; }
	public static String getUserLanguage() { return m_values[SystemData.ID_USER_LANGUAGE]; }
	public static String getUserRegion() { return m_values[SystemData.ID_USER_REGION]; }
	public static String getUserTimezone() { return m_values[SystemData.ID_USER_TIMEZONE]; }

	/**
	 * Both memory figures, in bytes, come from the Runtime on each call and are not cached.
	 */
	public static long getTotalMemory() { return Runtime.getRuntime().totalMemory(); }

	public static long getFreeMemory() { return Runtime.getRuntime().freeMemory(); }

	public static boolean isGuiAvailable() { return m_isGUIAvailable; }
	
    public static String getLocation()
    {
    	// A lookup happens only while m_location is null; once set, the same name is returned
    	// without another lookup.
    	if (m_location == null)
    	{
	        try {
	            // An unresolvable local host falls back to the name "localhost", which is then
	            // cached like a real one.
	            m_location = InetAddress.getLocalHost().getHostName();
	        }
	        catch  (UnknownHostException e)
	        {
	            // default to 'localhost' if the exception occurred
	            m_location = "localhost";	            
	        }
    	}

        return m_location;
    }

	private static void getData()
	{
		// Sized from m_properties so every index used by the getters exists even for properties
		// that fail to load.
		m_values = new String[m_properties.length];
		
		// Properties are read first; the GUI check and the host lookup follow and do not depend on
		// them.
		getSystemProperties();

		m_isGUIAvailable = Beans.isGuiAvailable();

		// getLocation already stores into m_location, so this assignment keeps the same value.
		m_location = getLocation();
	}

    /*
     * Get all the system properties that are available 
     */
	private static void getSystemProperties()
	{
		// Get values for all the properties.
		// Note: knowledge of the order of the properties is used by the get
		// methods to pull out individual properties by index (fast).
		for (int i = 0; i < m_properties.length; i++)
		{
			try {
				// A SecurityException leaves that slot null and the loop goes on to the next
				// property.
				m_values[i] = System.getProperty( m_properties[i] );
			}  catch (SecurityException se) { }
		}
	}

	private static void validateInitialData()
	{
	} 
}
