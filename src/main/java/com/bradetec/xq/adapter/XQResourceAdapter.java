package com.bradetec.xq.adapter;

import java.util.Map;

import javax.resource.NotSupportedException;

/**
 * The ResourceAdapter interface defines the controller methods required
 * to interact with an external messaging domain.
 */
public interface XQResourceAdapter
{
    /**
     * The controller calls the start() method to let the resource 
     * adapter initialize itself for its operation.
     */
    public void start();

    /**
     * The controller calls the stop() method to let the resource 
     * adapter prepare itself for a stop.
     */
    public void stop();

    /**
     * The controller calls subscribe() to let the resource adapter
     * register with an external messaging domain and trigger 
     * incoming messages.
     * 
     * @param factory listener factory 
     * @param subCfg subscription configuration
     * @throws NotSupportedException if subscription is not supported
     */
    public void subscribe(XQMessageListenerFactory factory, Map subCfg) throws NotSupportedException;

    /**
     * The controller calls unsubscribe() to let the resource 
     * adapter unregister with an external messaging domain.
     * 
     * @param factory listener factory
     * @param subCfg subscription configuration
     */
    public void unsubscribe(XQMessageListenerFactory factory, Map subCfg);
}
