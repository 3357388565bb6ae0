package com.bradetec.xqimpl.config;

import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XmlParseErrorHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A singleton factory for {@link XmlValidator}s. Validators are
 * deemed to be singletons, as they do not have anything that makes them
 * unique.  So they are initialized once and then returned over and
 * over.
 * <p>
 * The factory looks for a file called "validation.properties", which
 * contains all the instructions for how validation should be handled.
 * Validation is done by XML file extension.  The ".jms" property in the
 * file is used to denote how validation should handled for all files that
 * end with ".jms".  There is also a property called "fileExtensions"
 * which is a space or comma delimited list of all extensions that should
 * be validated, along with how validation should be applied.  The format
 * is inspired from .properties files:
 * <ul>
 * <li>&lt;fileExtension&gt;.mode - the mode used to validate files of the
 * form *.&lt;extension&gt;
 * <ul>
 * <li>none - no validation is done
 * <li>wellformed - the file is checked in a well formed, non-schema based
 * manner.
 * <li>fullValidation - the file is checked in a well formed, schema-based
 * manner.
 * </ul>
 * </ul>
 * An example validation.properties file might look like this:
 * <pre>
 * jms.mode=wellformed
 * box.mode=fullValidation
 * fileExtensions=jms,box
 * </pre>
 */
public class XmlValidatorFactory {
	/** Cached validation modes */
	private static HashMap s_modes = null;
	
	/** The name of the properties file that contains the mappings */
	private static final String PROPERTIES_FILE = "/ext/validation.properties";
	/** The name of the extensions property in the file */
	private static final String FILE_EXTENSIONS = "fileExtensions";
	/** The extension used to denote a valiator's mode  */
	private static final String MODE = ".mode";

	/** No validation at all is done */
	private static final XmlValidator s_noValidator = new NoValidation();
	/** Mimimal validation is done (good well formedness) */
	private static final XmlValidator s_wfValidator = new WFValidation();
	/** Full validation is done (schema based) */
	private static final XmlValidator s_fullValidator = new FullValidation();
	/** The default validator */
	private static final XmlValidator s_defaultValidator = s_noValidator;

	/** The "none" parameter in the file */
	private static final String STRING_NONE = "none";
	/** The "wf" parameter in the file */
	private static final String STRING_WF = "wellFormed";
	/** The "full" parameter in the file */
	private static final String STRING_FULL = "fullValidation";

	/**
	 * Figure out the correct validator.
	 * @param ext the file extension
	 * @param props the loaded validation properties
	 */
	private static XmlValidator getXmlValidator(String ext, Properties props) {
		// lookup the property
		String mode = props.getProperty(ext + MODE, STRING_NONE);


		// find the correct validator
		if (mode.equalsIgnoreCase(STRING_WF)) {
			// The match ignores case, so "wellformed" in the file selects the same validator as
			// STRING_WF ("wellFormed").
			return s_wfValidator;
		} else if (mode.equalsIgnoreCase(STRING_FULL)) {
			return s_fullValidator;
		} else {
			// A missing "<ext>.mode" entry or any unrecognised value means no validation.
			return s_noValidator;
		}
		
	}

	/**
	 * Lookup the validation mode for a specific file extension.  When a
	 * mode cannot be found, then the fall back (default is "none" so no
	 * validation is done) is used instead.
	 *
	 * @param	ext		The file extension.
	 * @return	The validation mode.
	 */
	public static XmlValidator getXmlValidator(String ext) {
		// The file is read only on the first call. Later calls use the cached map.
		loadPropertiesIfNecessary();

		// look it up
		XmlValidator val = (XmlValidator)s_modes.get(ext);

		// no mode found, use the fallback
		if (val == null) {
			// Extensions not listed in "fileExtensions", or any lookup before a successful load,
			// get the no-validation default.
			return s_defaultValidator;
		}

		return val;
	}


	/**
	 * Get a specific validator (utility method).  Normal usage is through
	 * the .properties file and {@link #getXmlValidator(String)}, but there
	 * are situations where it may be easier to just the validator directly.
	 * 
	 * @param mode	The validation mode (1 = well formed, 2 = full validation)
	 * @return 	The validator.
	 */
	public static XmlValidator getXmlValidator(int mode) {
		// These numbers match each validator's getValidationMode(): 1 is well formed, 2 is full.
		// Any other value, including 0, gives no validation.
		XmlValidator val = null;

		// get the correct validation mode
		switch (mode) {
		case XmlValidator.MODE_WF:
			val = s_wfValidator;
			break;

		case XmlValidator.MODE_FULL:
			val = s_fullValidator;
			break;

		default:
			val = s_defaultValidator;
		}

		return val;
	}


