/*
 * Provides one shared logger that serves both the XQLog calls and the commons-logging Log calls,
 * and sends every message to a component context when one was supplied or to standard output
 * otherwise. An integer trace mask gates the output: one bit gates the XQLog debug calls, three
 * other bits gate commons debug, info and warn, and the remaining bits gate per-category debug
 * output. CategoryLogger instances wrap the singleton, put a bracketed category label in front of
 * messages, and gate their debug output on their own category bit. XQPrintWriter collects printed
 * text and logs each completed line as information.
 */
package com.bradetec.xqimpl.util.log;

import com.bradetec.mf.common.IComponentContext;
import com.bradetec.mf.common.runtime.Level;
import com.bradetec.xq.XQLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Hashtable;

import org.apache.commons.logging.Log;

/**
 * Sonic Logging implementation
 */
public class XQLogImpl implements XQLog, Log
{
    
    /**
     * Comma-separated value=label pairs whose numbers are the decimal forms of the bit constants
     * below, for example 16 is 0x10 and 16384 is 0x4000.
     */
    public static final String XQ_TRACE_MASK_VALUES = "16=Enable Debug Messages," +
    "32=WS Invocation Service Tracing,"                    +
    "64=ESB Invocation Script Tracing," +
    "128=Message Dispatch Tracing,"                        +
    "256=JMS Endpoint Tracing,"                            +
    "512=ESB Container Tracing,"                           +
    "1024=ESB Service Tracing,"                            +
    "2048=JAX-RPC Debug Tracing,"                          +
    "4096=JAX-RPC Informational Messages,"                 +
    "8192=JAX-RPC Warning Messages,"                       +
    "16384=WS-RM Tracing" ;
    
    /**
     * Single-bit flags ORed together into the trace mask, for example 0x10 | 0x1000 = 4112 turns
     * on both the XQLog debug calls and commons info.
     */
    public static final int XQ_LOG_ESB_DEBUG          = 0x00000010;
    public static final int XQ_LOG_WSINVOCATION       = 0x00000020;
    public static final int XQ_LOG_INVOCATION_SCRIPT  = 0x00000040;
    public static final int XQ_LOG_DISPATCH           = 0x00000080;
    public static final int XQ_LOG_ENDPOINT           = 0x00000100;
    public static final int XQ_LOG_CONTAINER          = 0x00000200;
    public static final int XQ_LOG_SERVICE            = 0x00000400;
    
    /**
     * These three bits gate only the commons Log methods debug/trace, info and warn, not the XQLog
     * methods.
     */
    public static final int XQ_LOG_COMMONS_DEBUG      = 0x00000800;
    public static final int XQ_LOG_COMMONS_INFO       = 0x00001000;
    public static final int XQ_LOG_COMMONS_WARNING    = 0x00002000;
    
    public static final int XQ_LOG_WSRM               = 0x00004000;
    
    /**
     * Maps a category bit to the label that CategoryLogger puts in its prefix. A category with no
     * entry here, such as the commons bits, gets the prefix "[null] ".
     */
    private static Hashtable CATEGORY_STRINGS = new Hashtable();
    
    static
    {
        CATEGORY_STRINGS.put(new Integer(XQ_LOG_ESB_DEBUG), "DEBUG");
        CATEGORY_STRINGS.put(new Integer(XQ_LOG_WSINVOCATION), "WSInvocation");
        CATEGORY_STRINGS.put(new Integer(XQ_LOG_INVOCATION_SCRIPT), "Script");
        CATEGORY_STRINGS.put(new Integer(XQ_LOG_DISPATCH), "Dispatch");
        CATEGORY_STRINGS.put(new Integer(XQ_LOG_ENDPOINT), "JMSEndpoint");
        CATEGORY_STRINGS.put(new Integer(XQ_LOG_CONTAINER), "ESBContainer");
        CATEGORY_STRINGS.put(new Integer(XQ_LOG_SERVICE), "ESBService");

        CATEGORY_STRINGS.put(new Integer(XQ_LOG_WSRM), "WS-RM");
    }

