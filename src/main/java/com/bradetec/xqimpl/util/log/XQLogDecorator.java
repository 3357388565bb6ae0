package com.bradetec.xqimpl.util.log;

import com.bradetec.xq.XQLog;

import java.io.PrintWriter;

public abstract class XQLogDecorator implements XQLog {

  private final XQLog wrapedLog;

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
  public void logDebug ( String arg0 ) {
    wrapedLog.logDebug ( prepareMessage ( arg0 ));
  }

  @Override
  public void logDebug ( Throwable arg0 ) {
    wrapedLog.logDebug ( arg0 );  
  }

  @Override
  public void logError ( String arg0 ) {
    wrapedLog.logError ( prepareMessage ( arg0 ));
  }

  @Override
  public void logError ( Throwable arg0 ) {
    wrapedLog.logError ( arg0 );
  }

  @Override
  public void logInformation ( String arg0 ) {
    wrapedLog.logInformation ( prepareMessage ( arg0 ));
  }

  @Override
  public void logInformation ( Throwable arg0 ) {
    wrapedLog.logInformation ( arg0 );
  }

  @Override
  public void logWarning ( String arg0 ) {
    wrapedLog.logWarning ( prepareMessage ( arg0 ));
  }

  @Override
  public void logWarning ( Throwable arg0 ) {
    wrapedLog.logWarning ( arg0 );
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
      return new StringBuffer ().append ( prefix ).append ( aMessage ).toString ();
    }
  }

}
