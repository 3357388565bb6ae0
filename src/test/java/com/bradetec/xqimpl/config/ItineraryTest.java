/*
 * Navigates an itinerary parsed from XML: a plain step c, then a decision named route with two
 * branch itineraries, then a step d with inline parameters. The helper parses the text, hands the
 * root element to a process config and takes its itinerary, so each call yields a fresh itinerary
 * positioned at its first step. The tests move by address and by step name, and walk the remaining
 * steps with cdr. They also collect a decision's next addresses, load a step's inline parameters
 * into the process, and join itineraries with concat.
 */
package com.bradetec.xqimpl.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.common.EngineUtils;
import com.bradetec.xqimpl.util.DOMUtils;

import java.io.StringReader;
import java.util.HashSet;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Job 13: navigating a process's itinerary, and a step's inline parameters.
 */
public class ItineraryTest
{
    /**
     * The decision's first branch holds e and then l, and the second holds only w. Step l has no
     * type attribute, and its address later reads back with type "endpoint".
     */
    private static final String ITINERARY = "<itinerary>"
        + "<step endpoint_ref='check' type='service' name='c'/>"
        + "<decision name='route'>"
        + "<itinerary><step endpoint_ref='east' type='service' name='e'/><step endpoint_ref='log' name='l'/></itinerary>"
        + "<itinerary><step endpoint_ref='west' type='process' name='w'/></itinerary>"
        + "</decision>"
        + "<step endpoint_ref='done' name='d'><params><stringParam name='x'>1</stringParam></params></step>"
        + "</itinerary>";

    private static XQItineraryConfig itinerary(String xml) throws Exception
    {
        Element e = DOMUtils.getDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        XQProcessConfig process = new XQProcessConfig();
        process.setItineraryElement(e);
        return process.getItinerary();
    }

    private static XQAddress address(String name, String type, String step)
    {
        return new EngineUtils.AddressImpl(name, type, step);
    }

    private static String stepName(XQItineraryConfig it)
    {
        return ((XQStepConfig) it.getStep()).getName();
    }

    @Test
    public void stepsBranchesAndNamedSteps() throws Exception
    {
        XQItineraryConfig it = itinerary(ITINERARY);
        // The checks here and on rest show that step type 0 is a plain step and 1 is a decision.
        assertEquals(0, it.getStepType());
        assertTrue(it.moveToFirstStep(address("check", "service", "c")));
        // An address must match on type as well as on name and step, so the same name with type
        // endpoint is not found.
        assertFalse(it.moveToFirstStep(address("check", "endpoint", "c")));

        // cdr returns the itinerary after the current step and leaves it positioned at c.
        XQItineraryConfig rest = it.cdr();
        assertEquals("c", stepName(it));
        assertEquals(1, rest.getStepType());
        HashSet next = new HashSet();
        next.add(address("east", "service", "e"));
        next.add(address("west", "process", "w"));
        // A decision's next addresses are the first step of each branch, e and w, and do not
        // include l.
        assertEquals(next, rest.getNextAddresses());
        assertEquals("route", ((XQBranchedStepConfig) rest.getStep()).getName());
        // Moving by address enters the second branch, and cdr from w continues with d, the step
        // after the decision.
        assertTrue(rest.moveToFirstStep(address("west", "process", "w")));
        assertEquals("w", stepName(rest));
        assertEquals("d", stepName(rest.cdr()));
        // Looking up e by name from this position returns null.
        assertNull(rest.getNamedStep("e"));

        it = itinerary(ITINERARY);
        // moveToStep finds l inside the first branch, and cdr from there also continues with d.
        assertTrue(it.moveToStep("l"));
        assertEquals("l", stepName(it));
        assertEquals(address("log", "endpoint", "l"), ((XQStepConfig) it.getStep()).getAddress());
        assertEquals("d", stepName(it.cdr()));
        assertFalse(it.moveToStep("nowhere"));
        try
        {
            // Naming a decision step throws IllegalArgumentException, whereas an unknown name only
            // returns false.
            itinerary(ITINERARY).moveToStep("route");
            fail("moved to a decision step by name");
        }
        catch (IllegalArgumentException expected)
        {
        }
    }

    @Test
    public void inlineParametersOfAStep() throws Exception
    {
        XQProcessConfig process = new XQProcessConfig();
        XQItineraryConfig it = itinerary(ITINERARY);
        assertTrue(it.moveToStep("d"));
        // Makes step d's inline params the process's current parameters, where x reads back as
        // "1".
        process.setCurrentParameters((XQStepConfig) it.getNamedStep("d"));
        assertEquals("1", process.getCurrentParameters().getParameter("x", 1));
    }

    @Test
    public void concatAppendsSteps() throws Exception
    {
        XQItineraryConfig empty = itinerary("<itinerary/>");
        // Concatenating onto an empty itinerary makes the appended first step, a, the current one.
        empty.concat(itinerary("<itinerary><step endpoint_ref='a' name='a'/><step endpoint_ref='b' name='b'/></itinerary>"));
        assertFalse(empty.isEmpty());
        assertEquals("a", stepName(empty));

        XQItineraryConfig it = itinerary("<itinerary><step endpoint_ref='x' name='x'/></itinerary>");
        it.concat(itinerary("<itinerary><step endpoint_ref='y' name='y'/></itinerary>"));
        // After concat, the appended step y is found by name and follows x.
        assertEquals("y", ((XQStepConfig) it.getNamedStep("y")).getName());
        assertEquals("y", stepName(it.cdr()));
    }
}
