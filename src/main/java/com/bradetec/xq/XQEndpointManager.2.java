package com.bradetec.xq;

/**
 * The <code>XQEndpointManager</code> interface defines how to get access to endpoints.
 */
public interface XQEndpointManager
{
	/**
	 * Gets a connection to a specified endpoint.  Endpoints are unique to a
	 * specific container.  Each container maintains its own set of all
	 * sendable endpoints.  If the endpoint does not exist, it is dynamically
	 * created and added to the list of known endpoints.
	 *
	 * @param 	endpointName	the endpoint to get a connection to
	 *
	 * @return						an endpoint connection
	 * 
	 * @exception XQEndpointCreationException	when the endpoint cannot be
	 *											created
	 * @exception XQEndpointNotFoundException	when the endpoint does not
	 *											exist 
	 */
	XQEndpoint getEndpoint( String endpointName ) throws XQEndpointCreationException, XQEndpointNotFoundException;
	
	/**
	 * Remove an endpoint from the list of known endpoints.
	 * 
	 * @param endpointName		the endpoint to be removed
	 *
	 * @exception XQEndpointNotFoundException	when the endpoint does not
	 *											exist 
	 */
	void removeEndpoint( String endpointName ) throws XQEndpointNotFoundException;
	
	/**
	 * Returns false if this endpoint is not defined.
	 * 
	 * @param   endpointName		the endpoint to be tested.
	 */
	boolean isEndpointDefined( String endpointName );
}
