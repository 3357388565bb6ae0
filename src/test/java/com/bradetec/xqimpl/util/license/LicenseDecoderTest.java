/*
 * Tests that LicenseDecoder refuses a malformed license code, both from its constructor and from
 * its command-line main.
 */
package com.bradetec.xqimpl.util.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LicenseDecoderTest
{
    @Test
    public void anInvalidCodeIsRefused()
    {
        try
        {
            // The constructor checks the code for version 7.5 at once and throws with the message
            // "password error".
            new LicenseDecoder("7.5", "abcdefghijklmno");
            fail("an invalid code was accepted");
        }
        catch (Exception e)
        {
            assertEquals("password error", e.getMessage());
        }
    }

    @Test
    public void mainPrintsTheErrorAndItsUsage() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // System.out is swapped for a buffer so the text that main prints can be checked. The
        // finally block restores it even if main throws.
        System.setOut(new PrintStream(buffer, true));
        try
        {
            LicenseDecoder.main(new String[] { "-v", "7.5", "-w", "notavalidcode" });
        }
        finally
        {
            System.setOut(out);
        }
        String printed = buffer.toString();
        assertTrue(printed, printed.contains("password error"));
        assertTrue(printed, printed.contains("USAGE: java LicenseDecoder -w <cc> -v <version>"));
        // The product line is absent, so main stops after the error and the usage text and prints
        // no decoded details.
        assertTrue(printed, !printed.contains("LicenseDecoder Product"));
    }
}
