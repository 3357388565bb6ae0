/*
 * Holds one process definition and converts it among three forms: directory-service attribute maps
 * (initFromDS and writeToDS), an XML DOM element (serializeToXML), and plain getters and setters.
 * The itinerary is kept either as a raw DOM element or as a parsed XQItineraryConfig. Each form is
 * built from the other on demand under this object's monitor, and each setter clears the other
 * form so that one stays authoritative. The object also carries runtime parameters for the current
 * step, resolved lazily from a parameters element or from JNDI and then cached. clone goes through
 * the copy constructor, which deep-copies the itinerary DOM, the exit set and the tracking
 * details.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQConstants;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQParametersImpl;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Configuration of the XQ Process
 */

public class XQProcessConfig extends XQConfiguration
{
    /**
     * Shared by all instances; used only to report JNDI lookup failures in getCurrentParameters.
     */
    private static XQLog log = XQLogImpl.getCategoryLog( 128 );
    
    // members that read/write from DS
    private String m_entryEndpoint;
    private String m_qos;
    private String m_description;
    private long m_timeToLive;
    private long m_timestamp;
    /**
     * Set of XQAddress, so duplicate addresses collapse by their equals. It is created empty by
     * the no-arg constructor, but setExitEndpoints can replace it with any set, including null.
     * addExitEndpoint, removeExitEndpoint and removeAllExitEndpoints need it non-null.
     */
    private HashSet m_exitEndpoints;
    private XQAddress m_rejectedEndpoint;
    private XQAddress m_faultEndpoint;
    /**
     * Cached runtime parameters; null means they must still be resolved from
     * m_currentStepParamsElement on the next getCurrentParameters call.
     */
    private XQParameters m_currentStepParams;
    // members related to itinerary
    // The XQItineraryConfig object is lazily parsed when needed.
    private XQItineraryConfig     m_itinerary;
    // The itinerary element is the raw DOM element containing the original Itinerary elements
    // If m_itinerary needs to be initialized, or if m_itinerary has been modified,
    // this element can be regenerated.
    private Element m_itineraryElement;
    /**
     * Stored in the directory as a single-element attribute set named wsdlUrl, whose entry is
     * keyed "value".
     */
    private String m_wsdlURL;

    /**
     * Written to the directory only when its tracking level is nonzero.
     */
    private XQTrackingDetailsConfig m_trackingDetails; // management tracking details
    /**
     * Either a "params" element holding the parameters inline or a "params_ref" element whose text
     * names a JNDI binding; getCurrentParameters tells them apart by local name.
     */
    private Element m_currentStepParamsElement;


    /**
     * Starts with type "process" and an empty exit set, so addExitEndpoint works right away.
     */
    public XQProcessConfig() 
    {
        super();
        setType("process");
        m_exitEndpoints = new HashSet();
    }

    /**
     * Scalars, endpoint addresses and current-step parameters are shared by reference. The exit
     * set gets a new HashSet holding the same addresses; if p has none, this copy keeps null. The
     * itinerary DOM and the tracking details are cloned.
     */
    protected XQProcessConfig(XQProcessConfig p)
    {
        super(p);
        m_entryEndpoint  = p.m_entryEndpoint;
        m_qos  = p.m_qos;
        m_description = p.m_description;
        m_timeToLive = p.m_timeToLive;
        m_timestamp = p.m_timestamp;
        if (p.m_exitEndpoints != null)
        {
            m_exitEndpoints = new HashSet(p.m_exitEndpoints);
        }
        m_rejectedEndpoint = p.m_rejectedEndpoint;
        m_faultEndpoint = p.m_faultEndpoint;
        m_currentStepParams = p.m_currentStepParams;
        m_currentStepParamsElement = p.m_currentStepParamsElement;
        
        // Holding p's monitor across both the read and the deep clone keeps p from swapping its
        // itinerary between them; getItineraryElement locks the same monitor again, which is
        // allowed because Java monitors are reentrant.
        synchronized (p)
        {
	        Element itinerary = p.getItineraryElement();
	        if (itinerary != null)
	        {
	            // Going through setItineraryElement leaves m_itinerary null, so the copy parses
	            // its own cloned DOM the first time getItinerary is called.
	            setItineraryElement( (Element) DOMUtils.cloneNode( itinerary, true ));
	        }       
        }
        m_wsdlURL = p.m_wsdlURL;
        XQTrackingDetailsConfig trackingDetails = p.getTrackingDetails();
        if (trackingDetails != null)
        {
            setTrackingDetails((XQTrackingDetailsConfig)trackingDetails.clone());
        }
    }

