package com.bradetec.xq;

/**
 * Passed into the plugin Service's init() method
 */
public interface XQInitContext extends XQContext
{		
	/** 
	 * Returns the <code>EndpointManager</code> for this service
     */
    XQEndpointManager getEndpointManager();
  
	/** 
	 * Returns the <code>Dispatcher</code> for this service
     */
    XQDispatch getDispatcher();
}
