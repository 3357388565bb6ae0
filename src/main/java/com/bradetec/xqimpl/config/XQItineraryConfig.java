/*
 * Keeps an itinerary as a live DOM element whose child elements are the remaining steps, in order.
 * A step element becomes an XQStepConfig, and any other element becomes an XQBranchedStepConfig
 * holding nested itineraries. Only the head step is parsed eagerly, into m_first, and named steps
 * anywhere in the tree are indexed lazily in m_namedSteps. Navigation methods edit the DOM in
 * place, either splicing a chosen branch into the top level or trimming everything before a named
 * step. They then call initFromXML to re-read the head and drop the name index, while cdr and the
 * copy constructor work on deep clones instead.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQConstants;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XQItineraryConfig
implements IXMLConfig {
    
    private static XQLog log = XQLogImpl.getCategoryLog(128);
    /**
     * Head step: the first child element of m_element paired with its parsed config, or null when
     * m_element has no child elements.
     */
    protected XMLAndConfig m_first;
    protected Element m_element;
    /**
     * Lazy index from a trimmed name attribute to its element; null means it is not built yet, and
     * initFromXML resets it to null whenever the tree may have changed.
     */
    private HashMap m_namedSteps;

    protected static String STEP = "step";
    protected static String FANOUT = "fanout";
    protected static String DECISION = "decision";

    public XQItineraryConfig() {
    }

    /**
     * Deep-clones the source element, so edits to either itinerary never reach the other's DOM.
     */
    public XQItineraryConfig(XQItineraryConfig cfg) {
        this.initFromXML((Element)DOMUtils.cloneNode(cfg.m_element, true));
    }

    public Element getElement() {
        return this.m_element;
    }

    public IXMLConfig getStep() {
        return this.m_first != null ? this.m_first.m_config : null;
    }

    public boolean isEmpty() {
        return this.m_first == null;
    }

    /**
     * With a plain head nothing moves, and the result only reports whether its address equals
     * addr. With a branched head, the element children of the itinerary chosen by addr are moved
     * in front of the branch element, which is then removed together with every other branch.
     * Example: [decision[itinA[X,Y], itinB[Z]], W] with addr selecting itinA becomes [X, Y, W].
     */
    public boolean moveToFirstStep(XQAddress addr) {
        if (this.m_first == null) {
            return false;
        }
        IXMLConfig cfg = this.getStep();
        if (cfg instanceof XQStepConfig) {
            XQAddress stepAddr = ((XQStepConfig)cfg).getAddress();
            if (stepAddr.equals(addr)) {
                return true;
            }
            return false;
        }
        XQBranchedStepConfig bcfg = (XQBranchedStepConfig)cfg;
        XQItineraryConfig itinerary = bcfg.getItinerary(addr);
        if (itinerary != null) {
            Element el = itinerary.getElement();
            Element split = this.m_first.m_xml;
            // Children are taken from the front until none remain; text nodes are dropped, and the
            // chosen itinerary's own element is left empty.
            for (Node currChild = el.getFirstChild(); 
                currChild != null;
                currChild = el.getFirstChild()) {
                el.removeChild(currChild);
                if(currChild.getNodeType() == Node.ELEMENT_NODE){
                    this.m_element.insertBefore(currChild, split);
                }
            }
            this.m_element.removeChild(split);
            this.initFromXML(this.m_element);
            return true;
        }
        return false;
    }

    /**
     * Same splice as the address variant, but the branch itinerary is chosen by name; a plain head
     * matches only when its name is non-null and equal.
     */
    public boolean moveToFirstStep(String name) {
        if (this.m_first == null) {
            return false;
        }
        IXMLConfig cfg = this.getStep();
        if (cfg instanceof XQStepConfig) {
            XQStepConfig scfg = (XQStepConfig)cfg;
            String stepName = scfg.getName();
            if (stepName != null && stepName.equals(name)) {
                return true;
            }
            return false;
        }
        XQBranchedStepConfig bcfg = (XQBranchedStepConfig)cfg;
        XQItineraryConfig itinerary = bcfg.getItinerary(name);
        if (itinerary != null) {
            Element el = itinerary.getElement();
            Element split = this.m_first.m_xml;
            for (Node currChild = el.getFirstChild(); 
                currChild != null;
                currChild = el.getFirstChild()) {
                el.removeChild(currChild);
                if(currChild.getNodeType() == Node.ELEMENT_NODE){
                    this.m_element.insertBefore(currChild, split);
                }
            }
            this.m_element.removeChild(split);
            this.initFromXML(this.m_element);
            return true;
        }
        return false;
    }

    /**
     * A null name leaves everything unchanged and succeeds. Otherwise the head is tried first,
     * which also resolves a branch at the head by name. After that the name is looked up anywhere
     * in the tree and everything before it is cut away. Naming a decision or fanout step here
     * throws IllegalArgumentException.
     */
    public boolean moveToStep(String name) {
        if (this.m_first == null) {
            return false;
        }
        if (name == null) {
            return true;
        }
        if (this.moveToFirstStep(name)) {
            return true;
        }
        this.initStepsIfNecessary();
        if (this.m_namedSteps == null || !this.m_namedSteps.containsKey(name)) {
            return false;
        }
        XMLAndConfig pair = (XMLAndConfig)this.m_namedSteps.get(name);
        if (pair.m_config == null) {
            this.initializeXMLConfig(pair);
        }
        if (pair.m_config instanceof XQBranchedStepConfig) {
            throw new IllegalArgumentException(
                "Step address cannot name a decision or fanout step");
        }
        this.moveToFront(this.m_element, pair.m_xml);
        this.initFromXML(this.m_element);
        return true;
    }

    /**
     * Each pass deletes currElem's earlier siblings. If the parent is not yet prev, its children
     * are lifted out in front of the enclosing branch element and that branch is removed, so the
     * next pass runs one level higher. Example: root[A, decision[itin[B, C]], E] with C gives
     * root[C, E].
     */
    private boolean moveToFront(Element prev, Element currElem) {
        // This exit compares the raw first child, so a leading whitespace node sends the call
        // through the loop, which removes it.
        if (prev.getFirstChild() == currElem) {
            return true;
        }
        do {
            Element parent = (Element)currElem.getParentNode();
            for (Node node = currElem.getPreviousSibling(); 
                node != null;
                node = currElem.getPreviousSibling()) {
                parent.removeChild(node);
            }
            if (parent == prev) {
                return true;
            }
            Element parentOfParent = (Element)parent.getParentNode();
            // Relies on the nesting itinerary inside branch inside an enclosing itinerary.
            Element grandparent = (Element)parentOfParent.getParentNode();
            for (Node child = parent.getFirstChild(); 
                child != null;
                child = parent.getFirstChild()) {
                parent.removeChild(child);
                grandparent.insertBefore(child, parentOfParent);
            }
            grandparent.removeChild(parentOfParent);
        } while (true);
    }

    /**
     * Named lookups reach steps nested inside branches and parse the step's config on first
     * request; unknown names give null.
     */
    public IXMLConfig getNamedStep(String stepName) {
        if (stepName == null) {
            return this.getStep();
        }
        this.initStepsIfNecessary();
        if (this.m_namedSteps != null && this.m_namedSteps.containsKey(stepName)) {
            XMLAndConfig pair = (XMLAndConfig)this.m_namedSteps.get(stepName);
            if (pair != null && pair.m_config == null) {
                this.initializeXMLConfig(pair);
            }
            return pair == null ? null : pair.m_config;
        }
        return null;
    }

    /**
     * Returns 0 for a plain step, 2 for a fanout step and 1 for a decision step.
     */
    public int getStepType() {
        int ret = XQConstants.STEP_NODE;
        IXMLConfig step = this.getStep();
        if (step instanceof XQBranchedStepConfig) {
            final XQBranchedStepConfig bstep = (XQBranchedStepConfig)step;
            // Any branched type other than fanout is reported as a decision.
            if (bstep.getType().equals(FANOUT)) {
                ret = XQConstants.FANOUT_NODE;
            } else {
                ret = XQConstants.DECISION_NODE;
            }
        }
        return ret;
    }

    /**
     * Determine whether the specified endpoint name will be a next step
     */
    public boolean isNextAddress(XQAddress addr) {
        IXMLConfig step = this.getStep();
        if (step instanceof XQStepConfig) {
            XQAddress stepAddr = ((XQStepConfig)step).getAddress();
            if (stepAddr.equals(addr)) {
                return true;
            }
            return false;
        }
        // fanout, decision step
        final XQBranchedStepConfig bstep = (XQBranchedStepConfig)step;
        XQItineraryConfig nextItinerary = bstep.getItinerary(addr);
        if (nextItinerary != null) {
            return true;
        }
        // not found
        return false;
    }

    /**
     * get next addresses for Steps, fanout step, or decision step
     */
    public HashSet getNextAddresses() {
        HashSet nextAddresses = new HashSet();
        IXMLConfig step = this.getStep();
        if (step instanceof XQStepConfig) {
            XQAddress stepAddr = ((XQStepConfig)step).getAddress();
            nextAddresses.add(stepAddr);
         } else {
            // fanout, decision step
            final XQBranchedStepConfig bstep = (XQBranchedStepConfig)step;
            Iterator it = bstep.addresses();
            while (it.hasNext()) {
                XQAddress addr = (XQAddress)it.next();
                nextAddresses.add(addr);
            }
         }
         return nextAddresses;
    }

    /**
     * Re-reads only the first child element as the head and clears the name index so it is rebuilt
     * from the new tree; an element without child elements leaves the itinerary empty.
     */
    public void initFromXML(Element el) {
        this.m_namedSteps = null;
        this.m_element = el;
        Element firstEl = DOMUtils.getFirstChildElement(el);
        if (firstEl == null) {
            this.m_first = null;
        } else {
            this.m_first = new XMLAndConfig(firstEl);
            this.initializeXMLConfig(this.m_first);
        }
    }

    /**
     * Writes the head and every following element sibling, skipping text between them, each while
     * holding this object's monitor.
     */
    public void write(Writer writer) throws IOException {
        for (Node node = this.m_first.m_xml;
            node != null;
            node = node.getNextSibling()) {
            if(node.getNodeType() == Node.ELEMENT_NODE){
        	    synchronized (this) {
                    DOMUtils.serializeNodeToWriter(node, writer);
                }
            }
        }
    }

    public void writeWithoutHead(Writer writer) throws IOException {
        for (Node node = this.m_first.m_xml.getNextSibling();
            node != null;
            node = node.getNextSibling()) {
            if(node.getNodeType() == Node.ELEMENT_NODE){
                synchronized (this) {
                    DOMUtils.serializeNodeToWriter(node, writer);
                }
            }
        }
    }

    /**
     * Works on a deep clone, so this tree is unchanged. The result can still be null when hasCdr
     * is true, because hasCdr also counts whitespace after the head.
     */
    public XQItineraryConfig cdr() {
        XQItineraryConfig dup = null;
        if (this.hasCdr()) {
            dup = new XQItineraryConfig();
            dup.initFromXML((Element)DOMUtils.cloneNode(this.m_element, true));
            dup.m_element.removeChild(dup.m_first.m_xml);
            Node child = dup.m_element.getFirstChild();
            while (child != null && child.getNodeType() != Node.ELEMENT_NODE) {
                dup.m_element.removeChild(child);
                child = dup.m_element.getFirstChild();
            }
            if (child == null) {
                dup = null;
            } else {
                dup.initFromXML(dup.m_element);
            }
        }
        return dup;
    }

    /**
     * Mutates this tree in place. It returns this, or returns null and marks the itinerary empty
     * when no element step is left.
     */
    public XQItineraryConfig removeFirstStep() {
        this.m_element.removeChild(this.m_first.m_xml);
        Node child = this.m_element.getFirstChild();
        // nuke the whitespace between elements
        while (child != null && child.getNodeType() != Node.ELEMENT_NODE) {
            this.m_element.removeChild(child);
            child = this.m_element.getFirstChild();
        }
        if (child == null) {
            this.m_first = null;
            this.m_namedSteps = null;
            return null;
        }
        this.initFromXML(this.m_element);
        return this;
    }

    public boolean hasCdr() {
        return this.m_first.m_xml.getNextSibling() != null;
    }

    public Object clone() {
        return new XQItineraryConfig(this);
    }

    /**
     * Elements from the same document are moved, which leaves it without element children.
     * Elements from another document are deep-imported copies, and it stays intact; text nodes are
     * never carried over.
     */
    public void concat(XQItineraryConfig it) {
        boolean addedNodes = false;
        final Document thisDoc = this.m_element.getOwnerDocument();
        boolean sameDocument = thisDoc == it.m_element.getOwnerDocument();
        Node next;
        for (Node node = it.m_element.getFirstChild();
            node != null;
            node = next) {
            // remember the sibling before the node may be detached
            next = node.getNextSibling();
            if(node.getNodeType() == Node.ELEMENT_NODE){   
                Node added;
        	    if (sameDocument) {
                    it.m_element.removeChild(node);
                    added = node;
                } else {
                    added = thisDoc.importNode(node, true);
                }
                this.m_element.appendChild(added);
                addedNodes = true;
            }
        }
        // Re-reading sets the head and clears the stale name index whenever something was
        // appended.
        if (addedNodes) {
            this.initFromXML(this.m_element);
        }
    }

    /**
     * A local name of step, in any case, gives a plain step; any other name gives a branched
     * config built with that name.
     */
    final private void initializeXMLConfig(XMLAndConfig uninitializedPair) {
        Element el = uninitializedPair.m_xml;
        String name = el.getLocalName();
        IXMLConfig newConfig = null;
        if (name.equalsIgnoreCase(XQItineraryConfig.STEP)) {
            newConfig = new XQStepConfig(); 
        } else { // it's either a DECISION or FANOUT
            newConfig = new XQBranchedStepConfig(name); 
        }
        newConfig.initFromXML(el);
        uninitializedPair.m_config = newConfig;
    }

    private void initStepsIfNecessary() {
        if (this.m_element != null && this.m_namedSteps == null) {
            this.m_namedSteps = new HashMap();
            // The wildcard lists all descendants in document order, so steps inside branches are
            // indexed too, and with a repeated name the later element wins.
            NodeList nl = this.m_element.getElementsByTagName("*");
            for (int i = 0; i < nl.getLength(); ++i) {
                Element el = (Element)nl.item(i);
                String name = el.getAttribute("name").trim();
                if (!name.equals("")) {
                    XMLAndConfig pair = new XMLAndConfig(el);
                    this.m_namedSteps.put(name, pair);
                }
            }
        }
    }

    /**
     * Pairs a step element with its config, which stays null until initializeXMLConfig fills it.
     */
    final private class XMLAndConfig {

        XMLAndConfig(Element el, IXMLConfig config) {
            this(el);
            this.m_config = config;
        }

        XMLAndConfig(Element el) {
            this.m_xml = el; 
        }
            
        Element m_xml;
        IXMLConfig m_config;
    }
}