    /**
     * populate this object with definition information
     * stored in the directory service
     */
    public void initFromDS(IElement elem) 
        throws XQConfigurationException

    {
        // The superclass populates inherited state before the process-specific keys are read.
        super.initFromDS(elem);
        
        try
        {
            HashMap hm = elem.getAttributes().getAttributes();

            m_entryEndpoint = (String)hm.get("entry_ref");
            m_qos = (String)hm.get("qualityOfService");
            m_description = (String)hm.get("description");
            
            IAttributeSet attrSet;
            String timeToLive;
            
            // Absent endpoint sets leave the field unchanged, which is null on a fresh object.
            attrSet = (IAttributeSet)hm.get("rejectEndpoint");
            if (attrSet != null)
            {
                m_rejectedEndpoint = AddressUtility.getAddress(attrSet);
            }
            attrSet = (IAttributeSet)hm.get("faultEndpoint");
            if (attrSet != null)
            {
                m_faultEndpoint = AddressUtility.getAddress(attrSet);
            }
            
            // Each list item is an attribute set for one address. The set is replaced, so a refresh
            // holds only the exits now stored.
            m_exitEndpoints = new HashSet();
            IAttributeList exitEndpointList = (IAttributeList)hm.get("exitEndpoint_list");
            if (exitEndpointList != null)
            {
                ArrayList alist = exitEndpointList.getItems();
                XQAddress addr;
                
                for (int i = 0; i < alist.size(); i++)
                {
                    attrSet = (IAttributeSet)alist.get(i);
                    addr = AddressUtility.getAddress(attrSet);
                    m_exitEndpoints.add(addr);
                }
            }
    
            attrSet = (IAttributeSet)hm.get("trackingDetails");
            if (attrSet != null)
            {
                m_trackingDetails = new XQTrackingDetailsConfig(attrSet);
            }
            // Stored as a string. A missing value keeps the previous number (0 on a fresh object),
            // and a non-numeric one such as "abc" throws NumberFormatException, which is wrapped
            // below.
            timeToLive = (String)hm.get("timeToLive");
            if (timeToLive != null)
            {
                m_timeToLive = Long.parseLong(timeToLive); 
            }
            String itineraryString = (String)hm.get("itinerary");
            if (itineraryString != null)
            {
                // Only the raw element is kept here and any parsed itinerary is dropped; the parsed
                // XQItineraryConfig is built again by getItinerary when first asked for.
                setItineraryElement( DOMUtils.getDocumentBuilder().parse(new InputSource(new StringReader(itineraryString))).getDocumentElement() );
            }
            IAttributeSet wsdlUrlSet = (IAttributeSet)hm.get("wsdlUrl");
            if (wsdlUrlSet != null)
            {
                // Reads back the "value" entry that writeToDS stores through
                // XQConfigHelper.createSingleElementSet.
                m_wsdlURL = (String) wsdlUrlSet.getAttributes().get("value");
            }
        } 
        catch(Exception rex)
        {
            // Cast, parse and number-format failures all surface as this one exception, with the
            // original as its cause.
            throw new XQConfigurationException("Failed to read Process from Directory Service",
                rex);
        }
    }
    /**
     * Reports, unconditionally, that this configuration may be refreshed.
     */
    public boolean isSafeToRefresh() {
        return true;
    }
    
    
    /**
     * Writes the same keys initFromDS reads. Optional endpoints, exits, tracking details and the
     * WSDL URL are either written or deleted, so values cleared in memory do not linger in the
     * element. The description and itinerary are only ever written, never deleted.
     */
    public void writeToDS() 
        throws XQConfigurationException
    {
        super.writeToDS();
        try
        {
            IAttributeSet elemAttrs = getElement().getAttributes();
             elemAttrs.setStringAttribute("name", getName());
            elemAttrs.setStringAttribute("type", "process");
            if (m_description != null)
            {
                elemAttrs.setStringAttribute("description", m_description);
            }
            elemAttrs.setStringAttribute("entry_ref",m_entryEndpoint);
            elemAttrs.setStringAttribute("qualityOfService",m_qos);
            // Always written; it is "0" when no time-to-live was set or read.
            elemAttrs.setStringAttribute("timeToLive", Long.toString(m_timeToLive));
            
            if (m_rejectedEndpoint != null)
            {
                AddressUtility.writeAddress(m_rejectedEndpoint, elemAttrs, "rejectEndpoint");
            }
            else
            {
                AddressUtility.deleteAddress(elemAttrs, "rejectEndpoint");
            }
            if (m_faultEndpoint != null)
            {
                AddressUtility.writeAddress(m_faultEndpoint, elemAttrs, "faultEndpoint");
            }
            else
            {
                AddressUtility.deleteAddress(elemAttrs, "faultEndpoint");
            }
            
            // HashSet iteration order is unspecified, so exits may be written in a different order
            // from the one they were read in.
            if (m_exitEndpoints != null && m_exitEndpoints.size() > 0)
            {
                IAttributeList exitEndpointList = elemAttrs.createAttributeList("exitEndpoint_list");
                
                for (Iterator it = m_exitEndpoints.iterator(); it.hasNext();)
                {
                    XQAddress addr = (XQAddress)it.next();
                    AddressUtility.writeAddress(addr, exitEndpointList);
                }
            }
            else
            {
                elemAttrs.deleteAttribute("exitEndpoint_list");
            }

            // A tracking level of 0 deletes the set, so after a write and re-read such a config
            // comes back with null tracking details.
            if (m_trackingDetails != null && m_trackingDetails.getTrackingLevel() != XQConstants.TRACKING_OFF)
            {
                IAttributeSet trackingDetailsSet = elemAttrs.createAttributeSet("trackingDetails");
                updateTrackingDetails(trackingDetailsSet);
            }
            else
            {
                elemAttrs.deleteAttribute("trackingDetails");
            }

            // write itinerary
            if (m_itinerary != null || m_itineraryElement != null)
            {
                // The parsed itinerary takes precedence because it may have been changed after it
                // was built from the raw element.
                StringWriter writer = new StringWriter();
                if (m_itinerary != null)
                {
                    DOMUtils.serializeNodeToWriter( m_itinerary.getElement(), writer );
                }
                else
                {
                    DOMUtils.serializeNodeToWriter( m_itineraryElement, writer );
                }
                elemAttrs.setStringAttribute("itinerary", writer.toString());
            }
            if (m_wsdlURL != null)
            {
                XQConfigHelper.createSingleElementSet( elemAttrs, "wsdlUrl", m_wsdlURL);
            }
            else
            {
                elemAttrs.deleteAttribute("wsdlUrl");
            }
        } 
        catch(Exception rex)
        {
            throw new XQConfigurationException("Failed to write Process to Directory Service",
                rex);
        }
    }