    /**
     * A logger built here keeps the default mask of 0, so debug, info and warn output stay off
     * until setTraceMask or setDebugLoggingEnabled changes the mask.
     */
    private XQLogImpl(IComponentContext context)
    {
        m_context = context;
    }
    
    /**
     * The context is used only by the first call that creates the singleton. Later calls return
     * the existing instance and ignore their argument, even if it was first created without a
     * context.
     */
    public static synchronized XQLog getInstance(IComponentContext context) {
        if (m_log == null)
        {
            m_log = new XQLogImpl(context);
        }
        return m_log;
    }

    /**
     * This method synchronizes on the class lock, as the context overload does, so only one
     * instance is ever built. Whichever overload runs first decides whether the singleton has a
     * context.
     */
    public static synchronized XQLog getInstance() {
        if (m_log == null)
        {
            m_log = new XQLogImpl();
        }
        return m_log;
    }

    /**
     * Only this constructor reads the mask from the system property com.bradetec.xqlog.tracemask,
     * defaulting to 0. An instance built with a context starts with a mask of 0.
     */
    private XQLogImpl()
    {
        // Integer.getInteger decodes the property, so both 4112 and 0x1010 are accepted. A
        // property that is missing or cannot be parsed yields the default 0.
        m_traceMask = Integer.getInteger("com.bradetec.xqlog.tracemask", 0).intValue();
    }
    
    /**
     * Create a log message by meshing the message and log.level.
     *
     * @param message The message to be added
     * @param logLevel The corresponding logging level, according to
     * com.bradetec.mf.common.runtime.Level
     */
    private String formatMessage(final String message, final int logLevel)
    {
        // Produces "[yy/MM/dd HH:mm:ss] (text) message", where the text is read from
        // Level.LEVEL_TEXT at the numeric level. This class passes only the levels 1, 2, 3 and 7.
        StringBuffer buffer = new StringBuffer();

        buffer.append('[');
        
        // SimpleDateFormat is not thread-safe and this instance is static and shared, so every
        // format call takes its lock.
        synchronized(SIMPLE_DATE_FORMAT)
        {
            buffer.append(SIMPLE_DATE_FORMAT.format(new Date(System.currentTimeMillis())));
        }
        buffer.append("]");        
        buffer.append(" (");
        buffer.append(Level.LEVEL_TEXT[logLevel]);
        buffer.append(") ");

        buffer.append(message); 

        return buffer.toString();
    }

    /**
     * Write a message to the log with a specified logging level.
     * 
     * @param message The message to be written
     * @param level The level to use, according to com.bradetec.mf.common.runtime.Level
     */
    private void emitMessage(final String message, final int level)
    {
        // With a context present, the raw message and level are handed over unformatted, and
        // timestamping is left to the context.
        if(m_context != null)
        {
            m_context.logMessage(message,level);
        }
        else
        {
            //NO CONTEXT, use stdout to print the formatted message
            String logMessage= formatMessage(message, level);
            System.out.println(logMessage); 
        }
    }

    /**
     * Write a message to the log with a specified logging level
     * 
     * @param throwable The throwable to be logged
     * @param level The level to use, according to com.bradetec.mf.common.runtime.Level
     */
    private void emitMessage(final Throwable throwable, int level)
    {
        //check the CONTEXT
        if(m_context != null)
        {
            m_context.logMessage(throwable, level);
        }
        else
        {
            //NO CONTEXT, use stdout to print the stack trace
            StringWriter sw = new StringWriter();
            // The stack trace is printed into a string so it can be written to standard output in
            // one call, after the throwable's message and a line separator.
            PrintWriter pw = new PrintWriter(sw, true);
            throwable.printStackTrace(pw);
            pw.close();
            System.out.println(throwable.getMessage()+NEWLINE+sw.toString());
        }
    }

    /**
     * @see com.bradetec.xq.XQLog#logInformation(String)
     */
    public void logInformation(String message)
    {
        // Level 3 is used for information and is not gated by the mask, so logInformation always
        // emits.
        emitMessage(message, 3);
    }

    /**
     * @see com.bradetec.xq.XQLog#logInformation(Throwable)
     */
    public void logInformation(Throwable throwable)
    {
        // A null throwable is dropped without output.
        if (throwable != null)
        {
            emitMessage(throwable, 3);
        }
    }

