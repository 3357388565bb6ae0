/*
 * Tests Debug tracing, Assert checks and DebugLog by reading back the files they write. setUp
 * writes a trace file naming this class and points debug.tracefile and debug.outputfile at files
 * in a class-wide temporary folder; tearDown clears both properties. Each DebugLog test creates
 * its own log file and reads it after close.
 */
package com.bradetec.xqimpl.util.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Debug and Assert read debug.tracefile and debug.outputfile once, when they are loaded; only this
 * class loads them, after setUp has set both.
 */
public class DebugTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    /**
     * The trace test and the assert test both read this one file, which may already hold the other
     * test's lines, so both check with contains.
     */
    private static File output;

    private static String read(File file) throws IOException
    {
        return new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
    }

    @BeforeClass
    public static void setUp() throws IOException
    {
        File traceFile = folder.newFile("trace.txt");
        FileOutputStream stream = new FileOutputStream(traceFile);
        // A comment line, a blank line and an indented class name. For this class to be traced,
        // the trace file reader must skip comments and blank lines and trim the name.
        stream.write(("# traced classes\n\n  " + DebugTest.class.getName() + "\n").getBytes("US-ASCII"));
        stream.close();
        output = new File(folder.getRoot(), "debug.out");
        System.setProperty("debug.tracefile", traceFile.getPath());
        System.setProperty("debug.outputfile", output.getPath());
    }

    @AfterClass
    public static void tearDown()
    {
        System.clearProperty("debug.tracefile");
        System.clearProperty("debug.outputfile");
    }

    @Test
    public void traceWritesTheCallersPlaceToTheOutputFile() throws IOException
    {
        Debug.trace("first");
        // Tracing with false as the first argument writes nothing.
        Debug.trace(false, "quiet");
        String text = read(output);
        assertTrue(text, text.contains("TRACE:" + DebugTest.class.getName()
                + ".traceWritesTheCallersPlaceToTheOutputFile(DebugTest.java:"));
        assertTrue(text, text.contains("): first"));
        assertFalse(text.contains("quiet"));
    }

    @Test
    public void failedAssertionWritesMessageAndStackToTheOutputFile() throws IOException
    {
        Assert.eval(true, "holds");
        // eval with a true condition is silent. precondition with false writes "ASSERT:", the
        // message and an AssertException stack, yet the test carries on, so nothing is thrown to
        // the caller.
        Assert.precondition(false, "broken");
        String text = read(output);
        assertTrue(text, text.contains("ASSERT:broken"));
        assertTrue(text, text.contains(AssertException.class.getName()));
        assertFalse(text.contains("holds"));
    }

    @Test
    public void debugLogWritesAcceptedMessagesWithTagsAndCounts() throws IOException
    {
        File file = folder.newFile("log.txt");
        DebugLog log = new DebugLogFactory().createDebugLog(file.getPath());
        // Only warnings are accepted here, so the information message is neither written nor
        // counted. The error is still written and counted without being accepted, and its null
        // message shows as "(null)".
        log.acceptWarning(true);
        log.logWarning("disk low");
        log.logInformation("not accepted");
        log.logError((String) null);
        log.close();
        String nl = System.getProperty("line.separator");
        assertEquals("[W] disk low" + nl + "[E] (null)" + nl, read(file));
        assertEquals(1, log.getWarningCount());
        assertEquals(0, log.getInformationCount());
        assertEquals(1, log.getErrorCount());
    }

    @Test
    public void keptInMemoryExceptionCarriesTheThreadLabel() throws IOException
    {
        File file = folder.newFile("memory.txt");
        DebugLog log = new DebugLogFactory().createDebugLog(file.getPath());
        log.includeThread(true);
        log.setKeepInMemory(true);
        // With keep-in-memory on, messages are held in a buffer of up to 1 MiB (1 << 20) and are
        // in the file once close returns.
        log.setBufferLimit(1 << 20);
        log.logFault(new IllegalStateException("boom"));
        log.close();
        String text = read(file);
        assertTrue(text, text.startsWith("[F] (thread: " + Thread.currentThread().getName()
                + ") java.lang.IllegalStateException: boom"));
    }
}