    /**
     * This method populates a DOM Element with definition information from this config object
     * This element is backed by an actual document that will contain this information.
     */
    protected void serializeToXML(Document parentDoc, Element e) 
        throws XQConfigurationException
    {
        try
        {
            // The name and time-to-live are always set; each other value becomes an attribute or
            // child only when it is non-null.
            e.setAttribute("name", getName());
            if (m_description != null)
            {
                e.setAttribute("description", m_description);
            }
            if (m_qos != null)
            {
                e.setAttribute("qualityOfService", m_qos);
            }
            e.setAttribute( "timeToLive", Long.toString(m_timeToLive));

            if (m_entryEndpoint != null)
            {
                e.setAttribute("entry_ref", m_entryEndpoint);
            }

            // Each address gets its own exitEndpoint child inside a single exitEndpoint_list
            // element.
            if (m_exitEndpoints != null && m_exitEndpoints.size() > 0)
            {
                Element exitListElement = DOMUtils.createXQElement(parentDoc, "exitEndpoint_list");
                
                Element exitElement;
                
                for (Iterator it = m_exitEndpoints.iterator(); it.hasNext();)
                {
                    XQAddress addr = (XQAddress)it.next();
                    exitElement = DOMUtils.createXQElement(parentDoc, "exitEndpoint");
                    AddressUtility.writeAddress(addr, exitElement);
                    exitListElement.appendChild(exitElement);
                }
                e.appendChild(exitListElement);
            }
           
            if (m_faultEndpoint != null)
            {
                Element faultElement = DOMUtils.createXQElement(parentDoc, "faultEndpoint");
                AddressUtility.writeAddress(m_faultEndpoint, faultElement);
                e.appendChild(faultElement);
            }
            if (m_rejectedEndpoint != null)
            {
                Element rejectedElement = DOMUtils.createXQElement(parentDoc, "rejectEndpoint");
                AddressUtility.writeAddress(m_rejectedEndpoint, rejectedElement);
                e.appendChild(rejectedElement);
            }
            // As in writeToDS the parsed itinerary takes precedence, because it may have been
            // changed after it was built from the raw element.
            Element itineraryElement = (m_itinerary != null) ? m_itinerary.getElement() : getItineraryElement();
            if (itineraryElement != null)
            {
                Element importedItineraryElement = null;
                // A node owned by another document cannot be appended to parentDoc directly, so it
                // is either imported deep as it is or, when it has no namespace, rebuilt
                // recursively through DOMUtils.createXQElement.
                if (itineraryElement.getNamespaceURI() != null && !itineraryElement.getNamespaceURI().trim().equals(""))
                {
                    importedItineraryElement = (Element)parentDoc.importNode(itineraryElement, true);
                }
                // This was passed in with no namespace
                else
                {
                    importedItineraryElement = addNamespaceToElement(parentDoc, itineraryElement);
                }
                // Only the top itinerary element loses this attribute; its descendants keep
                // theirs.
                importedItineraryElement.removeAttribute("xmlns:xq");
                e.appendChild(importedItineraryElement);
            }
            if (m_trackingDetails != null)
            {
                Element trackingDetailsElement = DOMUtils.createXQElement(parentDoc, "trackingDetails");
                m_trackingDetails.writeToXML(parentDoc, trackingDetailsElement);
                e.appendChild(trackingDetailsElement);
            }
            if (m_wsdlURL != null)
            {
                Element wsdlElement = DOMUtils.createXQElement(parentDoc, "wsdlUrl");
                wsdlElement.appendChild(parentDoc.createTextNode(m_wsdlURL));
                e.appendChild(wsdlElement);
            }
        }
        catch( Exception rex )
        {
            throw new XQConfigurationException( "Failed to convert Process to XML", rex );
        }
    }

