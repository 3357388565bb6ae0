/*
 * Stores a control code and a timestamp through the naming service, then reads them with the
 * licence helper on a fresh context. The helper gets its key and timestamp at construction, and
 * its getters still return them after that context is closed. Both validating the stored code and
 * the static check of the same code must throw, with messages that begin as shown, and no licence
 * text is produced.
 */
package com.bradetec.xqimpl.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import javax.naming.InitialContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 12: licence validation stays in force; no valid code is made here.
 */
public class LicenseTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aControlCodeThatIsNotValidIsRefused() throws Exception
    {
        File store = new File(tmp.getRoot(), "store.xml");
        InitialContext ctx = NamingFixture.open(store);
        XQLicenseCodeConfig code = new XQLicenseCodeConfig();
        // The code config gets the manager for the same store as its parent before its control
        // code is set.
        code.setParent(XQConfigManager.getInstance(NamingFixture.env(store)));
        code.setControlCode("abcdefghijklmno", "7.5");
        ctx.bind("license/sonicxq/container/7.5/controlcode", code);
        XQLicenseTimestampConfig stamp = new XQLicenseTimestampConfig();
        stamp.createElement("7.5/timestamp");
        // Uses the current time so that getTimeStamp below is positive.
        stamp.getElement().getAttributes().setLongAttribute("timestamp", new Long(System.currentTimeMillis()));
        ctx.bind("license/sonicxq/7.5/timestamp", stamp);
        ctx.close();

        ctx = NamingFixture.open(store);
        // The context is closed right after construction, yet the getters below still return the
        // stored key and timestamp.
        XQLicenseHelper helper = new XQLicenseHelper(ctx);
        ctx.close();
        assertEquals("abcdefghijklmno", helper.getLicenseKey());
        assertTrue(helper.getTimeStamp() > 0);
        try
        {
            helper.validate();
            fail("an invalid control code was accepted");
        }
        catch (Exception e)
        {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid Control Code (password error)"));
        }
        // After the failed validate, the licence text stays null.
        assertNull(helper.getLicenseText());
        try
        {
            XQLicenseHelper.checkLicense("abcdefghijklmno");
            fail("an invalid control code passed the check");
        }
        catch (Exception e)
        {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid Control Code."));
        }
    }
}
