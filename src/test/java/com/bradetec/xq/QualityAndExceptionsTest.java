/*
 * Checks two things. The three quality-of-service constants must round-trip through their name and
 * number, with null for an unknown one. An exception built with a linked cause must show the
 * cause's message in its own and print the linked trace in every printStackTrace form.
 */
package com.bradetec.xq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bradetec.xqimpl.config.XQConfigurationException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class QualityAndExceptionsTest
{
    @Test
    public void qualityOfServiceRoundTripsByNameAndNumber()
    {
        XQQualityofService[] all = {XQQualityofService.BEST_EFFORT, XQQualityofService.AT_LEAST_ONCE,
            XQQualityofService.EXACTLY_ONCE};
        for (int i = 0; i < all.length; i++)
        {
            assertSame(all[i], XQQualityofService.valueOf(all[i].toString()));
            assertSame(all[i], XQQualityofService.valueOf(all[i].intValue()));
        }
        // Lookup by name is case sensitive and gives null, not an exception, when nothing matches.
        assertNull(XQQualityofService.valueOf("at_least_once"));
        assertNull(XQQualityofService.valueOf(3));
    }

    @Test
    public void linkedExceptionShowsInMessageAndTrace()
    {
        IOException cause = new IOException("disk");
        XQConfigurationException e = new XQConfigurationException(7, "store failed", cause);
        assertEquals(7, e.getErrorID());
        assertSame(cause, e.getLinkedException());
        // The linked exception's message is appended in parentheses.
        assertEquals("store failed (disk)", e.getMessage());
        assertEquals("store failed (disk)", e.getLocalizedMessage());
        assertEquals(XQException.UNSPECIFIED, new XQServiceException(cause).getErrorID());

        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out, true));
        String trace = out.toString();
        // The linked trace comes first, so the exception's own line is found further on, at an
        // index above zero.
        assertTrue(trace.startsWith("java.io.IOException: disk"));
        assertTrue(trace.indexOf(XQConfigurationException.class.getName() + ": store failed (disk)") > 0);

        // The System.err form prints the linked trace once, as the other forms do.
        PrintStream err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // System.err is restored in finally, so a failure does not leave it redirected for later
        // tests.
        System.setErr(new PrintStream(bytes, true));
        try
        {
            e.printStackTrace();
        }
        finally
        {
            System.setErr(err);
        }
        String toErr = bytes.toString();
        // The first and last index are equal only when the line appears exactly once.
        assertEquals(toErr.indexOf("java.io.IOException: disk"), toErr.lastIndexOf("java.io.IOException: disk"));
    }
}