    // ---------- "Runtime" (current step/message) information exposed through this config
    
    public void setCurrentParameters(XQParameters params)
    {
        // Overrides any parameters element. getCurrentParameters only looks at the element while
        // this field is null, so a value set here is returned as is.
        m_currentStepParams = params;
    
    }
    
    /**
     * Gets the process parameters for the current step. 
     * This method will check if the element references parameters, and if so,
     * will lookup the parameters in JNDI. Otherwise, it will return the parameters
     * that has been set.
     */
    public XQParameters getCurrentParameters()
    {
        // Resolves once and caches the result. With no element the result is an empty
        // XQParametersImpl; a "params" element is wrapped in XQParamsConfigHelper; a "params_ref"
        // element whose text is "orderParams" is looked up as "params/orderParams". If the lookup
        // fails, the error is logged and null is returned, and the next call tries again. Any
        // other local name also returns null.
        if( m_currentStepParams == null )
        {
            // need to initialize:
            if( m_currentStepParamsElement == null )
            {
                // set to empty param set
                m_currentStepParams = new XQParametersImpl();
            }
            else
            {
                // parameter has not been loaded.  Check if the element is a ref, or replacement element.
                String elemName = m_currentStepParamsElement.getLocalName();
                if( elemName.equals("params") )
                {
                    m_currentStepParams = new XQParamsConfigHelper( m_currentStepParamsElement );
                }
                else if( elemName.equals("params_ref") )
                {
                    // lookup in jndi
                    String paramName = DOMUtils.getFirstTextChildValue( m_currentStepParamsElement );
                    Object obj;
                    
                    try
                    {
                        InitialContext ctx = new InitialContext();
                        StringBuffer sb = new StringBuffer("params");
                        sb.append("/").append( paramName );
                        obj = ctx.lookup( sb.toString());
                        // The naming service binds "params/<name>" to an XQParamsConfig; the
                        // parameters it holds are the step's.
                        m_currentStepParams = ((XQParamsConfig) obj).getParameters();
                    }
                    catch( NameNotFoundException e )
                    {
                        log.logError("Unable to find params_ref = " + paramName);
                        log.logError(e);
                    }
                    catch( NamingException e )
                    {
                        log.logError(e);
                    }
                }
            }
        }
        return m_currentStepParams;
    }
    
