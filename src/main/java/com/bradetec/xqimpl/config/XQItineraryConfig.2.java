package com.bradetec.xqimpl.config;

import com.bradetec.xq.XQAddress;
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

/**
 * This class supports an XML document fragment for a XQ processing itinerary.
 */
public class XQItineraryConfig implements IXMLConfig
{
    private static XQLog log = XQLogImpl.getCategoryLog(128);

    //These are the allowable xml tags:
    protected static String STEP = "step";
    protected static String FANOUT = "fanout";
    protected static String DECISION = "decision";

    protected Element m_element;
    protected XMLAndConfig m_first;

    private HashMap m_namedSteps;

    private final class XMLAndConfig
    {
        Element m_xml;
        IXMLConfig m_config;

        XMLAndConfig(Element xml)
        {
            m_xml = xml;
        }

        XMLAndConfig(Element xml, IXMLConfig config)
        {
            this(xml);
            m_config = config;
        }
    };

    /**
     * Creates an empty itinerary.
     */
    public XQItineraryConfig()
    {
    }

    /**
     * Copy constructor. Creates a configuration object from the supplied parameter
     * @param config configuration object.
     */
    public XQItineraryConfig(XQItineraryConfig config)
    {
        initFromXML((Element)DOMUtils.cloneNode(config.m_element, true));
    }

    /**
     * Returns the wrapper element for this itinerary.
     */
    public Element getElement()
    {
        return m_element;
    }

    /**
     * Returns the current step of the itinerary or null if there is no current step.
     * @return the step or null
     */
    public IXMLConfig getStep()
    {
        IXMLConfig config = null;
        if ( m_first != null )
        {
            config = m_first.m_config;
        }
        return config;
    }

    /**
     * Does this itinerary have any steps, i.e. any elements that are
     * not text nodes?
     */
    public boolean isEmpty()
    {
        return (m_first == null);
    }

    /**
     * Tries to trace a path from the first node in this itinerary to the
     * given XQAddress, removing all intermediate nodes. Returns true iff
     * successful. If the address is not reachable from here, the itinerary
     * is unchanged.
     *
     * @param address the requested logical address
     */
    public boolean moveToFirstStep(XQAddress address)
    {
        if (m_first == null)
        {
            return false;
        }
        IXMLConfig config = getStep();
        if (config instanceof XQStepConfig)
        {
            XQAddress myAddress = ((XQStepConfig) config).getAddress();
            if (myAddress.equals(address))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            XQBranchedStepConfig rootNode = (XQBranchedStepConfig) config;
            XQItineraryConfig target = rootNode.getItinerary(address);
            if (target != null)
            {
                Element element = target.getElement();
                Element elementToReplace = m_first.m_xml;
                Node child = element.getFirstChild();
                while (child != null)
                {
                    element.removeChild(child);
                    if (child.getNodeType() == Node.ELEMENT_NODE)
                    {
                        m_element.insertBefore(child, elementToReplace);
                    }
                    child = element.getFirstChild();
                }
                m_element.removeChild(elementToReplace);
                //Re-init all of our local stuff:
                initFromXML(m_element);
                return true;
            }
        }
        return false;
    }

    /**
     * Tries to trace a path from the first node in this itinerary to the
     * step with name equal to the given string, removing all intermediate nodes.
     * Returns true iff successful. If the step is not reachable from here,
     * the itinerary is unchanged.
     *
     * @param stepName the requested step name
     */
    public boolean moveToFirstStep(String stepName)
    {
        if (m_first == null)
        {
            return false;
        }
        IXMLConfig config = getStep();
        if (config instanceof XQStepConfig)
        {
            String name = ((XQStepConfig) config).getName();
            if ((name != null) && (name.equals(stepName)))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            XQBranchedStepConfig rootNode = (XQBranchedStepConfig) config;
            XQItineraryConfig target = rootNode.getItinerary(stepName);
            if (target != null)
            {
                Element element = target.getElement();
                Element elementToReplace = m_first.m_xml;
                Node child = element.getFirstChild();
                while (child != null)
                {
                    element.removeChild(child);
                    if (child.getNodeType() == Node.ELEMENT_NODE)
                    {
                        m_element.insertBefore(child, elementToReplace);
                    }
                    child = element.getFirstChild();
                }
                m_element.removeChild(elementToReplace);
                //Re-init all of our local stuff:
                initFromXML(m_element);
                return true;
            }
        }
        return false;
    }

