package com.bradetec.xq;

/**
 * Passed into the ServiceInstance's <code>process()</code> method.
 */
public interface XQServiceContext extends XQInitContext
{
	/**
	 * Returns true when there is another incoming <code>XQEnvelope</code>. 
	 */
	boolean hasNextIncoming();
	/**
	 * Returns the next incoming <code>XQEnvelope</code>.
	 */
    XQEnvelope getNextIncoming();
    /**
     * Returns the first incoming <code>XQEnvelope</code>. This is equivalent to <code>getNextIncoming()</code>,
     * but the container chooses the envelope to be delivered. This <code>XQServiceContext</code> 
     * is the same for all deliveries.
     */
    XQEnvelope getFirstIncoming();
    /**
     * Add an outgoing <code>XQEnvelope</code> to this service
     */
	void addOutgoing(XQEnvelope envelope);
	/**
	 * Add an outgoing <code>XQMessage</code> to this service
	 */
	void addOutgoing(XQMessage message);
	/**
	 * Remove all <code>XQEnvelope</code>s added to the outgoing queue. This method
	 * would be used fairly rarely. 
	 */
	void clearOutgoing();
	/**
	 * Add an outgoing <code>XQEnvelope</code> representing a service fault condition,
	 *  ie malformed incoming <code>XQEnvelope</code> 
	 */
	void addFault(XQEnvelope envelope);
    /**
	 * Add an outgoing <code>XQMessage</code> representing a service fault condition,
	 *  ie malformed incoming <code>XQEnvelope</code> 
	 */    
    void addFault(XQMessage message);
    /**
     * Remove all <code>XQEnvelope</code>s added to the fault queue. This method
     * would be used fairly rarely. 
     */
    void clearFaults();
	
    /**
     * Returns the <code>XQAccessorFactory</code> for this component.
     */
	XQAccessorFactory getAccessorFactory();
	
	/**
	 * Returns the listener number that is currently active which in turn
	 * can be related to an endpoint.
	 *
	 * @return current listener number 
	 */
	int getCurrentListener();
	
	/** 
	 * Returns the dispatcher address of the entry endpoint associated with this
     * incoming <code>XQEnvelope</code>.
     */
	String getEntryEndpoint(); 
	
    /**
     * Returns the Quality of Service associated with this <code>XQEnvelope</code>.
     */
    XQQualityofService getQoS();
    
    /**
     * Returns the RME address of the originator(client), or where faults resulting from use of
     * this RME address are to be returned. */
    XQAddress getRMEAddress();

	/** 
	 * Returns the <code>XQProcessContext</code> for this service and the current BP.
     */
    XQProcessContext getProcessContext();
    
    /** 
     * If a <code>XQService</code> wishes to access the underlying dispatch 
     * mechanism, it must call this method.
     */
    XQDispatch getDispatcher();
    
    /** 
     * Returns a handle to <code>XQMitigationContext</code>. If a 
     * <code>XQService</code> wishes to invoke QoS mitigation, it must call this method.
     */
    XQMitigationContext getMitigationContext();
}
