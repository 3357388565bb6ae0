/*
 * Wraps another XQLog and forwards every call to it, passing string messages through
 * prepareMessage first. Throwables, the debug flag and the PrintWriter go through unchanged, so
 * text written straight to that writer gets no decoration. PrefixedLog supplies prepareMessage by
 * putting a fixed prefix before each message.
 */
package com.bradetec.xqimpl.util.log;

import com.bradetec.xq.XQLog;

import java.io.PrintWriter;

public abstract class XQLogDecorator implements XQLog {

  private final XQLog wrapedLog;

  /**
   * The wrapped log is fixed here for the decorator's lifetime; subclasses only reshape message
   * text.
   */
  public XQLogDecorator ( XQLog theWrappedLog ) {
    this.wrapedLog = theWrappedLog;
  }

  @Override
  public PrintWriter getPrintWriter () {
    return wrapedLog.getPrintWriter ();
  }

  @Override
  public boolean isDebugLoggingEnabled () {
    return wrapedLog.isDebugLoggingEnabled ();
  }

  @Override
  public void logDebug ( String message ) {
    wrapedLog.logDebug ( prepareMessage ( message ));
  }

  @Override
  public void logDebug ( Throwable throwable ) {
    wrapedLog.logDebug ( throwable );  
  }

  @Override
  public void logError ( String message ) {
    wrapedLog.logError ( prepareMessage ( message ));
  }

  @Override
  public void logError ( Throwable throwable ) {
    wrapedLog.logError ( throwable );
  }

  @Override
  public void logInformation ( String message ) {
    wrapedLog.logInformation ( prepareMessage ( message ));
  }

  @Override
  public void logInformation ( Throwable throwable ) {
    wrapedLog.logInformation ( throwable );
  }

  @Override
  public void logWarning ( String message ) {
    wrapedLog.logWarning ( prepareMessage ( message ));
  }

  @Override
  public void logWarning ( Throwable throwable ) {
    wrapedLog.logWarning ( throwable );
  }

  abstract protected String prepareMessage ( String aMessage );

  public static final class PrefixedLog extends XQLogDecorator {

    private final String prefix;

    public PrefixedLog ( XQLog theLog, String thePrefix ) {
      super ( theLog );
      prefix = thePrefix;
    }

    @Override
    protected String prepareMessage ( String aMessage ) {
      // StringBuffer.append writes a null prefix or message as the text "null", so a null prefix
      // makes every message start with "null".
      return new StringBuffer ().append ( prefix ).append ( aMessage ).toString ();
    }
  }

}