    public void setCurrentParametersElement( Element elem )
    {
        m_currentStepParamsElement = elem;
        
    }
    public Element getCurrentParametersElement()
    {
        return m_currentStepParamsElement;
        
    }
    
 
    
    /**
     * Moving to a new step replaces the element and clears the cache, so the next
     * getCurrentParameters call resolves that step's parameters.
     */
    public void setCurrentParameters( XQStepConfig currentStepConfig)
    {
        m_currentStepParamsElement = currentStepConfig.getParameters();
        m_currentStepParams = null;
    }


    // ---------- normal (non-transient) information associated with this process
    
    /**
     * get the entryEndpoint
     */
    public String getEntryEndpoint()
    {
        return m_entryEndpoint;
    }
    
    public void setEntryEndpoint( String entryEndpoint )
    {
        m_entryEndpoint = entryEndpoint;
    }
    
    public String getQOS( )
    {
        return m_qos;
    }
    
    public void setQOS( String qos )
    {
        m_qos = qos;
    }


    public long getTimeToLive()
    {
        return m_timeToLive;
    }
    
    public void setTimeToLive(long timeToLive )
    {
        m_timeToLive = timeToLive;
    }

    public long getTimestamp()
    {
        return m_timestamp;
    }
    
    public void setTimestamp(long timeStamp )
    {
        m_timestamp = timeStamp;
    }


    public void setFaultEndpoint( XQAddress faultEndpoint )
    {
        m_faultEndpoint = faultEndpoint;
    }
    

    public String getWSDLUrl() 
    {
    	return m_wsdlURL;
    }
    
    public void setWSDLUrl(String wsdlUrl )
    {
    	m_wsdlURL = wsdlUrl;
    }
    
    // Exit endpoints
    public HashSet getExitEndpoints()
    {
        // Returns the live set, not a copy; changes the caller makes show up in this config and in
        // what writeToDS and serializeToXML emit.
        return m_exitEndpoints;
    }

    public boolean hasExitEndpoints()
    {
        // False for both a null set and an empty one.
        return m_exitEndpoints != null && m_exitEndpoints.size() > 0;
    }



    public void addExitEndpoint(XQAddress addr)
    {
        m_exitEndpoints.add(addr);
    }
    
    public void removeExitEndpoint(XQAddress addr)
    {
        m_exitEndpoints.remove(addr);
    }

    public void removeAllExitEndpoints()
    {
        m_exitEndpoints.clear();
    }
    

    public void setExitEndpoints( HashSet exitEndpoints )
    {
        // Stores the caller's set by reference; afterwards the caller and this config share it.
        m_exitEndpoints = exitEndpoints;
    }

    public XQAddress getFaultEndpoint()
    {
        return m_faultEndpoint;
    }
    
    public void setRejectedMessageEndpoint( XQAddress rejectedEndpoint )
    {
        m_rejectedEndpoint = rejectedEndpoint;
    }

    
    public XQAddress getRejectedMessageEndpoint()
    {
        return m_rejectedEndpoint;
    }

    
    // --------- Itinerary
    public XQItineraryConfig getItinerary()
    {
    	// Parses the raw element at most once; after that the parsed object is authoritative and
    	// writeToDS prefers it. Returns null when neither form is set.
    	synchronized(this)
    	{
	        if (m_itinerary == null && m_itineraryElement != null)
	        {
	            m_itinerary = new XQItineraryConfig();
	            m_itinerary.initFromXML(m_itineraryElement);
	        }
    	}
        return m_itinerary;
    }
    
    public Element getItineraryElement()
    {
    	synchronized(this) {
	        // Builds the element from the parsed itinerary when only that form exists and caches
	        // it, so both fields are set from then on.
	        if (m_itineraryElement == null && m_itinerary != null)
	        {
	            m_itineraryElement = m_itinerary.getElement();
	        }
	        
	        return m_itineraryElement;
    	}
    }

