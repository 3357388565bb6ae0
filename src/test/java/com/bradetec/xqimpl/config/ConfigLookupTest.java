/*
 * Binds one configuration of each kind through the transient naming service, reopens the service
 * on the same store and checks that every value comes back on lookup. Further tests check three
 * things. refresh replaces a bound object's lists and itinerary with the ones rebound in its
 * place. A step's params_ref is resolved from the store of a container's component context. A WSDL
 * type read from that store keeps its schema location and element names. Each test gets its own
 * files from a temporary folder.
 */
package com.bradetec.xqimpl.config;

import static com.bradetec.xqimpl.config.ConfigFixture.bind;
import static com.bradetec.xqimpl.config.ConfigFixture.params;
import static com.bradetec.xqimpl.config.ConfigFixture.reopen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.common.EngineUtils;
import com.bradetec.xqimpl.util.DOMUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.Arrays;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Configurations bound through the naming service and looked up again (job 4), and the faults in
 * reading them back: process description, refresh, a step's params_ref, WSDL types in a container.
 */
public class ConfigLookupTest
{
    /**
     * Spliced into each XML snippet so that the xq prefix resolves.
     */
    private static final String XQ = "xmlns:xq='http://www.bradetec.com/sonicxq'";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String schemaUrl() throws Exception
    {
        // Writes a schema with one element, order, and returns its file URI. The WSDL type tests
        // expect "order" from it.
        File xsd = tmp.newFile("order.xsd");
        Writer w = new FileWriter(xsd);
        w.write("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:o'>"
            + "<xs:element name='order' type='xs:string'/></xs:schema>");
        w.close();
        return xsd.toURI().toString();
    }

    private static Element itinerary(String step, String params) throws Exception
    {
        // The params text is inserted raw and the step name is quoted with apostrophes, so neither
        // may break the XML.
        String text = "<xq:itinerary " + XQ + "><xq:step name='" + step + "' endpoint_ref='e1' type='ENDPOINT'>"
            + params + "</xq:step></xq:itinerary>";
        return DOMUtils.getDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
    }

