/*
 * Holds a file resource whose contents live in a directory-service element, as a String for text
 * files or a byte[] for binary ones. initFromFile creates or reuses the element, checks the file
 * size, reads the file into m_data and saves it through writeToDS. initFromDS records only the
 * name; the contents are pulled from the element's "file" attribute the first time getData,
 * getInputStream or getSize needs them. m_data is the shared state, and once it is non-null
 * lazyLoad never reloads it.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.StringWriter;

public class XQFileConfig extends XQConfiguration 
{
	/**
	 * 300 * 1024 = 307200 bytes; initFromFile rejects any longer file before reading it.
	 */
	private static final long MAX_FILE_LENGTH = 300*1024;	// 300K

	/**
	 * File-type codes for initFromFile; any other value is rejected there.
	 */
	public static final int TEXT	= 1;
	public static final int BINARY	= 2;
	
	private Object m_data;
	
	/**
	 * Creates an empty XQFileConfig
	 */
	public XQFileConfig() 
	{
		super();
		this.setType("file");
	}
	
	/**
	 * Create an empty <code>XQFileConfig</code> with a preset name
	 * @param name Name to use
	 */
	public XQFileConfig(String name) 
	{
		super();
		
		this.setType("file");
		this.setName(name);
	}

	// nested or owner object gets initialized first, then the IElement 
	public void initFromDS(IElement ds) throws XQConfigurationException 
	{
		super.initFromDS(ds);
		try 
		{
			IAttributeSet attributeSet = ds.getAttributes();
		
			// Only the name is taken here; the contents stay unloaded until lazyLoad runs.
			this.setName( (String)attributeSet.getAttribute("name") );
		}
		catch( Exception e ) 
		{
			throw new XQConfigurationException("Failed to read File Resource from Directory Service", e);
		}
	}

	public void initFromFile( String fileName, int fileType ) 
		throws XQConfigurationException
	{
		// Delegates with bCreate true, so a new element is always created.
		initFromFile( fileName, fileType, true );
	}
	
	public void initFromFile( String fileName, int fileType, boolean bCreate ) 
		throws XQConfigurationException
	{
		// Create a new IElement, or reuse the emptied existing one
		if ( bCreate )
		{
			// The new element is named after the current getName().
			createElement( getName() );
		}
		else
		{
			// The reuse path needs a parent manager, which supplies an emptied element with this
			// name and type.
			setElement( getParent().getEmptiedElement( getName(), getType() ) );
		}
		
		File f = new File( fileName );
		// File.length returns 0 for a missing file, so a missing file passes this check and fails
		// later, when it is opened.
		if ( f.length() > MAX_FILE_LENGTH )
			throw new XQConfigurationException( "Cannot read file resource. File is too big." );
		
		switch ( fileType )
		{
		case TEXT:
			readTextFile( fileName );
			break;
		case BINARY:
			readBinaryFile( fileName );
			break;
		default:
			throw new XQConfigurationException( "Cannot read file resource. Invalid file type" );
		}
		// writeToDS runs only after a successful read; a read error throws before it.
		writeToDS();
	}

	public void writeToDS() throws XQConfigurationException 
	{
		super.writeToDS();
		try 
		{
			IAttributeSet attributeSet = getElement().getAttributes();

			attributeSet.setStringAttribute("name", this.getName() );

			// The stored attribute type follows the runtime type of m_data; anything else,
			// including null before any contents are set, throws and is wrapped.
			if( m_data instanceof String )
				attributeSet.setStringAttribute( "file", (String)m_data );
			else if( m_data instanceof byte[] )
				attributeSet.setBytesAttribute( "file", (byte[])m_data );
			else
				throw new IllegalStateException( "File contents must be either a String or byte[]" );
		}
		catch( Exception e ) 
		{
			throw new XQConfigurationException("Failed to write configuration to Directory Service", e);
		}
	}
	
	/**
	 * This is a lazy loading getter for the file data
	 * <p>
	 * If the file contents are loaded in memory, it will be a String if the file
	 * is a text file, or byte[] if binary.
	 */
	public Object getData()
	{
		lazyLoad();
		return m_data;
	}
	
	public InputStream getInputStream()
	{
		lazyLoad();

		// Text is encoded with the platform default charset, so the stream's bytes depend on the
		// JVM's default encoding.
		if ( m_data instanceof byte[] )
			return new ByteArrayInputStream( (byte[])m_data );
		else
			return new ByteArrayInputStream( ((String)m_data).getBytes() );	
	}
	
	public int getSize()
	{
	    lazyLoad();
	    
	    // For text, the size is the length of its default-charset encoding, not the character
	    // count: "é" counts as 2 bytes under UTF-8.
	    if ( m_data instanceof byte[] )
			return ((byte[])m_data).length;
		else
			return ((String)m_data ).getBytes().length;
	}

	/**
	 * Reads a text file into internal memory.
	 * 
	 * @param filename Fully qualified file-name
	 * @throws XQConfigurationException Thrown if any problems occur while accessing the file.
	 */
	public String readTextFile( String filename ) throws XQConfigurationException
	{
		BufferedReader  r = null;
		StringWriter    w = null;
		String text		= null;
		
		try 
		{
			r = new BufferedReader( new FileReader( filename ) );
			w = new StringWriter();

			char[] buf = new char[ 1024 ];
			// Copies in chunks of up to 1024 chars until read returns -1; FileReader decodes with
			// the default charset.
			for( int nRead = r.read( buf, 0, buf.length ); nRead != -1; nRead = r.read( buf, 0, buf.length ) ) 
				w.write( buf, 0, nRead );

			text = w.toString();
			// Once the text is stored in m_data, a later lazyLoad does not overwrite it.
			m_data = text;
		}
		catch ( Exception e )
		{
			throw new XQConfigurationException( "Error reading text file", e );
		}
		finally
		{
			try 
			{
				r.close();
				w.close();
			}
			catch ( Exception e ) {} // ignore
		}
		
		return text;
	}
	
	public void setStringContents( String f ) throws XQConfigurationException
    {
	    m_data = f;
    }
	
	public void setBinaryContents( byte[] f ) throws XQConfigurationException
	{
		m_data = f;
	}
	
	/**
	 * Reads a binary file into internal memory.
	 * 
	 * @param filename Fully qualified file-name
	 * @throws XQConfigurationException Thrown if any problems occur while accessing the file.
	 */
	public byte[] readBinaryFile( String filename ) throws XQConfigurationException
	{
		BufferedInputStream		r = null;
		ByteArrayOutputStream	w = null;
		byte[] bytes = null;
		
		try
		{
			r = new BufferedInputStream( new FileInputStream( filename ) );
			w = new ByteArrayOutputStream();
			
			byte[] buf = new byte[ 1024 ];
			// Copies in chunks of up to 1024 bytes until the end of the stream.
			for( int nRead = r.read( buf, 0, buf.length ); nRead != -1; nRead = r.read( buf, 0, buf.length ) )
				w.write( buf, 0, nRead );

			bytes = w.toByteArray();
			m_data = bytes;
		}
		catch ( Exception e )
		{
			throw new XQConfigurationException( "Error reading binary file", e );
		}
		finally
		{
			try 
			{
				r.close();
				w.close();
			}
			catch ( Exception e ) {} // ignore
		}
		return bytes;
	}
	
	private void lazyLoad()
	{
		// Loads only when nothing is held yet; with no element, m_data stays null.
		if ( null != m_data )
			return;
			
		IElement element = getElement();
		if ( null != element ) 
		{
			// The "file" attribute holds whichever of String or byte[] writeToDS stored, and that
			// object becomes m_data.
			IAttributeSet attributeSet = element.getAttributes();
			
			// get the data
			m_data = attributeSet.getAttribute( "file" );
		}		
	}
}
