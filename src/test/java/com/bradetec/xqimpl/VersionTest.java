/*
 * Checks that Version.main prints three KEY=VALUE lines and that the major.minor string is "7.5".
 */
package com.bradetec.xqimpl;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionTest
{
    @Test
    public void mainPrintsTheVersionAsKeyValueLines() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try
        {
            Version.main(new String[0]);
        }
        finally
        {
            System.setOut(out);
        }
        // println ends each line with line.separator, so building the expected text from it works
        // on any platform.
        String nl = System.getProperty("line.separator");
        assertEquals("MAJOR_VERSION=7" + nl + "MINOR_VERSION=5" + nl + "BUILD_NUMBER=294" + nl, buffer.toString());
        assertEquals("7.5", Version.getMajorMinorVersion());
    }
}
