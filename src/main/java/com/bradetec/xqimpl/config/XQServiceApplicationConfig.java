/*
 * Holds one service application within a process: its own name, the referenced service name, an
 * instance count and optional parameters. It is built either empty and filled through setters, or
 * from a directory-service attribute set.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.HashMap;

/**
 * This represents service applications within a process
 */
public final class XQServiceApplicationConfig 
{
    private String m_serviceName;
    private String m_serviceType;
    private String m_serviceApplicationName;
    private XQParametersImpl m_params = null;
    /**
     * Stays 0 when the attribute set has no "Instances" entry.
     */
    private int m_instances;
    
    public XQServiceApplicationConfig()
    {
    }
    
    /**
     * Reads the keys "name", "service_ref", "Instances" (capital I) and "params". A non-numeric
     * Instances value throws NumberFormatException to the caller.
     */
    public XQServiceApplicationConfig(IAttributeSet set) 
    {
        HashMap hm = set.getAttributes();

        m_serviceApplicationName = (String)hm.get("name");
        m_serviceName = (String)hm.get("service_ref");
        String instances = (String)hm.get("Instances");
        if (instances != null)
        {
            m_instances = Integer.parseInt(instances);
        }
        IAttributeSet paramSet = (IAttributeSet)set.getAttribute("params");
        if (paramSet != null)
        {
            // The parameter set is wrapped in XQParamsConfigHelper; when it is absent,
            // getParameters returns null.
            m_params = new XQParamsConfigHelper(paramSet);
        }
    }
    
    
    /**
     * Gets the parameters for this service application. 
     */
    public XQParametersImpl getParameters()
    {
        return m_params;
    }
    
    /**
     * Set the parameters for this service.
     */
    public void setParameters(XQParametersImpl params)
    {
        m_params = params;
    }
    
    public String getServiceName()
    {
        return m_serviceName; 
    }
    
    public String getServiceType()
    {
        return m_serviceType;
    }
    
    public void setServiceName(String str) 
    {
        m_serviceName = str;
    }

    public String getServiceApplicationName()
    {
        return m_serviceApplicationName; 
    }
    
    public void setServiceApplicationName(String str)
    {
        m_serviceApplicationName = str;
    }

    public int getInstances()
    {
        return m_instances; 
    }
    
    public void setInstances( int i )
    {
        m_instances = i;
    }
}