    @Test
    public void everyTypeIsLookedUpWithItsValues() throws Exception
    {
        File store = new File(tmp.getRoot(), "store.xml");
        InitialContext ctx = NamingFixture.open(store);

        XQServiceConfig s = new XQServiceConfig();
        s.setServiceType("st1");
        s.setEntryEndpoint("s1.Entry");
        s.addExitEndpoint(new EngineUtils.AddressImpl("s1.Exit", XQAddress.ENDPOINT));
        s.setFaultEndpoint(new EngineUtils.AddressImpl("s1.Fault", XQAddress.ENDPOINT));
        s.getInterceptorServices().add("i1");
        s.setParameters(params("k", "v"));
        // The fixture's bind first gives the configuration an element named after the last part of
        // the path, here "s1".
        bind(ctx, "service/s1", s);

        XQProcessConfig p = new XQProcessConfig();
        p.setQOS("EXACTLY_ONCE");
        p.setDescription("orders");
        p.setItineraryElement(itinerary("a", ""));
        bind(ctx, "process/p1", p);

        XQFileConfig f = new XQFileConfig();
        f.setStringContents("hello");
        bind(ctx, "file/f1", f);

        XQContainerConfig c = new XQContainerConfig();
        c.setJMSDefaultConnection("jms1");
        c.setServiceApplication(ConfigFixture.app("app1"));
        bind(ctx, "XQ_CONTAINER/c1", c);

        XQEndpointConfig e = new XQEndpointConfig();
        e.setEndpointType("et1");
        e.setConnection("conn1");
        e.setParameters(params("k", "v"));
        bind(ctx, "endpoint/e1", e);

        XQConnectionConfig conn = new XQConnectionConfig();
        conn.setConnectionType("ct1");
        conn.setParameters(params("k", "v"));
        bind(ctx, "connection/conn1", conn);

        XQAccessorConfig acc = new XQAccessorConfig();
        acc.setFactoryClass("a.Accessor");
        acc.setParameters(params("k", "v"));
        bind(ctx, "accessor/acc1", acc);

        bind(ctx, "wsdlType/t1", new XQWSDLTypeConfig("t1", schemaUrl(), "orders"));

        bind(ctx, "wsdlPortType/pt1", new XQWSDLPortTypeConfig("pt1", "order port"));

        XQParamsConfig prm = new XQParamsConfig();
        prm.setParameters(params("k", "v"));
        bind(ctx, "params/prm1", prm);

        // These types have no writer of their own: their values come in as XML.
        XQServiceTypeConfig st = new XQServiceTypeConfig();
        // These are bound with ctx.bind directly, not the fixture's bind, which would first call
        // createElement.
        st.initFromXMLString(null, "<xq:serviceType " + XQ + " name='st1' factoryClass='a.Factory'/>", false);
        ctx.bind("serviceType/st1", st);
        XQEndpointTypeConfig et = new XQEndpointTypeConfig();
        et.initFromXMLString(null, "<xq:endpointType " + XQ + " name='et1' messageAdapterClass='a.Adapter'/>", false);
        ctx.bind("endpointType/et1", et);
        XQConnectionTypeConfig ct = new XQConnectionTypeConfig();
        ct.initFromXMLString(null, "<xq:connectionType " + XQ + " name='ct1'><xq:validParams>"
            + "<xq:stringParam name='k' required='true'/></xq:validParams></xq:connectionType>", false);
        ctx.bind("connectionType/ct1", ct);

        // From here on, every lookup is answered from what was written to the store file.
        ctx = reopen(ctx, store);
        s = (XQServiceConfig) ctx.lookup("service/s1");
        assertEquals("st1", s.getServiceType());
        assertEquals("s1.Entry", s.getEntryEndpoint());
        assertEquals(Arrays.asList("i1"), s.getInterceptorServices());
        // Type 1 is the type that the params fixture sets.
        assertEquals("v", s.getParameters().getParameter("k", 1));
        assertEquals("s1.Fault", s.getFaultEndpoint().getName());
        assertEquals("s1.Exit", ((XQAddress) s.getExitEndpoints().iterator().next()).getName());
        p = (XQProcessConfig) ctx.lookup("process/p1");
        assertEquals("EXACTLY_ONCE", p.getQOS());
        assertEquals("orders", p.getDescription());
        // getStep gives the itinerary's first step, "a".
        assertEquals("a", ((XQStepConfig) p.getItinerary().getStep()).getName());
        assertEquals("hello", ((XQFileConfig) ctx.lookup("file/f1")).getData());
        c = (XQContainerConfig) ctx.lookup("XQ_CONTAINER/c1");
        assertEquals("jms1", c.getJMSDefaultConnection());
        assertEquals(2, c.getServiceApplication("app1").getInstances());
        e = (XQEndpointConfig) ctx.lookup("endpoint/e1");
        assertEquals("conn1", e.getConnection());
        assertEquals("v", e.getParameters().getParameter("k", 1));
        conn = (XQConnectionConfig) ctx.lookup("connection/conn1");
        assertEquals("ct1", conn.getConnectionType());
        assertEquals("v", conn.getParameters().getParameter("k", 1));
        acc = (XQAccessorConfig) ctx.lookup("accessor/acc1");
        assertEquals("a.Accessor", acc.getFactoryClass());
        assertEquals("v", acc.getParameters().getParameter("k", 1));
        assertEquals("orders", ((XQWSDLTypeConfig) ctx.lookup("wsdlType/t1")).getDescription());
        assertEquals("order port", ((XQWSDLPortTypeConfig) ctx.lookup("wsdlPortType/pt1")).getDescription());
        assertEquals("v", ((XQParamsConfig) ctx.lookup("params/prm1")).getParameters().getParameter("k", 1));
        assertEquals("a.Factory", ((XQServiceTypeConfig) ctx.lookup("serviceType/st1")).getClassname());
        assertEquals("a.Adapter", ((XQEndpointTypeConfig) ctx.lookup("endpointType/et1")).getMessageAdapterClassname());
        // The declared stringParam appears with type 1.
        assertEquals(true, ((XQConnectionTypeConfig) ctx.lookup("connectionType/ct1")).getParameters().containsParameter("k", 1));
        try
        {
            // An unbound name raises NameNotFoundException rather than returning null.
            ctx.lookup("service/none");
            fail();
        }
        catch (NameNotFoundException expected)
        {
        }
        ctx.close();
    }

