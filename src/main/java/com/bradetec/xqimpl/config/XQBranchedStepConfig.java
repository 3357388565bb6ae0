package com.bradetec.xqimpl.config;

import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.util.DOMUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Purpose: XQBranchedStepConfig 
 *
 * Details: base class for multi-itinerary steps (such as plug-in and decision)
 */
public class XQBranchedStepConfig implements IXMLConfig {
	protected String m_type;		//config type
    
    /**
     * Keyed by the address of each branch's first step; a later branch with an equal address
     * replaces the earlier one.
     */
    protected HashMap m_itinerariesByAddress;
    /**
     * Keyed by step name; branches whose step has a blank name are only reachable by address.
     */
    protected HashMap m_itinerariesByName;
    
	protected String m_name;	//config name
    
    public XQBranchedStepConfig(String type) 
    {
    	m_itinerariesByAddress = new HashMap();
        m_itinerariesByName = new HashMap();
        m_type = type;
    }
    
    
    /**
     * Accessor for configuration instance's name
     * @return the name
     */
    public String getName() {
        return m_name;
    }

    
    /**
     * Accessor for the itineraries 
     * @return an iterator enumerating over the itineraries
     */
    public Iterator branches() {
        // Iteration order follows the hash map, not the order of branches in the XML.
        return m_itinerariesByAddress.values().iterator();
    }

    public Iterator addresses() {
    	return m_itinerariesByAddress.keySet().iterator();
    }
    
    /**
     * Accessor for a (embedded or mapped) itinerary by address
     * @param addr is the address of the service for which the itinerary knows where to start
     * @return the itinerary 
     */
    public XQItineraryConfig getItinerary(XQAddress addr)
    {
        return (XQItineraryConfig) m_itinerariesByAddress.get(addr);
    }
    
    /**
     * Accessor for an itinerary by the name of its step
     * @param name the step name
     * @return the itinerary
     */
    public XQItineraryConfig getItinerary(String name)
    {
    	return (XQItineraryConfig) m_itinerariesByName.get(name);
    }
    

    /**
     * Accessor for configuration instance's type
     * @return the type
     */
    public String getType() {
        return m_type;
    }


    /**
     * @see com.bradetec.xqimpl.config.IXMLConfig#initFromXML(org.w3c.dom.Element)
     */
    public void initFromXML(Element root) {
        m_name = root.getAttribute(IConfigConstants.NAME);
        
        // Each immediate child element is taken as one branch, with no check of its tag name.
        List nodeList = DOMUtils.getImmediateChildElements(root);
        Iterator it = nodeList.iterator();
        while (it.hasNext()) {
            initBranch((Element) it.next());
        }
    }
    
    
    private void initBranch(Element branch) {
        XQItineraryConfig itinerary = new XQItineraryConfig();
        itinerary.initFromXML(branch);

        // The cast assumes every branch itinerary starts with a plain step.
        XQStepConfig step = (XQStepConfig) itinerary.getStep();
        m_itinerariesByAddress.put(step.getAddress(), itinerary);
        
        String stepName = step.getName();
        // Blank names are skipped so they do not collide under an empty-string key.
        if ((stepName != null) && (stepName.trim().length() != 0)) {
        	m_itinerariesByName.put(stepName, itinerary);
        }
    }
    
    public boolean branchExists(XQAddress addr) {
    	return m_itinerariesByAddress.containsKey(addr);
    }
    
}
