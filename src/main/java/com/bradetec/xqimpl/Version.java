package com.bradetec.xqimpl;

import java.io.BufferedWriter;
import java.io.StringWriter;

/**
 * This class is used to generate the version strings used internally.
 */
public final class Version 
{
    /**
     * The product's major version number.
     */
    static final short MAJOR_VERSION = 7;

    /**
     * The product's minor version number.
     */
    static final byte MINOR_VERSION = 5;
    
    /**
     * The product's build number.
     */
    static final int BUILD_NUMBER = 294;

    /**
     * The product name.
     */
    static final String PRODUCT_NAME = "SonicXQ";
    
    /**
     * The product pseudo-trademark name.
     */
    static final String PRODUCT_DISPLAY_NAME = "Sonic ESB";

    /**
     * The product's began release name.
     */
    static String RELEASE_NAME = "7.5";

    /**
     * The product's copyright.
     */
    static String COPYRIGHT_INFO = "Copyright (c) 1999-2006, Example Corp.";

    /**
     * Prints the major version, minor version and build number
     * as key=value lines.
     * 
     * @param args None.
     */
    public static void main(String[] args) 
    {
        // Each line is printed as key=value so scripts can parse the version numbers.
        System.out.println("MAJOR_VERSION=" + MAJOR_VERSION);
        System.out.println("MINOR_VERSION=" + MINOR_VERSION);
        System.out.println("BUILD_NUMBER=" + BUILD_NUMBER);
    }
    
    /**
     * Get the began release name of the product.
     * 
     * @return The product's began release name.
     */
    public static String getReleaseName()
    {
        // With the current values this yields "Release 7.5 Build Number 294".
        StringBuffer buffer = new StringBuffer();
        buffer.append("Release ");
        buffer.append(RELEASE_NAME);
        buffer.append(" Build Number ");
        buffer.append(BUILD_NUMBER);
        
        return buffer.toString();
    }
    
    /**
     * Get the internal product name.
     * 
     * @return The internal product name.
     */
    public static String getProductName()
    {
        return PRODUCT_NAME;
    }

    /**
     * Get the product pseudo-trademark name.
     * 
     * @return The product pseudo-trademark name.
     */
    public static String getProductDisplayName()
    {
        return PRODUCT_DISPLAY_NAME;
    }

    /**
     * Get the product's copyright 
     * 
     * @return The product's copyright.
     */
    public static String getCopyrightInfo()
    {
        return COPYRIGHT_INFO;
    }

    /**
     * Get the product's version.
     * 
     * @return The product's version.
     */
    public static String getVersion()
    {
        // This returns the release name, not a string built from MAJOR_VERSION and MINOR_VERSION,
        // so the two can drift apart.
        return RELEASE_NAME;
    }

    /**
     * Get the major and minor version numbers of a product.
     *
     * The string will be something like...
     * <pre>
     *   "3.1"
     * </pre>
     * 
     * @return A <code>String</code> containing the product's major and 
     *         minor version number with a decimal point in between.
     * @see    #getMajorVersion
     */
    public static String getMajorMinorVersion() 
    {
        // With MAJOR_VERSION 7 and MINOR_VERSION 5 this gives "7.5"; the char '.' is appended as
        // text because the left side is already a String.
        return Short.toString(MAJOR_VERSION) + '.' + Byte.toString(MINOR_VERSION);
    }
    
    /**
     * Get the major version number of a product.
     *
     * The string will be something like...
     * <pre>
     *   "3"
     * </pre>
     * 
     * @return A <code>String</code> containing the product's major version number.
     * @see    #getMinorVersion
     */
    public static String getMajorVersion() 
    {
        return Short.toString(MAJOR_VERSION);
    }

	/**
	 * Get the minor version number of a product.
	 *
	 * The string will be something like...
	 * <pre>
	 *   "19"
	 * </pre>
	 * 
	 * @return A <code>String</code> containing the product's minor version number.
	 * @see    #getMajorVersion
	 */
	public static String getMinorVersion() 
	{
		// MINOR_VERSION is a byte, widened to short here, so the result is the same as
		// Byte.toString would give.
		return Short.toString(MINOR_VERSION);
	}

	/**
	 * Get the build number of a product.
	 *
	 * The string will be something like...
	 * <pre>
	 *   "19"
	 * </pre>
	 * 
	 * @return A <code>String</code> containing the product's build number.
	 * @see    #getMajorVersion
	 */
	public static String getBuildNumber() 
	{
		return Integer.toString(BUILD_NUMBER);
	}

	/**
     * Return a preformatted set of version information in a 
     * multiline string.
     * 
     * @return The product name, release name and copyright, one per line.
     */
    public static String getProductText() 
    {
        StringWriter writer = new StringWriter();
        BufferedWriter bufferedWriter = new BufferedWriter(writer);
        
        try 
        {
            // The text starts and ends with blank lines, and every content line is tab-indented.
            bufferedWriter.newLine();
            bufferedWriter.write(new StringBuffer().append('\t').append(getProductName()).toString());
            bufferedWriter.newLine();
            bufferedWriter.write(new StringBuffer().append('\t').append(getReleaseName()).toString());
            bufferedWriter.newLine();
            bufferedWriter.write(new StringBuffer().append('\t').append(getCopyrightInfo()).toString());
            bufferedWriter.newLine();
            bufferedWriter.write("\tAll rights reserved.");
            bufferedWriter.newLine();
            bufferedWriter.newLine();
            // Flushing before close makes sure everything buffered reaches the StringWriter before
            // its buffer is read.
            bufferedWriter.flush();
            bufferedWriter.close();
        } 
        catch (Exception ex)
        {}
        
        // Any IOException above is swallowed, so the caller gets whatever text was written up to
        // that point.
        return writer.getBuffer().toString();
    }
}
