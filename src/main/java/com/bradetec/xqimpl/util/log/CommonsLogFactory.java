/*
 * Makes commons-logging return whatever XQLogImpl.getInstance gives for every requested log name,
 * ignoring the name.
 */
package com.bradetec.xqimpl.util.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogConfigurationException;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class CommonsLogFactory extends LogFactoryImpl {

  protected Log newInstance ( String name ) throws LogConfigurationException {
    return (XQLogImpl)XQLogImpl.getInstance ();
  }

}