    /**
     * @see com.bradetec.xq.XQLog#logDebug(String)
     */
    public void logDebug(String message)
    {
        // Gated by the 0x10 bit, which is separate from the commons debug bit 0x800 that
        // debug(Object) checks.
        if (isDebugLoggingEnabled())
        {
            emitMessage(message, 7);
        }
    }


    public void logDebug(Throwable throwable)
    {
        if (isDebugLoggingEnabled())
        {
            emitMessage(throwable, 7);
        }
    }

    /**
     * @see com.bradetec.xq.XQLog#setTraceMask(Integer)
     */
    public void setTraceMask(Integer traceMask)
    {
        // Replaces the whole mask, commons bits included. A null argument throws
        // NullPointerException.
        m_traceMask = traceMask.intValue();
    }
    
    /**
     * Level 2. Warnings are not gated here; only warn(Object) checks the commons warning bit.
     */
    public void logWarning(String message)
    {
        emitMessage(message, 2);
    }

    /**
     * @see com.bradetec.xq.XQLog#logWarning(Throwable)
     */
    public void logWarning(Throwable throwable)
    {
        if (throwable != null)
        {
            emitMessage(throwable, 2);
        }
    }

    /**
     * @see com.bradetec.xq.XQLog#logError(String)
     */
    public void logError(String message)
    {
        // Level 1, which error and fatal also use.
        emitMessage(message, 1);
    }

    /**
     * @see com.bradetec.xq.XQLog#logError(Throwable)
     */
    public void logError(Throwable throwable)
    {
        if (throwable != null)
        {
            emitMessage(throwable, 1);
        }
    }
    /**
     * Collects fourteen JVM, OS and user properties into one block and logs it through logDebug,
     * so nothing appears unless bit 0x10 is set, but the text is built either way.
     */
    public void logSysInfo() {
        String[] propertyNames = {
            "java.vm.version",
            "java.vm.vendor",
            "java.vm.name",
            "user.name",
            "user.dir",
            "user.home",
            "os.arch",
            "os.name",
            "os.version",
            "java.class.path",
            "java.home",     
            "java.version",
            "java.ext.dirs", 
            "java.vendor",    
        };
        StringBuffer buf = new StringBuffer("\n\n--- System properties ---\n");
        String propertyValue = null;
        int size = propertyNames.length;
        for (int i = 0; i < size; i++) {
            propertyValue = null;
            try {
                // A property that is unset returns null and is skipped. A SecurityException from
                // getProperty is swallowed, so a property that cannot be read is left out of the
                // block instead of ending it.
                propertyValue = System.getProperty(propertyNames[i]);
                if (propertyValue != null) {
                    buf.append("  ");
                    buf.append(propertyNames[i]);
                    buf.append('=');
                    buf.append(propertyValue);
                    buf.append('\n');
                }
            } catch (Exception e) {
                /*ignore*/
            }
        }

        logDebug(buf.toString());
    }
    
    /**
     * @see com.bradetec.xq.XQLog#getPrintWriter()
     */
    public PrintWriter getPrintWriter()
    {
        // Each call returns a new writer with its own buffer. Its lines go to this instance's
        // logInformation.
        return new XQPrintWriter();
    }

    /**
     * Same as the isInfoEnabled method
     * @return boolean
     */
    public boolean isInformationEnabled()
    {
        // Tied to the commons info bit 0x1000, although logInformation itself emits regardless of
        // the mask.
        return isInfoEnabled();
    }

    /**
     * Same as the isWarnEnabled method
     * @return boolean
     */
    public boolean isWarningEnabled()
    {
        return isWarnEnabled();
    }

    public boolean isDebugLoggingEnabled()
    {
        // The greater-than-zero test is valid because every flag sits below the sign bit.
        return (m_traceMask & XQ_LOG_ESB_DEBUG) > 0;
    }