    /**
     * Uses moveToFirstStep() if possible. If there is no such path, finds
     * the named step.
     * @return true if successful.
     */
    public boolean moveToStep(String stepName)
    {
        if (m_first == null)
        {
            return false;
        }

        if (stepName == null)
        {
            return true;
        }

        if (moveToFirstStep(stepName))
        {
            return true;
        }

        initStepsIfNecessary();
        if (m_namedSteps != null && m_namedSteps.containsKey(stepName))
        {
            XMLAndConfig sac = (XMLAndConfig) m_namedSteps.get(stepName);
            if (sac.m_config == null)
            {
                initializeXMLConfig(sac);
            }
            if (sac.m_config instanceof XQBranchedStepConfig)
            {
                throw new IllegalArgumentException("Step address cannot name a decision or fanout step");
            }
            moveToFront(m_element, sac.m_xml);
            initFromXML(m_element);
            return true;
        }
        return false;
    }

    private boolean moveToFront(Element wrapper, Element elem)
    {
        if (wrapper.getFirstChild() == elem)
        {
            //Nothing to do!
            return true;
        }

        while (true)
        {
            Element parent = (Element) elem.getParentNode();
            Node sibling = elem.getPreviousSibling();
            while (sibling != null)
            {
                parent.removeChild(sibling);
                sibling = elem.getPreviousSibling();
            }
            if (parent == wrapper)
            {
                return true;
            }
            //Need to lift this level:
            Element grandparent = (Element) parent.getParentNode();
            Element greatgrandparent = (Element) grandparent.getParentNode();
            Node child = parent.getFirstChild();
            while (child != null)
            {
                parent.removeChild(child);
                greatgrandparent.insertBefore(child, grandparent);
                child = parent.getFirstChild();
            }
            greatgrandparent.removeChild(grandparent);
        }
    }

    /**
     * Returns the IXMLConfig of the step with the given name, or null if
     * there is no such step. If stepName is null, returns the current step.
     */
    public IXMLConfig getNamedStep(String stepName)
    {
        if (stepName == null)
        {
            return getStep();
        }

        initStepsIfNecessary();

        if (m_namedSteps != null && m_namedSteps.containsKey(stepName))
        {
            XMLAndConfig sac = (XMLAndConfig) m_namedSteps.get(stepName);
            if (sac != null && sac.m_config == null)
            {
                initializeXMLConfig(sac);
            }
            return (sac == null ? null : sac.m_config);
        }
        return null;
    }

    /**
     * Function allows to obtain next step type.
     * @return 0 - STEP<br>
     *  		1 - DECISION<br>
     *  		2 - FANOUT
     */

    public int getStepType()
    {
        // 0 - STEP
        // 1 - DECISION
        // 2 - FANOUT
        int result = 0;

        IXMLConfig config = getStep();

        if (config instanceof XQBranchedStepConfig)
        {
            String type = ((XQBranchedStepConfig) config).getType();
            if (type.equals("fanout"))
            {
                result = 2;
            }
            else
            {
                result = 1;
            }
        }
        return result;
    }

    /**
     * Function allows to check whether the given address is
     * the next address in the itinerary
     */

