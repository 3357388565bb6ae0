/*
 * Checks the visitor chain from end to end. Factories are registered by class name, and the shared
 * chain builds visitors from the factories that were accepted. Each chain callback is forwarded in
 * order. createVisitor builds new visitors while clone shares the list. The static terminate
 * reaches the factory. Results come back through static fields because the test hands the chain
 * only the factory's class name.
 */
package com.bradetec.esb.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ESBVisitorChainTest
{
    /**
     * Shared by every visitor the factory makes. Each entry names a callback, and end also records
     * the process name from its params.
     */
    static final List calls = new ArrayList();
    static int visitorsMade;
    static boolean terminated;

    /** The visitor factory a deployment names in its configuration. */
    public static class RecordingFactory implements ESBVisitorFactory
    {
        public boolean initialize(HashMap params)
        {
            // Returns false on null params, which is what the second registration below passes.
            return params != null;
        }

        public ESBVisitor getVisitor()
        {
            visitorsMade++;
            return new ESBVisitor()
            {
                public void sendToJMS(Map p) { calls.add("sendToJMS"); }
                public void receivedFromJMS(Map p) { calls.add("receivedFromJMS"); }
                public void receivedFromEndpoint(Map p) { calls.add("receivedFromEndpoint"); }
                public void sentToEndpoint(Map p) { calls.add("sentToEndpoint"); }
                public void receivedByStep(Map p) { calls.add("receivedByStep"); }
                public void sentToIntracontainer(Map p) { calls.add("sentToIntracontainer"); }
                public void receivedFromIntracontainer(Map p) { calls.add("receivedFromIntracontainer"); }
                public void sentToStep(Map p) { calls.add("sentToStep"); }
                public void sentToWebService(Map p) { calls.add("sentToWebService"); }
                public void receivedFromWebService(Map p) { calls.add("receivedFromWebService"); }
                public void end(Map p) { calls.add("end:" + p.get(PARAM_PROCESS_NAME)); }
            };
        }

        public void terminate()
        {
            terminated = true;
        }
    }

    @Test
    public void registeredFactoriesGetEveryCallbackUntilTerminated()
    {
        String name = RecordingFactory.class.getName();
        // After these four calls the test expects one registered visitor. The second call passes
        // null params, the third names a class that does not exist and the fourth names a class
        // that is not a visitor factory.
        ESBVisitorChain.addVisitorFactory(name, new HashMap());
        ESBVisitorChain.addVisitorFactory(name, null);
        ESBVisitorChain.addVisitorFactory("no.such.Factory", new HashMap());
        ESBVisitorChain.addVisitorFactory("java.util.HashMap", new HashMap());

        ESBVisitorChain chain = ESBVisitorChain.getInstance();
        assertSame(chain, ESBVisitorChain.getInstance());
        assertEquals(1, chain.getRegisteredVisitors().size());
        Map params = new HashMap();
        params.put(ESBVisitor.PARAM_PROCESS_NAME, "p");
        chain.sendToJMS(params);
        chain.receivedFromJMS(params);
        chain.receivedFromEndpoint(params);
        chain.sentToEndpoint(params);
        chain.receivedByStep(params);
        chain.sentToIntracontainer(params);
        chain.receivedFromIntracontainer(params);
        chain.sentToStep(params);
        chain.sentToWebService(params);
        chain.receivedFromWebService(params);
        chain.end(params);
        // The list matches call for call, so each chain callback reached the one visitor exactly
        // once and in order. The entry "end:p" shows that end passes the caller's map through.
        assertEquals(Arrays.asList(new String[] {"sendToJMS", "receivedFromJMS", "receivedFromEndpoint",
            "sentToEndpoint", "receivedByStep", "sentToIntracontainer", "receivedFromIntracontainer",
            "sentToStep", "sentToWebService", "receivedFromWebService", "end:p"}), calls);

        ESBVisitorChain fresh = (ESBVisitorChain) chain.createVisitor();
        assertNotSame(chain.getRegisteredVisitors().get(0), fresh.getRegisteredVisitors().get(0));
        // clone keeps the same list object, unlike createVisitor above, whose chain holds a
        // different visitor.
        assertSame(chain.getRegisteredVisitors(), ((ESBVisitorChain) chain.clone()).getRegisteredVisitors());
        // The count covers every getVisitor call since the test began, not only the calls on the
        // lines above.
        assertEquals(3, visitorsMade);

        ESBVisitorChain.terminate();
        assertTrue(terminated);
    }
}
