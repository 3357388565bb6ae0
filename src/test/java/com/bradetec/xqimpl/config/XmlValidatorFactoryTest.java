/*
 * Tests that XmlValidatorFactory picks a validation mode from a file extension or a mode number,
 * and that each mode gives the expected result. The helper doc wraps a body in an a element that
 * points at a small schema in the temporary folder. That schema requires a to hold one int element
 * b, so tests can build valid and invalid documents. Full mode returns null for a valid file and
 * an error string otherwise. Well-formed mode throws SAXException on broken markup.
 */
package com.bradetec.xqimpl.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

public class XmlValidatorFactoryTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The file lands in the rule's temporary folder and is removed after each test; newFile throws
     * if the name already exists.
     */
    private File write(String name, String content) throws Exception
    {
        File f = tmp.newFile(name);
        FileWriter w = new FileWriter(f);
        w.write(content);
        w.close();
        return f;
    }

    private String doc(String body) throws Exception
    {
        File xsd = new File(tmp.getRoot(), "a.xsd");
        // The schema is written once per folder, because a second newFile with the same name would
        // throw.
        if (!xsd.exists())
            write("a.xsd", "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
                + "<xs:element name='a'><xs:complexType><xs:sequence>"
                + "<xs:element name='b' type='xs:int'/></xs:sequence></xs:complexType></xs:element></xs:schema>");
        // The schema location is the schema file's URI with no namespace, so doc("<b>1</b>") gives
        // an a element holding one b that the schema accepts.
        return "<a xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xsi:noNamespaceSchemaLocation='"
            + xsd.toURI() + "'>" + body + "</a>";
    }

    @Test
    public void extensionsFromValidationPropertiesChooseTheValidator() throws Exception
    {
        XmlValidator full = XmlValidatorFactory.getXmlValidator("box");
        assertEquals(XmlValidator.MODE_FULL, full.getValidationMode());
        assertNull(full.validate(write("ok.box", doc("<b>1</b>"))));
        // The schema requires b where this body has c, so the returned error text names 'c'.
        String errors = full.validate(write("bad.box", doc("<c/>")));
        assertTrue(errors, errors.indexOf("'c'") >= 0);
        assertEquals(XmlValidator.MODE_WF, XmlValidatorFactory.getXmlValidator("jms").getValidationMode());
        assertEquals(XmlValidator.MODE_NONE, XmlValidatorFactory.getXmlValidator("txt").getValidationMode());
    }

    @Test
    public void wellFormedModeRefusesBrokenXmlButNotSchemaErrors() throws Exception
    {
        XmlValidator wf = XmlValidatorFactory.getXmlValidator(XmlValidator.MODE_WF);
        // The body text is not an int, yet well-formed mode reports nothing, because it checks
        // markup only.
        assertNull(wf.validate(doc("<b>x</b>")));
        try
        {
            // The b element is never closed, so parsing fails and the exception escapes instead of
            // an error string being returned.
            wf.validate("<a><b></a>");
            fail();
        }
        catch (SAXException expected)
        {
        }
        // Mode 0 returns null even for broken markup, so it performs no check.
        assertNull(XmlValidatorFactory.getXmlValidator(0).validate("<a><b></a>"));
    }
}
