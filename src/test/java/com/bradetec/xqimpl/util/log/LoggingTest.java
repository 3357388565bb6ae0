/*
 * Tests XQLogImpl's output format and trace-mask bits, its category logs, its PrintWriter, the
 * commons-logging bridge and the prefixing decorator, all by reading what reaches System.out.
 * Before each test System.out is replaced by an in-memory stream. Afterwards the original stream
 * and the property's mask are put back. The mask helper sets the mask on the single instance and
 * returns it for chaining.
 */
package com.bradetec.xqimpl.util.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradetec.xq.XQLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;

import org.apache.commons.logging.LogFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * XQLogImpl is one instance per JVM and reads com.bradetec.xqlog.tracemask only when the first
 * caller creates it, which may be another test in the same JVM. So each test sets the mask on
 * that instance with setTraceMask, and the mask the property gives is put back afterwards.
 */
public class LoggingTest
{
    private static final String TRACE_MASK = "com.bradetec.xqlog.tracemask";
    /**
     * JUnit builds a new instance for each test, so each test starts with an empty buffer.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream savedOut;

    @Before
    public void captureOut()
    {
        savedOut = System.out;
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restore()
    {
        System.setOut(savedOut);
        // Integer.getInteger reads the system property as a number, or gives 0 when it is unset.
        mask(Integer.getInteger(TRACE_MASK, 0).intValue());
    }

    private static XQLog mask(int mask)
    {
        XQLogImpl log = (XQLogImpl) XQLogImpl.getInstance();
        log.setTraceMask(new Integer(mask));
        return log;
    }

    @Test
    public void levelsGoToStandardOutputAndDebugFollowsItsBit()
    {
        XQLog log = mask(0);
        log.logError("broken");
        log.logWarning("careful");
        log.logInformation("started");
        log.logDebug("hidden");
        mask(XQLogImpl.XQ_LOG_ESB_DEBUG).logDebug("detail");
        String text = out.toString();
        // Each line starts with a bracketed two-digit date and time and a space, then the level in
        // parentheses; \R in the pattern matches any line end.
        String stamp = "\\[\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\] ";
        // Error, warning and info appear under mask 0. Debug appears only once the ESB debug bit
        // is set, so "hidden" must be absent and the lines come in exactly this order.
        assertTrue(text, text.matches("(?s)" + stamp + "\\(ERROR\\) broken\\R" + stamp + "\\(WARNING\\) careful\\R"
                + stamp + "\\(INFO\\) started\\R" + stamp + "\\(DEBUG\\) detail\\R"));
    }

    @Test
    public void categoryLogWritesDebugOnlyWithItsBit()
    {
        // The category log is fetched before the mask changes, and each call still follows the
        // mask in force when it is made.
        XQLog dispatch = XQLogImpl.getCategoryLog(XQLogImpl.XQ_LOG_DISPATCH);
        mask(XQLogImpl.XQ_LOG_DISPATCH);
        dispatch.logDebug("routed");
        mask(XQLogImpl.XQ_LOG_ESB_DEBUG);
        dispatch.logDebug("dropped");
        assertTrue(out.toString().contains("(DEBUG) [Dispatch] routed"));
        assertFalse(out.toString().contains("dropped"));
    }

    @Test
    public void printWriterLogsCharactersAsTextAndFlushesOnClose()
    {
        PrintWriter writer = mask(0).getPrintWriter();
        // The single character is held until println, so 'A' and "B" form one line, "AB". The
        // unterminated text comes out only when close flushes it.
        writer.write('A');
        writer.println("B");
        writer.print("no line end");
        writer.close();
        assertTrue(out.toString(), out.toString().contains("(INFO) AB"));
        assertTrue(out.toString(), out.toString().contains("(INFO) no line end"));
    }

    @Test
    public void commonsLoggingInfoReachesXQLogImplUnderTheCommonsInfoBit()
    {
        org.apache.commons.logging.Log log = LogFactory.getLog("axis");
        // Commons info is shown under the commons-info bit and dropped when only the
        // commons-warning bit is set.
        mask(XQLogImpl.XQ_LOG_COMMONS_INFO);
        log.info("shown");
        mask(XQLogImpl.XQ_LOG_COMMONS_WARNING);
        log.info("hidden");
        assertTrue(out.toString(), out.toString().contains("(INFO) shown"));
        assertFalse(out.toString().contains("hidden"));
    }

    @Test
    public void commonsErrorLogsItsMessageAndItsException()
    {
        // No mask is set here, so the error is expected whatever the current mask is. The
        // exception's text follows the message in the output.
        LogFactory.getLog("axis").error("call failed", new IllegalStateException("no route"));
        assertTrue(out.toString(), out.toString().contains("(ERROR) call failed"));
        assertTrue(out.toString(), out.toString().contains("IllegalStateException: no route"));
    }

    @Test
    public void prefixedLogPutsItsPrefixBeforeEachMessage()
    {
        // The prefix goes right before the message text, after the level tag.
        new XQLogDecorator.PrefixedLog(mask(0), "[svc] ").logWarning("slow");
        assertTrue(out.toString().contains("(WARNING) [svc] slow"));
    }
}
