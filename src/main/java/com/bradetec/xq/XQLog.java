package com.bradetec.xq;

import java.io.PrintWriter;

/**
 * XQLog is the log that services and the framework write their messages to.
 */
public interface XQLog
{
    public void logInformation(String message);

    public void logInformation(Throwable e);

    public void logWarning(String message);

    public void logWarning(Throwable e);

    public void logError(String message);

    public void logError(Throwable e);

    public void logDebug(String message);

    public void logDebug(Throwable e);

    public boolean isDebugLoggingEnabled();

    public PrintWriter getPrintWriter();
}
