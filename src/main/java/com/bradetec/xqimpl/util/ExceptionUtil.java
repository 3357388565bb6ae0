/*
 * Renders a Throwable's stack trace to a String through one shared PrintWriter over a byte buffer.
 * getStackTrace is synchronized because every caller writes into that same buffer. close discards
 * both the writer and the buffer, so it belongs after the last getStackTrace call.
 */
package com.bradetec.xqimpl.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

public final class ExceptionUtil
{
    private static ByteArrayOutputStream 
        BYTE_ARRAY_OUTPUT_STREAM    = null;

    private static PrintWriter 
        PRINT_WRITER                = null;

    static
    {
        BYTE_ARRAY_OUTPUT_STREAM = new ByteArrayOutputStream();

        PRINT_WRITER = new PrintWriter( BYTE_ARRAY_OUTPUT_STREAM );
    }
    
    private ExceptionUtil()
    {
    }

    public static synchronized String getStackTrace( Throwable throwable )
    {
        throwable.printStackTrace( PRINT_WRITER );
        
        PRINT_WRITER.flush();
        
        String stackTrace = BYTE_ARRAY_OUTPUT_STREAM.toString();
        
        // Reset empties the shared buffer so that the next trace does not include this one.
        BYTE_ARRAY_OUTPUT_STREAM.reset();

        return stackTrace;
    }

    public static void close()
    {
        PRINT_WRITER.close();

        PRINT_WRITER = null;

        BYTE_ARRAY_OUTPUT_STREAM = null;
    }

    public static void main( String[] args )
    {

    }
}