    /**
     * @see com.bradetec.xq.XQLog#setDebugLoggingEnabled(boolean)
     */
    public void setDebugLoggingEnabled(boolean enabled)
    {
        // Sets or clears only bit 0x10 and leaves every other bit of the mask as it was.
        if (enabled)
        {
            m_traceMask |= XQ_LOG_ESB_DEBUG ;
        }
        else
        {
            m_traceMask &= ~XQ_LOG_ESB_DEBUG ;
        }
    }

    //////////////////////////////////////////////////////////////
    //                implementation of 'Log' interface         //
    //////////////////////////////////////////////////////////////
    
    public void error(Object message)
    {
        // Uses toString, so message must not be null. The two-argument forms use String.valueOf
        // and log "null" instead.
        logError(message.toString());
    }

    public void error(Object message, Throwable t)
    {
        // The message is logged first and then the throwable; a null t logs only the message.
        logError(String.valueOf(message));
        logError(t);
    }

    /**
     * Fatal has no level of its own and is logged exactly like error at level 1.
     */
    public void fatal(Object message)
    {
        logError(message.toString());
    }

    public void fatal(Object message, Throwable t)
    {
        logError(String.valueOf(message));
        logError(t);
    }

    public void debug(Object message)
    {
       // Gated by the commons debug bit 0x800, not the 0x10 bit that logDebug checks.
       if( isDebugEnabled() )
       {
         emitMessage(message.toString(), 7);
       }
    }

    public void debug(Object message, Throwable t)
    {
        if( isDebugEnabled() )
        {
          emitMessage(String.valueOf(message), 7);
          emitMessage(t, 7);
        }
    }

    public void trace(Object message)
    {
        // The message is converted to a String and passed back through debug(Object), so trace
        // output follows the same 0x800 gate.
        debug(message.toString());
    }

    public void trace(Object message, Throwable t)
    {
        debug(message, t);
    }

    public void info(Object message)
    {
      // Gated by bit 0x1000. When the bit is clear, nothing is logged and message.toString is
      // never called.
      if( isInfoEnabled() ) logInformation(message.toString());
    }

    public void info(Object message, Throwable t)
    {
      if( isInfoEnabled() )
      {
        logInformation(String.valueOf(message));
        logInformation(t);
      }
    }

    public void warn(Object message)
    {
      // Gated by bit 0x2000, in the same way as info.
      if( isWarnEnabled() ) logWarning(message.toString());
    }

    public void warn(Object message, Throwable t)
    {
      if( isWarnEnabled() )
      {
        logWarning(String.valueOf(message));
        logWarning(t);
      }
    }

    public boolean isDebugEnabled()
    {
        return (m_traceMask & XQ_LOG_COMMONS_DEBUG ) > 0;
    }

    public boolean isTraceEnabled()
    {
        return isDebugEnabled();
    }

    /**
     * Error and fatal have no mask bit, so both report enabled whatever the mask holds.
     */
    public boolean isErrorEnabled()
    {
        //TODO check container log lever here;
        return true;
    }

    public boolean isFatalEnabled()
    {
        //TODO check container log lever here;
        return true;
    }

    public boolean isInfoEnabled()
    {
        return (m_traceMask &  XQ_LOG_COMMONS_INFO) > 0;
    }

    public boolean isWarnEnabled()
    {
        return (m_traceMask & XQ_LOG_COMMONS_WARNING ) > 0;
    }
    
    public class XQContainerLog
    {
    }
    
    /**
     * Gives one category its own logger: information, warning and error messages always pass to
     * the singleton with the category prefix, while debug output appears only when the category's
     * bit is set in the enclosing instance's mask.
     */
    class CategoryLogger implements XQLog {
        
        private int m_category = 0;
        private XQLog m_logger = null;
        private String m_categoryStr = null;

        public CategoryLogger(int category)
        {
            // m_logger is the shared singleton. The trace mask and emitMessage used in logDebug
            // come from the enclosing instance, but the other levels go through m_logger.
            m_logger = XQLogImpl.getInstance();
            m_category = category;
            // For category 0x80 the prefix is "[Dispatch] ". The prefix is computed once, so it is
            // fixed for the life of this logger.
            m_categoryStr = "[" + CATEGORY_STRINGS.get(new Integer(category)) + "] ";
        }