	/**
	 * Lazily loads the validation modes from the properties file.
	 */
	private static synchronized void loadPropertiesIfNecessary() {
		if (s_modes != null) {
			return;
		}

		// The map is set before loading. Because of that, a missing file, a load failure or a
		// missing "fileExtensions" entry leaves an empty map, and the load is never tried again.
		s_modes = new HashMap();

		Properties props = new Properties();
		InputStream is = null;
		// getResourceAsStream is given a path starting with "/", so it is resolved from the
		// classpath root.
		is = XmlValidatorFactory.class.getResourceAsStream(PROPERTIES_FILE);

		// With no resource there are no mappings, so every extension falls back to no validation.
		if (is == null) {
			return;
		}

		// load the properties
		try {
			// If the file only partly loads before an IOException, those partial entries are
			// thrown away. The method returns with an empty map.
			props.load(is);
		} catch (IOException e) {
			// Any loading problem is just ignored. This class shouldn't
			// throw any exceptions.
			System.out.println("Warning: Unable to load the "+
				"validation.properties file.  Assuming no validation.");

			return;
		} finally {
			// make sure the inputstream gets closed
			try {
				// Errors while closing are ignored, so a close failure can't undo a properties
				// load that succeeded.
				is.close();
			} catch (Exception e) {
			}
		}

		// get the list of extensions to apply to
		String extensions = props.getProperty(FILE_EXTENSIONS);

		// no extensions, then nothing mapped
		if (extensions == null) {
			return;
		}

		// do useful things with extensions
		StringTokenizer tk = new StringTokenizer(extensions, ", ");

		// go through each one
		while (tk.hasMoreTokens()) {
			// The token is used as written, with case kept and no leading dot. "jms" reads
			// "jms.mode" and is stored under the key "jms", so callers must pass the extension in
			// that same form.
			String ext = tk.nextToken();

			XmlValidator v = getXmlValidator(ext, props);
			// If an extension is listed twice, its entry is overwritten with the same validator.
			s_modes.put(ext, v);
		}
	}


	/**
	 * The full validation's implementation.
	 */
	private static final class FullValidation implements XmlValidator {
		/** Let caller's know we're doing full */
		public int getValidationMode() {
			return MODE_FULL;
		}
		
		public String validate(File f) throws ParserConfigurationException, SAXException, IOException {
			// get an empty parser
			DocumentBuilderFactory fac = DOMUtils.getDocumentBuilderFactory(true);
			// A new handler is made on every call, so errors from earlier documents never show up
			// in this result.
			XmlParseErrorHandler errHandler = new XmlParseErrorHandler();
			
			// Create a builder and declare that we are doing validation
			DocumentBuilder builder = DOMUtils.getDocumentBuilder(fac, errHandler);
			
			// try to parse this document
			parse(builder, f);
			
			// get the collected errors
			return errHandler.getErrors();
		}
		
		/**
		 * This is the same as the File form, but it parses text held in memory.
		 */
		public String validate(String s) throws ParserConfigurationException, SAXException, IOException {
			// get an empty parser
			DocumentBuilderFactory fac = DOMUtils.getDocumentBuilderFactory(true);
			XmlParseErrorHandler errHandler = new XmlParseErrorHandler();
			
			// Create a builder and declare that we are doing validation
			DocumentBuilder builder = DOMUtils.getDocumentBuilder(fac, errHandler);
			
			// try to parse this document
			parse(builder, s);
			
			// get the collected errors
			return errHandler.getErrors();
		}
	}


	/**
	 * The light, or well formed implemntation.
	 */
	private static final class WFValidation implements XmlValidator {
		/** Let caller's know we're doing light */
		public int getValidationMode() {
			return MODE_WF;
		}
		
		/**
		 * No error handler is attached. Malformed input comes back as a SAXException thrown from
		 * parse, and the method always returns null.
		 */
		public String validate(File f) throws ParserConfigurationException, SAXException, IOException {
			// Create a builder and declare that we are not doing validation
			DocumentBuilder builder = DOMUtils.getDocumentBuilder(false);
			
			// try to parse this document
			parse(builder, f);
			
			// no error handler used
			return null;
		}
		
		public String validate(String s) throws ParserConfigurationException, SAXException, IOException {
			// Create a builder and declare that we are not doing validation
			DocumentBuilder builder = DOMUtils.getDocumentBuilder(false);
			
			// try to parse this document
			parse(builder, s);
			
			// no error handler used
			return null;
		}
	}

	/**
	 * The no validation implementation.
	 */
	private static final class NoValidation implements XmlValidator {
		/** Let caller's know we're doing none */
		public int getValidationMode() {
			return MODE_NONE;
		}

		/** no assert done */
		public String validate(String s) {
			return null;
		}

		/** no assert done */
		public String validate(File f) {
			return null;
		}
	}


	/**
	 * Parses the given file with the given builder.
	 */
	private static void parse(DocumentBuilder builder, File file) throws SAXException, IOException {
		builder.parse(file);
	}


	/**
	 * Parses the given XML text with the given builder.
	 */
	private static void parse(DocumentBuilder builder, String xml) throws SAXException, IOException {
		// The text is passed in as characters through a StringReader, so the parser does no
		// byte-encoding detection.
		builder.parse(new InputSource(new StringReader(xml)));
	}
}
