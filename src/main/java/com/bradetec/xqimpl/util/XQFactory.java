package com.bradetec.xqimpl.util;

import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceException;

import java.lang.reflect.InvocationTargetException;

/**
 * Interface responsible for instantiating any given object.
 */
public interface XQFactory
{
    /**
     * Instantiate the class passed in, using method passed in and uses args.
     * @param name the class to instantiate.
     * @param methodName the method to call to initialize instantiating class.
     * @param args arguements to method being called.
     * @return the object representing the factory it is instantiating.
     */
    Object create(String name, String methodName, Object[] args)
        throws 
            ClassNotFoundException,
            IllegalAccessException,
            NoSuchMethodException,
            InvocationTargetException,
            Throwable;

    /**
     * Set other information being passed in that is not part of the
     * initialization parameters of the factory object.
     * @param logFileName the log file name.
     * @param params the XQParameters from the xqdeploy xml.
     * @param writeToLog determine whether to write to the log or not.
     */
    void setInitInfo(String logFileName, XQParameters params, boolean writeToLog);

    /**
     * Factory method to return specific type of objecting implementing XQService.
     * @return an object implementing XQService interface.
     * @throws XQServiceException if any error during creation occurs.
     */
    Object create() throws XQServiceException;
}