        private boolean isCategoryEnabled()
        {
            // The category value may hold several bits, and any one of them being set is enough.
            // For example, category 0x60 is enabled when either 0x20 or 0x40 is in the mask.
            return (m_traceMask & m_category) > 0;   
        }

        public void logInformation(String message)
        {
            m_logger.logInformation(m_categoryStr + message);
        }

        public void logInformation(Throwable throwable)
        {
            // Throwables are passed on without the category prefix.
            m_logger.logInformation(throwable);
        }

        public void logWarning(String message)
        {
            m_logger.logWarning(m_categoryStr + message);
        }

        public void logWarning(Throwable throwable)
        {
            m_logger.logWarning(throwable);
        }

        public void logError(String message)
        {
            m_logger.logError(m_categoryStr + message);
        }

        public void logError(Throwable throwable)
        {
            m_logger.logError(throwable);
        }

        public PrintWriter getPrintWriter()
        {
            return m_logger.getPrintWriter();
        }

        public void logDebug(String message)
        {
            if (isCategoryEnabled())
            {
                // Calls emitMessage directly instead of going through logDebug, so the category
                // bit alone enables the output and bit 0x10 does not have to be set.
                emitMessage(m_categoryStr + message, 7);
            }
        }


        public void logDebug(Throwable throwable)
        {
            if (isCategoryEnabled())
            {
                emitMessage(throwable, 7);
            }
        }

        public boolean isDebugLoggingEnabled()
        {
            return isCategoryEnabled();
        }
    }
    

    /**
     * Overrides the print, println and write methods to collect text in a buffer instead of
     * writing to System.out. The System.out handed to the superclass exists only to satisfy the
     * constructor. Text from print and write stays in the buffer until println, flush or close.
     */
    private class XQPrintWriter extends PrintWriter {

        /***
         * Indicates an error occurred
         */
        private boolean m_printWriterErrorFlag = false;
        
