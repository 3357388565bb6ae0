/*
 * Fans each visitor callback out to a list of visitors, one per registered factory.
 * addVisitorFactory loads a factory by class name, initializes it with its config and adds it to a
 * static registry. Each chain asks every registered factory for one visitor when it is
 * constructed. getInstance lazily builds one shared chain, so factories added after its first call
 * are not in it; createVisitor builds a fresh chain. terminate ends every factory and drops the
 * registry.
 */
package com.bradetec.esb.visitor;

import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ESBVisitorChain implements ESBVisitor, Cloneable {

	private static ESBVisitorChain s_instance = null;
	/**
	 * Holds the factories whose initialize returned true, in registration order, which is also the
	 * order their visitors are called.
	 */
	private static ArrayList s_configuredFactories = new ArrayList();
	private static XQLog log;
    
	static {
	    log = XQLogImpl.getCategoryLog(512);
	}
	
    /**
     * Has one entry per factory, possibly null; every callback skips null entries.
     */
    private ArrayList m_visitors = new ArrayList();

	private ESBVisitorChain() {
	    
	    // one visitor per configured factory
	    for (int i=0; i<s_configuredFactories.size(); i++) {
            ESBVisitorFactory factory = (ESBVisitorFactory) s_configuredFactories.get(i);
	        ESBVisitor sifterVisitor = factory.getVisitor();
	        
	        m_visitors.add(sifterVisitor);
	    }
        
	}

	public static void addVisitorFactory(String visitorFactoryClassName, HashMap config) {
        
        log.logDebug("ESBVisitorChain: Adding visitor factory:"+visitorFactoryClassName);
        
        Object instance = null;
        
        try {
            // Any failure to load or instantiate the class, such as a missing public no-argument
            // constructor, is logged and the factory is skipped; nothing is thrown to the caller.
            instance = Class.forName(visitorFactoryClassName).newInstance();
        } catch (Exception e) {
            log.logInformation("Could not create visitor class, skipping: "+visitorFactoryClassName);
            log.logDebug(e);
            return;
        }
        
        if (instance instanceof ESBVisitorFactory) {
            ESBVisitorFactory factory = (ESBVisitorFactory) instance;
            // A factory whose initialize returns false is logged and not kept, so this class never
            // calls its terminate.
            boolean succeeded = factory.initialize(config);
            if( succeeded ) {
                s_configuredFactories.add( factory );
                log.logInformation("Visitor factory enabled: "+visitorFactoryClassName);
            } else {
                log.logInformation("Visitor factory initialization failed: "+visitorFactoryClassName);
            }
        } else {
            log.logInformation("Specified visitor factory is not an instance of ESBVisitorFactory, skipping:"+visitorFactoryClassName);
        }
        
	}
	
	/**
	 * After this runs the registry is null, so it must be the last call: addVisitorFactory and the
	 * building of any chain both read the registry. Visitors already held by chains are not
	 * removed.
	 */
	public static synchronized void terminate() {

	    for(int i=0; i<s_configuredFactories.size(); i++) {
	        ESBVisitorFactory factory = (ESBVisitorFactory) s_configuredFactories.get(i);
	        factory.terminate();
	    }
	    
	    s_configuredFactories = null;
	}

	public static synchronized ESBVisitorChain getInstance() {
        
        // Synchronization makes racing first callers share one chain, built from the factories
        // registered at that moment.
        if (s_instance == null) {
            s_instance = new ESBVisitorChain();
        }
        
        return s_instance;
	    
	}

	
    public ESBVisitor createVisitor() {
        return new ESBVisitorChain();
    }
    
    public void sendToJMS( Map params ) {
        
        // Visitors run in order on the calling thread and share one params map, so later visitors
        // see changes made by earlier ones. An exception from one visitor stops the rest and
        // reaches the caller.
        for (int i=0; i<m_visitors.size(); i++) {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);

            if (visitor != null) {
                visitor.sendToJMS(params);
            }
        }
    }

    public void receivedFromJMS( Map params ) {
        for (int i=0; i<m_visitors.size(); i++) {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if (visitor != null) {
                visitor.receivedFromJMS(params);
            }
        }        
    }
    
    public void sentToEndpoint( Map params ) {        
        for (int i=0; i<m_visitors.size(); i++) {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if (visitor != null) {
                visitor.sentToEndpoint(params);
            }
        }
        
    }
    public void receivedFromEndpoint( Map params ) {

        for (int i=0; i<m_visitors.size(); i++) {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if (visitor != null) {
                visitor.receivedFromEndpoint(params);
            }
        }
        
    }
    
    public void sentToStep( Map params ) {
        for (int i=0; i<m_visitors.size(); i++) {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if (visitor != null) {
                visitor.sentToStep(params);
            }
        }
        
    } 
    
    
    public void receivedByStep( Map params ) {

        for (int i=0; i<m_visitors.size(); i++) {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if (visitor != null) {
                visitor.receivedByStep(params);
            }
        }
	
    }
    
    public void sentToIntracontainer( Map params ) {
        for (int i=0; i<m_visitors.size(); i++) {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if (visitor != null) {
                visitor.sentToIntracontainer(params);
            }
        }
        
    }
    
    public void receivedFromIntracontainer( Map params ) {
        for (int i=0; i<m_visitors.size(); i++) {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if (visitor != null) {
                visitor.receivedFromIntracontainer(params);
            }
        }
        
    }
    
    public void sentToWebService( Map params ) {

        for (int i=0; i<m_visitors.size(); i++) {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if (visitor != null) {
                visitor.sentToWebService(params);
            }
        }
        
	}
    
    public void receivedFromWebService( Map params ) {
        
        for (int i=0; i<m_visitors.size(); i++) {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if (visitor != null) {
                visitor.receivedFromWebService(params);
            }
        }
        
	}
	    
    public void end( Map params ) {
        
        for (int i=0; i<m_visitors.size(); i++) {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if (visitor != null) {
                visitor.end(params);
            }
        }
        
	}
   
    /**
     * Returns the live list, not a copy, so edits change which visitors this chain and any clone
     * of it call.
     */
    public List getRegisteredVisitors() {
    	return m_visitors;
    }
    
    public Object clone() {
        
        // The new chain's own visitors are replaced by this chain's list object, so both chains
        // then share one list.
        ESBVisitorChain clone = new ESBVisitorChain();
        clone.m_visitors = this.m_visitors;
        return clone;
        
    }
}