    @Test
    public void refreshReadsTheStoredListsAndItinerary() throws Exception
    {
        Hashtable env = NamingFixture.env(new File(tmp.getRoot(), "store.xml"));
        // The same environment, with REFRESH_CACHED_OBJECTS set, builds both the naming service
        // and the context the test uses.
        env.put("REFRESH_CACHED_OBJECTS", "true");
        new XQTransientNamingService(new InitialContext(env)).init();
        InitialContext ctx = new InitialContext(env);
        XQAddress exit = new EngineUtils.AddressImpl("x1", XQAddress.ENDPOINT);

        XQServiceConfig s = new XQServiceConfig();
        s.getInterceptorServices().add("i1");
        s.addExitEndpoint(exit);
        bind(ctx, "service/s1", s);
        assertEquals(Arrays.asList("i1"), ((XQServiceConfig) ctx.lookup("service/s1")).getInterceptorServices());
        XQServiceConfig s2 = new XQServiceConfig();
        s2.getInterceptorServices().add("i2");
        // The replacement gets an element under the same name, s1, before rebind puts it in place
        // of the first.
        s2.createElement("s1");
        ctx.rebind("service/s1", s2);
        // After refresh the first object holds only i2 and no exit endpoints, so the stored lists
        // replace the object's own lists rather than adding to them.
        s.refresh();
        assertEquals(Arrays.asList("i2"), s.getInterceptorServices());
        assertTrue(s.getExitEndpoints().isEmpty());

        XQProcessConfig p = new XQProcessConfig();
        p.setItineraryElement(itinerary("a", ""));
        p.addExitEndpoint(exit);
        bind(ctx, "process/p1", p);
        assertEquals("a", ((XQStepConfig) p.getItinerary().getStep()).getName());
        XQProcessConfig p2 = new XQProcessConfig();
        p2.setItineraryElement(itinerary("b", ""));
        p2.createElement("p1");
        ctx.rebind("process/p1", p2);
        // The itinerary is replaced in the same way: "a" becomes "b", and the exit added earlier
        // is gone.
        p.refresh();
        assertEquals("b", ((XQStepConfig) p.getItinerary().getStep()).getName());
        assertTrue(p.getExitEndpoints().isEmpty());
        ctx.close();
    }

    @Test
    public void stepParamsRefIsLookedUpInTheContainer() throws Exception
    {
        // The runtime keeps each configuration in an in-memory store, and the naming service reads
        // it through getConfiguration.
        ConfigFixture.Runtime runtime = new ConfigFixture.Runtime();
        XQParamsConfig prm = new XQParamsConfig();
        prm.setParameters(params("k", "v"));
        // Stored as prm1, the name that the step's params_ref gives.
        runtime.put("prm1", prm);
        XQProcessConfig p = new XQProcessConfig();
        p.setItineraryElement(itinerary("a", "<xq:params_ref>prm1</xq:params_ref>"));
        runtime.put("p1", p);
        XQTransientNamingService ns = new XQTransientNamingService(runtime, false);
        ns.init();
        try
        {
            // An InitialContext with no environment is answered by the service started just above.
            p = (XQProcessConfig) new InitialContext().lookup("process/p1");
            // Resolves the step's params_ref, prm1, to the stored params, so "k" reads as "v".
            p.setCurrentParameters((XQStepConfig) p.getItinerary().getStep());
            assertEquals("v", p.getCurrentParameters().getParameter("k", 1));
        }
        finally
        {
            // Closing in finally shuts the service down even when an assertion fails.
            ns.close();
        }
    }

    @Test
    public void wsdlTypeInTheContainerKeepsItsLocation() throws Exception
    {
        ConfigFixture.Runtime runtime = new ConfigFixture.Runtime();
        String url = schemaUrl();
        runtime.put("t1", new XQWSDLTypeConfig("t1", url, "orders"));
        XQTransientNamingService ns = new XQTransientNamingService(runtime, false);
        ns.init();
        try
        {
            XQWSDLTypeConfig t = (XQWSDLTypeConfig) new InitialContext().lookup("wsdlType/t1");
            // Read from the container, the type is an import. Its location is the stored URL, and
            // its elements are the one element the schema declares.
            assertTrue(t.isImport());
            assertEquals(url, t.getLocationURI());
            assertEquals(Arrays.asList("order"), t.getElements());
        }
        finally
        {
            ns.close();
        }
    }
}