        /**
         * Buffers all text accumulated by the PrintWriter
         */
        private StringBuffer m_println = null;
        public XQPrintWriter()
        {
            super(System.out);
            // Every append and the flush lock on this buffer, so appends from several threads do
            // not interleave inside one append.
            m_println = new StringBuffer("");
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#checkError()
         */
        public boolean checkError()
        {
            boolean tmp = m_printWriterErrorFlag;
            m_printWriterErrorFlag = false;
            return tmp;
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#close()
         */
        public void close()
        {
            // Text printed without a line end is logged here rather than lost.
            if (m_println.length() > 0)
            {
                flush();
            }
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#flush()
         */
        public void flush()
        {
            // The buffer is emptied, not replaced, so writers waiting on its lock keep their text.
            synchronized(m_println)
            {
                // Logs the buffer even when it is empty, so calling println() with nothing
                // buffered emits an empty information message.
                XQLogImpl.this.logInformation(m_println.toString());
                m_println.setLength(0);
            }
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#print(float)
         */
        public void print(float val)
        {
            synchronized(m_println)
            {
                m_println.append(val);
            }
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#print(long)
         */
        public void print(long val)
        {
            synchronized(m_println)
            {
                m_println.append(val);
            }
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#print(int)
         */
        public void print(int val)
        {
            synchronized(m_println)
            {
                m_println.append(val);
            }
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#print(double)
         */
        public void print(double val)
        {
            synchronized(m_println)
            {
                m_println.append(val);
            }
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#print(Object)
         */
        public void print(Object val)
        {
            synchronized(m_println)
            {
                m_println.append(val);
            }
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#print(String)
         */
        public void print(String s)
        {
            synchronized(m_println)
            {
                m_println.append(s);
            }
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#print(char [])
         */
        public void print(char [] val)
        {
            synchronized(m_println)
            {
                m_println.append(val);
            }
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#print(boolean)
         */
        public void print(boolean val)
        {
            synchronized(m_println)
            {
                m_println.append(val);
            }
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#print(char )
         */
        public void print(char val)
        {
            synchronized(m_println)
            {
                m_println.append(val);
            }
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#println(float)
         */
        public void println(float x)
        {
            synchronized(m_println)
            {
                m_println.append(x);
            }
            // The lock is released before flush, so text another thread appends in between is
            // logged together with this line.
            flush();
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#println(long)
         */
        public void println(long x)
        {
            synchronized(m_println)
            {
                m_println.append(x);
            }
            flush();
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#println(int)
         */
        public void println(int x)
        {
            synchronized(m_println)
            {
                m_println.append(x);
            }
            flush();
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#println(double)
         */
        public void println(double x)
        {
            synchronized(m_println)
            {
                m_println.append(x);
            }
            flush();
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#println(Object)
         */
        public void println(Object x)
        {
            synchronized(m_println)
            {
                m_println.append(x);
            }
            flush();
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#println(String)
         */
        public void println(String x)
        {
            synchronized(m_println)
            {
                m_println.append(x);
            }
            flush();
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#println(char [])
         */
        public void println(char [] x)
        {
            synchronized(m_println)
            {
                m_println.append(x);
            }
            flush();
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#println(char )
         */
        public void println(char x)
        {
            synchronized(m_println)
            {
                m_println.append(x);
            }
            flush();
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#println()
         */
        public void println()
        {
            // No text is added, so this logs whatever print and write calls have collected up to
            // now.
            flush();
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#println(boolean)
         */
        public void println(boolean x)
        {
            synchronized(m_println)
            {
                m_println.append(x);
            }
            flush();
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#write(String, int , int)
         */
        public void write(String val, int offset,int length)
        {
            synchronized(m_println)
            {
                // Appends the chars from offset to offset plus length, so write("abcdef", 2, 3)
                // adds "cde". A range outside the string throws IndexOutOfBoundsException.
                m_println.append(val.toCharArray(),offset,length);
            }
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#write(String)
         */
        public void write(String val)
        {
            synchronized(m_println)
            {
                m_println.append(val);
            }
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#write(char[])
         */
        public void write(char[] cbuf)
        {
            synchronized(m_println)
            {
                m_println.append(cbuf);
            }
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#write(int)
         */
        public void write(int c)
        {
            synchronized(m_println)
            {
                // The int is cast to char, which keeps its low 16 bits, so 65 appends 'A'.
                m_println.append((char) c);
            }
        }
        /* (non-Javadoc)
         * @see java.io.PrintWriter#write(char[],int,int)
         */
        public void write(char[] cbuf, int off, int len)
        {
            synchronized(m_println)
            {
                // The same range rule applies as for the String overload: off and len must fall
                // inside cbuf.
                m_println.append(cbuf,off,len);
            }
        }
        

    }

    //////////////////////////////////////////////////////////////
    //                locals                                    //
    //////////////////////////////////////////////////////////////
    
    public static XQLog getCategoryLog(int category)
    {
        // Uses the no-argument getInstance, so if no singleton exists yet it is built without a
        // context and with the mask from the system property. Each call returns a new
        // CategoryLogger, not a cached one.
        return ((XQLogImpl)getInstance()).getCategoryLogger(category);
    }
    
    private XQLog getCategoryLogger(int category)
    {
        return new CategoryLogger(category);
    }
    
    /**
     * Null selects the standard-output path in both emitMessage overloads.
     */
    private IComponentContext m_context;

    /**
     * Current tracing mask
     */
    private int m_traceMask = 0;

    /**
     * Holds the singleton. It is written only inside the synchronized getInstance methods, and
     * getCategoryLog reaches it through them.
     */
    private static XQLog m_log = null;
    
    private static java.text.SimpleDateFormat SIMPLE_DATE_FORMAT = null;

    /**
     * Static initializers run in textual order, so the formatter exists before any instance can be
     * created and log a message.
     */
    static 
    {
        SIMPLE_DATE_FORMAT = new java.text.SimpleDateFormat();
        // Two-digit year and a 24-hour clock, matching the bracketed timestamp that formatMessage
        // writes.
        SIMPLE_DATE_FORMAT.applyPattern("yy/MM/dd HH:mm:ss");
    }
    
    /**
     * Platform specific line separator
     */
    private static String NEWLINE = System.getProperty("line.separator");
}
