/*
 * Contract for XML validators that check either an XML string or a file and return the validation
 * result as a String. Each validator reports one of three validation modes through
 * getValidationMode.
 */
package com.bradetec.xqimpl.config;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public interface XmlValidator {

	/**
	 * MODE_NONE, MODE_WF and MODE_FULL are 0, 1 and 2; they are the values getValidationMode is
	 * expected to return.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_WF = 1;
	public static final int MODE_FULL = 2;
	
	/**
	 * Validates the supplied XML string.
	 * 
	 * @param xml the XML to validate
	 * @throws ParserConfigurationException if there was a problem parsing(or instantiating 
	 * the parser)
	 * @throws SAXException if there was a problem parsing, according to the SAX 
	 * specification
	 * @throws IOException if there is a problem reading the input
	 * @return the result of the validation
	 */
	public String validate(String xml)
		throws ParserConfigurationException, SAXException, IOException;

	/**
	 * Validates the supplied XML document.
	 * 
	 * @param xml the file holding the XML document to validate
	 * @throws ParserConfigurationException if there was a problem parsing(or instantiating 
	 * the parser)
	 * @throws SAXException if there was a problem parsing, according to the SAX 
	 * specification
	 * @throws IOException if there is a problem reading the file
	 * @return the result of the validation
	 */			
	public String validate(File xml)
		throws ParserConfigurationException, SAXException, IOException;

    /**
     * Returns the Mode used by this validator. This can be Well Formed, Full or None.
     * 
     * @return mode the mode used by this Validator
     */
    public int getValidationMode();
}