    public void setItinerary( XQItineraryConfig itinerary )
    {
    	// Make these operations atomic so that getItineraryElement does not lazily initialize this object while
    	// destroying this object's DOM tree
    	synchronized(this)
    	{
	        // Clearing the element makes getItineraryElement regenerate it from the new itinerary
	        // rather than return the previous DOM.
	        m_itineraryElement = null;
	        m_itinerary = itinerary;
    	}
    }

    public void setItineraryElement( Element itineraryElement )
    {
    	synchronized(this) {
	        m_itineraryElement = itineraryElement;
	        // Clearing the parsed form makes the next getItinerary parse this new element.
	        m_itinerary = null;
    	}
    }
    
    // Tracking Details
    
    public XQTrackingDetailsConfig getTrackingDetails()
    {
        return m_trackingDetails;
    }
    
    public void setTrackingDetails( XQTrackingDetailsConfig details )
    {
        // Stored by reference; only clone makes a copy.
        m_trackingDetails = details;
    }

    public void setDescription( String desc )
    {
        m_description = desc;
    }
    public String getDescription( )
    {
        return m_description;
    }
    
    
    
    // ---------- Utility Methods used by initFromDS, initFromXML, and addressable implementations
    
    
    private void updateTrackingDetails(IAttributeSet tdSet) 
    	throws XQConfigurationException
    {
        try
        {
            // Writes the level, event endpoint, id-generator class name and optional id
            // parameters. The caller invokes this only when m_trackingDetails is non-null with a
            // nonzero level.
            tdSet.setStringAttribute("trackingLevel", Integer.toString(m_trackingDetails.getTrackingLevel()));
            // Write the address
            AddressUtility.writeAddress(m_trackingDetails.getEventEndpoint(), tdSet, "eventEndpoint");
            // Write the id generator
            IAttributeSet idGenSet = tdSet.createAttributeSet("idGenerator");
            idGenSet.setStringAttribute("class", m_trackingDetails.getIdClassname());
            // write the parameters
            XQParametersImpl params = m_trackingDetails.getIdParameters();
            if (params != null)
            {
                XQConfigHelper.populateParams( params, idGenSet.createAttributeSet( "params"));
            }
        }
        catch (Exception rex)
        {
            throw new XQConfigurationException("Failed to write tracking details", rex);
        }
    }

    public Object clone()
    {
                     
        // Copy-constructor semantics: the itinerary DOM, exit set and tracking details are copied,
        // while addresses and parameters are shared.
        return new XQProcessConfig(this);
    }

    /**
     * Recursively copies candidate into doc. A namespaced element is imported shallowly, while one
     * without a namespace is recreated by DOMUtils.createXQElement under the same node name.
     * Attributes are then imported one by one, element children recurse, and other children are
     * imported shallowly. For example, a plain <itinerary><step/></itinerary> comes out with both
     * elements recreated through createXQElement.
     */
    private Element addNamespaceToElement(Document doc, Element candidate)
    {
        Element targetElement = null;
        if (candidate.getNamespaceURI() != null && !candidate.getNamespaceURI().trim().equals(""))
        {
            targetElement = (Element)doc.importNode(candidate, false);
        }
        // This was passed in with no namespace
        else
        {
            targetElement = DOMUtils.createXQElement(doc, candidate.getNodeName());
        }
        NamedNodeMap nnm = candidate.getAttributes();
        for (int k = 0; k < nnm.getLength(); k++)
        {
            // Importing an Attr copies its value whatever the deep flag says, as the DOM
            // specification defines for attributes.
            Attr attribute = (Attr)doc.importNode(nnm.item(k), false);
            targetElement.setAttributeNode(attribute);
        }
        NodeList nl = candidate.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
        {
            Node childNode = nl.item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE)
            {
                targetElement.appendChild(addNamespaceToElement(doc, (Element)childNode));
            }
            else
            {
                // A shallow import is enough for text, comment and CDATA nodes, since they carry
                // their data without child nodes.
                targetElement.appendChild(doc.importNode(childNode, false));
            }
        }
        return targetElement;
    }
}