    public boolean isNextAddress(XQAddress address)
    {
        IXMLConfig config = getStep();
        if (config instanceof XQStepConfig)
        {
            XQAddress myAddress = ((XQStepConfig) config).getAddress();
            if (myAddress.equals(address))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            XQBranchedStepConfig rootNode = (XQBranchedStepConfig) config;
            XQItineraryConfig target = rootNode.getItinerary(address);

            if (target != null)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Return next addresses from the current step, which may be a simple,
     * a decision or a fanout step
     */

    public HashSet getNextAddresses()
    {
        HashSet set = new HashSet();

        IXMLConfig config = getStep();

        if (config instanceof XQStepConfig)
        {
            XQAddress myAddress = ((XQStepConfig) config).getAddress();

            set.add(myAddress);
        }
        else
        {
            XQBranchedStepConfig rootNode = (XQBranchedStepConfig) config;
            Iterator iter = rootNode.addresses();
            for (; iter.hasNext();)
            {
                XQAddress address = (XQAddress) iter.next();
                set.add(address);
            }
        }
        return set;
    }

    public void initFromXML(Element element)
    {
        m_namedSteps = null;
        m_element = element;
        Element elem = DOMUtils.getFirstChildElement(element);
        if (elem == null)
        {
            m_first = null;
        }
        else
        {
            m_first = new XMLAndConfig(elem);
            initializeXMLConfig(m_first);
        }
    }

    /**
     *
     * @return a XQItineraryConfig that is the Cdr of this.  It will have
     * all nodes and references detached.  That is, the returned XQItineraryConfig
     * will contain no dependencies to this in either a getElement.getParent()
     * sense or a methods that return/manipulate IXMLConfig sense.  If this has
     * no cdr, then it returns null
     */
    public XQItineraryConfig cdr()
    {
        XQItineraryConfig rval = null;
        if (hasCdr())
        {
            // first deep clone this itineraryConfig
            rval = new XQItineraryConfig();
            rval.initFromXML((Element)DOMUtils.cloneNode(this.getElement(), true));
            // next delete the first step
            rval.m_element.removeChild(rval.m_first.m_xml);

            // next remove any text nodes that might be children of this element
            Node node = rval.m_element.getFirstChild();
            while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
            {
                rval.m_element.removeChild(node);
                node = rval.m_element.getFirstChild();
            }

            if (node == null)
            {
                rval = null;
            }
            else
            {
                rval.initFromXML(rval.m_element);
            }
        }
        return rval;
    }

    /**
     * Removes the first step of this itinerary.
     * @return this itinerary, or null if no steps remain.
     */
    public XQItineraryConfig removeFirstStep()
    {
        m_element.removeChild(m_first.m_xml);
        // next remove any text nodes that might be children of this element
        Node node = m_element.getFirstChild();
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
        {
            m_element.removeChild(node);
            node = m_element.getFirstChild();
        }
        if (node == null)
        {
            m_first = null;
            return null;
        }

        this.initFromXML(m_element);
        return this;
    }

    /**
     * @return true iff there is a second step in the itinerary
     */
    public boolean hasCdr()
    {
        return m_first.m_xml.getNextSibling() != null;
    }

    /**
     * @return a XQItineraryConfig that is a deep copy of this.
     */
    public Object clone()
    {
        return new XQItineraryConfig(this);
    }

    /**
     * Adds all steps to this itinerary. They are the first children of the
     * wrapper element in the parameter itinerary. This concatenation is
     * done by moving the nodes in the parameter itinerary if they exist
     * within the same address space, else nodes are copied.
     * Therefore, the parameter itinerary change by calling concat.
     *
     * @param itineraryCfg  itinerary to be concatenated to this the
     * current one
     */
    public void concat(XQItineraryConfig itineraryCfg)
    {
        boolean hadSteps = m_element.hasChildNodes();

        Document thisDoc = m_element.getOwnerDocument();
        Document parameterDoc = itineraryCfg.m_element.getOwnerDocument();
        boolean sameDocument = thisDoc == parameterDoc;

        Node child = itineraryCfg.m_element.getFirstChild();
        boolean hasStep = false;
        while (child != null)
        {
            // remember the next node before the step is moved away
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.ELEMENT_NODE)
            {
                //a step from the same document is moved out of the parameter,
                //otherwise it is imported from the other document
                Node importedChild = null;
                if (sameDocument)
                {
                    itineraryCfg.m_element.removeChild(child);
                    importedChild = child;
                }
                else
                {
                    importedChild = thisDoc.importNode(child, true);
                }

                m_element.appendChild(importedChild);
                hasStep = true;
            }
            child = next;
        }
        if (hadSteps && hasStep)
        {
            initFromXML(m_element);
        }
    }

    public void write(Writer writer) throws IOException
    {
        Node child = m_first.m_xml;
        while (child != null)
        {
            if (child.getNodeType() == Node.ELEMENT_NODE)
            {
                synchronized (this)
                {
                    DOMUtils.serializeNodeToWriter(child, writer);
                }
            }
            child = child.getNextSibling();
        }

    }

    /**
     * Writes all steps except the first one.
     */
    public void writeWithoutHead(Writer writer) throws IOException
    {
        Node child = m_first.m_xml.getNextSibling();
        while (child != null)
        {
            if (child.getNodeType() == Node.ELEMENT_NODE)
            {
                synchronized (this)
                {
                    DOMUtils.serializeNodeToWriter(child, writer);
                }
            }
            child = child.getNextSibling();
        }
    }

    private void initStepsIfNecessary()
    {
        if (m_element == null || m_namedSteps != null)
        {
            return;
        }

        m_namedSteps = new HashMap();

        NodeList nl = m_element.getElementsByTagName("*");

        for (int sx = 0; sx < nl.getLength(); sx++)
        {
            Element elem = (Element) nl.item(sx);
            String name = elem.getAttribute("name").trim();
            if (!name.equals(""))
            {
                m_namedSteps.put(name, new XMLAndConfig(elem));
            }

        }
    }

    private void initializeXMLConfig(XMLAndConfig forMe)
    {
        //This method takes advantage of the fact that we do know that the
        //xml associated with forMe is a step
        Element elem = forMe.m_xml;
        String tagName = elem.getLocalName();
        IXMLConfig config = null;
        if (tagName.equalsIgnoreCase(STEP))
        {
            config = new XQStepConfig();
        }
        else
        {
            config = new XQBranchedStepConfig(tagName);
        }
        config.initFromXML(elem);
        forMe.m_config = config;
    }
}
