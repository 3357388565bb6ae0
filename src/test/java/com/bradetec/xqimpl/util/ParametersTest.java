/*
 * Tests XQParametersImpl and the validating parameters built from a configuration. Parameters are
 * keyed by both name and type (S string, X XML). A child created with a parent answers lookups it
 * cannot resolve from that parent, while containsParameter and getAllInfo see only the child's own
 * entries. Values can be given as a URL whose content is read on access, and XML values come back
 * as parsed Elements. XQValidatingParamsConfig turns attribute sets into XQValidatingParams, which
 * reject missing required values and take overrides, except where a default is marked not
 * editable.
 */
package com.bradetec.xqimpl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.xq.XQConstants;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.config.XQValidatingParamsConfig;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class ParametersTest
{
    private static final int S = XQConstants.PARAM_STRING;
    private static final int X = XQConstants.PARAM_XML;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns a file: URL for the content, for use as a value given by reference.
     */
    private String fileURL(String content) throws Exception
    {
        File f = tmp.newFile();
        FileWriter w = new FileWriter(f);
        w.write(content);
        w.close();
        return f.toURI().toURL().toString();
    }

    @Test
    public void typedValuesFallBackToTheParent() throws Exception
    {
        XQParametersImpl parent = new XQParametersImpl();
        parent.setIntParameter("n", S, 42);
        parent.setParameter("s", S, "parent");
        XQParametersImpl child = new XQParametersImpl(parent);
        child.setParameter("s", S, "child");
        child.setDoubleParameter("d", S, 1.5);
        child.setBooleanParameter("b", S, true);

        assertEquals(42, child.getIntParameter("n", S));
        // The int 42, stored only in the parent, reads through the child as an int and as a long.
        assertEquals(42L, child.getLongParameter("n", S));
        assertEquals("child", child.getParameter("s", S));
        assertEquals(1.5, child.getDoubleParameter("d", S), 0);
        assertTrue(child.getBooleanParameter("b", S));
        // s exists only with type S, so a lookup with type X falls back to the given default.
        assertEquals("dflt", child.getParameter("s", X, "dflt"));
        // n lives in the parent, so the child reports that it does not contain it.
        assertFalse(child.containsParameter("n", S));
        try
        {
            // The string "child" cannot be read as a short, so the typed getter throws.
            child.getShortParameter("s", S);
            fail();
        }
        catch (XQServiceException expected)
        {
        }
        try
        {
            // A typed getter for a name that is not set throws instead of returning zero.
            child.getFloatParameter("unset", S);
            fail();
        }
        catch (XQServiceException expected)
        {
        }
        try
        {
            child.getDoubleParameter("unset", S);
            fail();
        }
        catch (XQServiceException expected)
        {
        }
    }

    @Test
    public void parametersSurviveSerialization() throws Exception
    {
        XQParametersImpl p = new XQParametersImpl();
        p.setParameter("s", S, "v");
        p.setParameter("inline", X, "<inline/>");
        // A round trip through Holder, loaded with this class's loader, keeps the string value and
        // the inline XML.
        XQParametersImpl copy = (XQParametersImpl) new Holder(p).getObject(getClass().getClassLoader());
        assertEquals("v", copy.getParameter("s", S));
        assertEquals("inline", ((Element) copy.getParameterObject("inline", X)).getTagName());
    }

    @Test
    public void removedParametersLetTheParentShowThrough()
    {
        XQParametersImpl parent = new XQParametersImpl();
        parent.setParameter("region", S, "EU");
        XQParametersImpl child = new XQParametersImpl(parent);
        child.setParameter("region", S, "US");
        child.setParameter("currency", S, "USD");

        // Removing the child's own region lets the parent's EU show through again.
        child.removeParameter("region", S);
        assertFalse(child.containsParameter("region", S));
        assertEquals("EU", child.getParameter("region", S));
        assertEquals("USD", child.getParameter("currency", S));
        // Removing a name that is absent changes nothing, so only currency remains in the child's
        // own entries.
        child.removeParameter("absent", S);
        assertEquals(1, child.getAllInfo().size());

        child.removeAllParameters();
        assertTrue(child.getAllInfo().isEmpty());
        // removeAllParameters clears only the child; the parent still answers region.
        assertEquals("EU", child.getParameter("region", S));
    }

    @Test
    public void cloneIsIndependentOfTheOriginal()
    {
        XQParametersImpl p = new XQParametersImpl();
        p.setParameter("a", S, "x");
        XQParametersImpl c = (XQParametersImpl) p.clone();
        ((XQParameterInfoImpl) c.getInfo("a", S)).copyValues(new XQParameterInfoImpl("a", S, "y", null));
        c.setParameter("b", S, "z");
        assertEquals("x", p.getParameter("a", S));
        assertEquals("y", c.getParameter("a", S));
        assertNull(p.getParameter("b", S));
    }

    @Test
    public void valuesByReferenceAndXmlValuesParse() throws Exception
    {
        XQParametersImpl p = new XQParametersImpl();
        // A null value plus a URL makes the value come from the file behind that URL.
        p.setParameterObject("text", S, null, fileURL("from file"));
        p.setParameterObject("xml", X, null, fileURL("<root><a/></root>"));
        p.setParameter("inline", X, "<inline/>");
        // A URL that cannot be read gives a null value rather than an exception.
        p.setParameterObject("lost", S, null, "file:/no/such/file");

        assertEquals("from file", p.getParameter("text", S));
        assertEquals("root", ((Element) p.getParameterObject("xml", X)).getTagName());
        assertEquals("inline", ((Element) p.getParameterObject("inline", X)).getTagName());
        assertNull(p.getParameter("lost", S));
    }

    /**
     * Adds one parameter definition under root with its name, type and required flag, all stored
     * as strings.
     */
    private static IAttributeSet define(IAttributeSet root, String name, String type, String required)
    {
        IAttributeSet set = root.createAttributeSet(name);
        set.setStringAttribute("name", name);
        set.setStringAttribute("type", type);
        set.setStringAttribute("required", required);
        return set;
    }

    @Test
    public void validatingParamsFromAConfigValidateAndOverride() throws Exception
    {
        IAttributeSet root = ElementFactory.createElement("/p/v", "params", "5.0").getAttributes();
        IAttributeSet host = define(root, "host", "stringParam", "true");
        IAttributeSet dflt = host.createAttributeSet("default");
        dflt.setStringAttribute("value", "h1");
        // host is required but has a default of h1 that is marked not editable.
        dflt.setStringAttribute("edittable", "false");
        // " TRUE " counts as required, because validation below rejects cfg, so the flag is
        // trimmed and read without regard to case.
        define(root, "cfg", "xmlParam", " TRUE ");
        // "no" does not make opt required, since validation passes later with opt still unset.
        define(root, "opt", "stringParam", "no");
        XQValidatingParams vp = new XQValidatingParamsConfig(root).getValidatingParams();

        try
        {
            vp.validate();
            fail();
        }
        catch (ValidationException e)
        {
            // host is covered by its default, so cfg is the one missing required parameter named
            // in the message.
            assertEquals("cfg is a required parameter.", e.getMessage());
        }

        XQParametersImpl overrides = new XQParametersImpl();
        overrides.setParameter("host", S, "h2");
        overrides.setParameter("cfg", X, "<c/>");
        overrides.setParameter("extra", S, "e");
        vp.override(overrides);
        vp.validate();
        // The override to h2 is ignored because host's default is not editable.
        assertEquals("h1", vp.getParameter("host", S));
        assertEquals("c", ((Element) vp.getParameterObject("cfg", X)).getTagName());
        // extra is not defined in the configuration, yet the override still adds it.
        assertEquals("e", vp.getParameter("extra", S));
    }

    @Test(expected = Error.class)
    public void unknownParameterTypeIsRefused()
    {
        IAttributeSet root = ElementFactory.createElement("/p/v", "params", "5.0").getAttributes();
        define(root, "q", "intParam", "false");
        // intParam is not accepted as a type, so building the config throws an Error, not an
        // exception.
        new XQValidatingParamsConfig(root);
    }
}
