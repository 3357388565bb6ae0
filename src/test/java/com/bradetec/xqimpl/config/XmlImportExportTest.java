/*
 * Imports configurations from XML with validation, exports them with serializeToXML and imports
 * the export again. load creates an empty config of the named kind, imports the text and reads the
 * values out of the resulting element. roundTrip adds an export, a second import and a check that
 * the second export equals the first. Shared fragments for parameters and for parameter
 * definitions are spliced into several kinds, and assertParams and assertValid check their values
 * after each round trip. Later tests cover an element dump, a port type loaded from a file, and
 * documents that validation or the namespace check must refuse.
 */
package com.bradetec.xqimpl.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.common.EngineUtils;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQValidatingParams;
import com.bradetec.xqimpl.util.XQValidatingParamsInfo;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Job 7: configurations imported from XML validated against the schemas in schema/, exported with
 * serializeToXML and imported again.
 */
public class XmlImportExportTest
{
    /**
     * Every imported document uses this namespace, and XQ declares it under the xq prefix for the
     * snippets below.
     */
    private static final String NS = IConfigConstants.NAMESPACE_URI;
    private static final String XQ = " xmlns:xq='" + NS + "'";
    /**
     * Three parameter forms: a string value, an XML value holding an element tree, and a string
     * given only as a url reference.
     */
    private static final String PARAMS = "<xq:params><xq:stringParam name='p1'>v1</xq:stringParam>"
        + "<xq:xmlParam name='p2'><a><b/></a></xq:xmlParam>"
        + "<xq:stringParam name='p3' url='sonicfs:///f'/></xq:params>";
    /**
     * v1 is required and has a default marked not editable, while v2 is optional with no default.
     */
    private static final String VALID = "<xq:stringParam name='v1' required='true'>"
        + "<xq:default edittable='false' editAsRef='false'>d1</xq:default></xq:stringParam>"
        + "<xq:xmlParam name='v2' required='false'/>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setHome()
    {
        // Set before every test and cleared after it, so the property does not carry over into
        // other test classes.
        System.setProperty("com.bradetec.xq.home", System.getProperty("user.dir"));
    }

    @After
    public void clearHome()
    {
        System.clearProperty("com.bradetec.xq.home");
    }

    /** Imports xml, validated, as a new configuration of the type and reads its values. */
    private static XQConfiguration load(String type, String xml) throws XQConfigurationException
    {
        // The config class is chosen from the kind name.
        XQConfiguration c = (XQConfiguration) XQConfigHelper.createConfigObject(type);
        // true turns validation on; initFromDS then reads the imported element's values into the
        // fields the getters return.
        c.initFromXMLString(null, xml, true);
        c.initFromDS(c.getElement());
        return c;
    }

    /** Imports xml, exports it, imports the export and checks that it exports the same again. */
    private static XQConfiguration roundTrip(String type, String xml) throws XQConfigurationException
    {
        // Comparing two exports, rather than the input with an export, allows the first export to
        // reformat the text, while any value lost by the second import still shows up as a
        // difference.
        String out = load(type, xml).serializeToXML();
        XQConfiguration back = load(type, out);
        assertEquals(out, back.serializeToXML());
        return back;
    }

    private static void assertParams(XQParameters p)
    {
        assertEquals("v1", p.getParameter("p1", 1));
        // p2 comes back as a DOM element whose tree still holds the nested b.
        assertEquals(1, ((Element) p.getParameterObject("p2", 2)).getElementsByTagName("b").getLength());
        // p3 has no value, only its url reference, which getInfo exposes as the ref.
        assertEquals("sonicfs:///f", p.getInfo("p3", 1).getRef());
    }

    private static void assertValid(XQValidatingParams p)
    {
        // Definitions read back as validating info objects that carry the required flag, the
        // editable flag and the default value.
        XQValidatingParamsInfo v1 = (XQValidatingParamsInfo) p.getInfo("v1", 1);
        assertTrue(v1.isRequired());
        assertFalse(v1.isEditable());
        assertEquals("d1", v1.getValue());
        assertFalse(((XQValidatingParamsInfo) p.getInfo("v2", 2)).isRequired());
    }

    private static void assertRefused(XQConfiguration c, String xml)
    {
        // With validation on, any refused document must surface as XQConfigurationException.
        try {
            c.initFromXMLString(null, xml, true);
            fail("imported: " + xml);
        } catch (XQConfigurationException expected) {
        }
    }

    @Test
    public void serviceAndProcessComeBackWithTheirValues() throws Exception
    {
        // The service uses an entry endpoint, exit list, interceptors, fault and reject addresses,
        // params and a WSDL url.
        XQServiceConfig s = (XQServiceConfig) roundTrip("service", "<xq:service" + XQ
            + " name='s1' type_ref='T'><xq:entry_ref>in</xq:entry_ref><xq:exitEndpoint_list>"
            + "<xq:exitEndpoint type='service' endpoint_ref='x'/></xq:exitEndpoint_list><xq:interceptor_list>"
            + "<xq:interceptor interceptorService_ref='i1'/></xq:interceptor_list>"
            + "<xq:faultEndpoint type='ENDPOINT' endpoint_ref='f'/><xq:rejectEndpoint endpoint_ref='r' type='process'/>"
            + PARAMS + "<xq:wsdlUrl>http://w</xq:wsdlUrl></xq:service>");
        assertEquals("s1", s.getName());
        assertEquals("T", s.getServiceType());
        assertEquals("in", s.getEntryEndpoint());
        assertEquals(Arrays.asList("i1"), s.getInterceptorServices());
        // Each address equals one built from its endpoint_ref and the XQAddress constant for its
        // type attribute.
        assertEquals(new EngineUtils.AddressImpl("x", XQAddress.SERVICE), s.getExitEndpoints().iterator().next());
        assertEquals(new EngineUtils.AddressImpl("f", XQAddress.ENDPOINT), s.getFaultEndpoint());
        assertEquals(new EngineUtils.AddressImpl("r", XQAddress.PROCESS), s.getRejectedMessageEndpoint());
        assertParams(s.getParameters());
        assertEquals("http://w", s.getWSDLUrl());

        // An unprefixed itinerary keeps the configuration namespace in the export.
        XQProcessConfig p = (XQProcessConfig) roundTrip("process", "<process xmlns='" + NS
            + "' name='p1' qualityOfService='BEST_EFFORT' timeToLive='5' entry_ref='in'>"
            + "<faultEndpoint type='endpoint' endpoint_ref='f'/><itinerary>"
            + "<step name='st' endpoint_ref='x' type='ENDPOINT'><params>"
            + "<stringParam name='q'>1</stringParam></params></step></itinerary>"
            + "<trackingDetails trackingLevel='2'><eventEndpoint type='endpoint' endpoint_ref='ev'/>"
            + "<idGenerator class='G'/></trackingDetails><wsdlUrl>http://w</wsdlUrl></process>");
        assertEquals("BEST_EFFORT", p.getQOS());
        // The timeToLive attribute reads back as the int 5.
        assertEquals(5, p.getTimeToLive());
        assertEquals("in", p.getEntryEndpoint());
        assertEquals("http://w", p.getWSDLUrl());
        assertEquals("f", p.getFaultEndpoint().getName());
        assertEquals(2, p.getTrackingDetails().getTrackingLevel());
        assertEquals("ev", p.getTrackingDetails().getEventEndpoint().getName());
        assertEquals(NS, p.getItineraryElement().getNamespaceURI());

        // A step's inline parameter keeps its value when written out again.
        XQStepConfig step = (XQStepConfig) p.getItinerary().getStep();
        assertEquals("st", step.getName());
        // Copying step st's inline params into the service and exporting the service shows that q
        // survives serialization.
        p.setCurrentParameters(step);
        s.setParameters(p.getCurrentParameters());
        XQServiceConfig back = (XQServiceConfig) load("service", s.serializeToXML());
        assertEquals("1", back.getParameters().getParameter("q", 1));

        // The export takes the itinerary as it stands after a change.
        p.getItinerary().initFromXML(DOMUtils.getDocumentBuilder().parse(new InputSource(new StringReader(
            "<itinerary xmlns='" + NS + "'><step name='st2' endpoint_ref='y'/></itinerary>"))).getDocumentElement());
        p = (XQProcessConfig) load("process", p.serializeToXML());
        assertEquals("st2", ((XQStepConfig) p.getItinerary().getStep()).getName());

        // A named exit endpoint is an item of the list, not the service itself.
        s = (XQServiceConfig) load("service", "<xq:service" + XQ + " name='s2'><xq:exitEndpoint_list>"
            + "<xq:exitEndpoint type='service' endpoint_ref='x' name='x'/></xq:exitEndpoint_list></xq:service>");
        // The name attribute on the exit endpoint does not replace the service's own name, s2.
        assertEquals("s2", s.getName());
        assertEquals(new EngineUtils.AddressImpl("x", XQAddress.SERVICE), s.getExitEndpoints().iterator().next());
    }

    @Test
    public void stringDumpWritesAttributesAndChildren() throws Exception
    {
        // Attributes come out sorted by name, x before y, in double quotes with < escaped again,
        // and the empty b is written as an open and close pair.
        assertEquals("<a x=\"1\" y=\"&lt;\">t<b></b></a>", XQConfigHelper.stringDump(DOMUtils.getDocumentBuilder()
            .parse(new InputSource(new StringReader("<a y='&lt;' x='1'>t<b/></a>")))));
    }

    @Test
    public void parameterHoldersComeBackWithTheirValues() throws Exception
    {
        XQParamsConfig pp = (XQParamsConfig) roundTrip("params",
            "<xq:params" + XQ + " name='pp'" + PARAMS.substring(10));
        assertEquals("pp", pp.getName());
        assertParams(pp.getParameters());

        XQEndpointConfig e = (XQEndpointConfig) roundTrip("endpoint", "<xq:endpoint" + XQ
            + " name='e1' qualityOfService='EXACTLY_ONCE' type_ref='ET' connection_ref='c1'>"
            + PARAMS + "<xq:wsdlUrl>http://w</xq:wsdlUrl></xq:endpoint>");
        assertEquals("EXACTLY_ONCE", e.getQOS());
        assertEquals("ET", e.getEndpointType());
        assertEquals("c1", e.getConnection());
        assertParams(e.getParameters());
        assertEquals("http://w", e.getWSDLUrl());

        XQConnectionConfig c = (XQConnectionConfig) roundTrip("connection",
            "<xq:connection" + XQ + " name='c1' type_ref='CT'>" + PARAMS + "</xq:connection>");
        assertEquals("CT", c.getConnectionType());
        assertParams(c.getParameters());

        XQAccessorConfig a = (XQAccessorConfig) roundTrip("accessor",
            "<xq:accessor" + XQ + " name='a1' factoryClass='F'>" + PARAMS + "</xq:accessor>");
        assertEquals("F", a.getFactoryClass());
        assertParams(a.getParameters());

        // The container carries its connections, archive and classpath as attributes, and its
        // services hold one serviceApplication with two instances and the shared params.
        XQContainerConfig k = (XQContainerConfig) roundTrip("XQ_CONTAINER", "<xq:XQ_CONTAINER" + XQ
            + " name='k1' useIntraContainerMessaging='false' useForLookingGlass='true'"
            + " BusConnection='b' RoutingHttpConnection='r' ARCHIVE_NAME='a.car' CLASSPATH='cp'>"
            + "<xq:services><xq:serviceApplication name='sa1' Instances='2' service_ref='s1'>"
            + PARAMS + "</xq:serviceApplication></xq:services></xq:XQ_CONTAINER>");
        assertEquals("k1", k.getXQContainerName());
        assertFalse(k.useIntraContainer());
        assertTrue(k.useForLookingGlass());
        assertEquals("b", k.getJMSDefaultConnection());
        assertEquals("r", k.getHTTPDefaultConnection());
        XQServiceApplicationConfig app = k.getServiceApplication("sa1");
        // The Instances attribute reads back as the int 2.
        assertEquals(2, app.getInstances());
        assertEquals("s1", app.getServiceName());
        assertParams(app.getParameters());
    }

    @Test
    public void typesComeBackWithTheirValues() throws Exception
    {
        // A service type has two definition sets: init, checked by assertValid, and runtime, which
        // holds r1.
        XQServiceTypeConfig st = (XQServiceTypeConfig) roundTrip("serviceType", "<xq:serviceType"
            + XQ + " name='st1' factoryClass='F'><xq:validParams><xq:init>" + VALID + "</xq:init>"
            + "<xq:runtime><xq:stringParam name='r1'/></xq:runtime></xq:validParams></xq:serviceType>");
        assertEquals("F", st.getClassname());
        assertValid(st.getParameters());
        assertTrue(st.getRuntimeParameters().containsParameter("r1", 1));

        XQEndpointTypeConfig et = (XQEndpointTypeConfig) roundTrip("endpointType", "<xq:endpointType"
            + XQ + " name='et1' messageAdapterJarURI='j' messageAdapterClass='M'><xq:validParams>"
            + VALID + "</xq:validParams></xq:endpointType>");
        assertEquals("j", et.getMessageAdapterJarURI());
        assertEquals("M", et.getMessageAdapterClassname());
        assertValid(et.getParameters());

        XQConnectionTypeConfig ct = (XQConnectionTypeConfig) roundTrip("connectionType",
            "<xq:connectionType" + XQ + " name='ct1'><xq:jcaDeploymentInfo rarFileURI='r'"
            + " deploymentDescriptorLocation='d' jcaSpecVersion='1.5'/><xq:validParams>" + VALID
            + "</xq:validParams></xq:connectionType>");
        // The JCA deployment info reads back as a separate object with its three attributes.
        assertEquals("r", ct.getJCADeployment().getRARFileURI());
        assertEquals("d", ct.getJCADeployment().getDDLocation());
        assertEquals("1.5", ct.getJCADeployment().getSpecVersion());
        assertValid(ct.getParameters());
    }

    @Test
    public void wsdlConfigurationsComeBackWithTheirValues() throws Exception
    {
        // The WSDL type reads the schema at its url on import.
        String url = new File("schema/rule.xsd").toURI().toString();
        // The url points at a schema file in schema/ under the working directory, and the import
        // reads it, so the target namespace is known without a refresh.
        XQWSDLTypeConfig w = (XQWSDLTypeConfig) roundTrip("wsdlType",
            "<xq:wsdlType" + XQ + " name='w1' url='" + url + "'/>");
        assertEquals(url, w.getLocationURI());
        assertEquals("http://www.bradetec.com/rule", w.getTargetNamespace());

        // The port type goes through a file, imported with validation by default.
        String xml = load("wsdlPortType", "<xq:wsdlPortType" + XQ + " name='pt1' description='d'"
            + " url='u'><xq:operations><xq:oneway name='o1'><xq:input><xq:part_list><xq:part"
            + " wsdlTypeName='A' declaredTypeName='a'/></xq:part_list></xq:input></xq:oneway>"
            + "<xq:requestResponse name='o2'><xq:input><xq:part_list/></xq:input><xq:output>"
            + "<xq:part_list><xq:part wsdlTypeName='B' declaredTypeName='b'/></xq:part_list>"
            + "</xq:output><xq:fault_list><xq:part wsdlTypeName='C' declaredTypeName='c'/>"
            + "</xq:fault_list></xq:requestResponse></xq:operations></xq:wsdlPortType>")
            .serializeToXML();
        File f = tmp.newFile("portType.xml");
        Files.write(f.toPath(), xml.getBytes("UTF-8"));
        XQWSDLPortTypeConfig pt = new XQWSDLPortTypeConfig();
        // initFromDSFile reads that file and initFromDS fills the fields, after which a re-export
        // must equal the exported text.
        pt.initFromDSFile(f.getPath());
        pt.initFromDS(pt.getElement());
        assertEquals(xml, pt.serializeToXML());
        assertEquals("d", pt.getDescription());
        assertEquals("u", pt.getURL());
        assertEquals(2, pt.getOperations().size());
        for (Iterator i = pt.getOperations().iterator(); i.hasNext();) {
            XQOperationConfigHelper op = (XQOperationConfigHelper) i.next();
            // Only o1 is oneway.
            assertEquals(op.getName().equals("o1"), op.isOneway());
        }
        // Types are gathered from input, output and fault parts: A, B and C.
        assertEquals(new HashSet(Arrays.asList("A", "B", "C")), pt.getWSDLTypesUsed());
    }

    @Test
    public void refusesElementsTheSchemaDoesNotAllow() throws Exception
    {
        String addresses = "<xq:exitEndpoint_list><xq:exitEndpoint type='ENDPOINT' endpoint_ref='x'/>"
            + "</xq:exitEndpoint_list><xq:faultEndpoint type='ENDPOINT' endpoint_ref='f'/>";
        // Loaded with validation, this document is accepted with its fault address and one-item
        // exit list.
        XQServiceConfig s = (XQServiceConfig) load("service",
            "<xq:service" + XQ + " name='s'>" + addresses + "</xq:service>");
        assertEquals("f", s.getFaultEndpoint().getName());
        assertEquals(1, s.getExitEndpoints().size());

        // Without validation the unknown child is taken in; with it, the document is refused.
        String bogus = "<xq:service" + XQ + " name='s'>" + addresses + "<xq:bogus/></xq:service>";
        // With validation off, the unknown child is taken in and no exception is thrown.
        new XQServiceConfig().initFromXMLString(null, bogus, false);
        assertRefused(new XQServiceConfig(), bogus);
        // The service and endpoint documents above accept wsdlUrl, but a connection document with
        // it is refused.
        assertRefused(new XQConnectionConfig(),
            "<xq:connection" + XQ + " name='c'><xq:wsdlUrl>u</xq:wsdlUrl></xq:connection>");
        // A service config given an endpoint document is refused.
        assertRefused(new XQServiceConfig(), "<xq:endpoint" + XQ + " name='s'/>");
        // A parameter definition without its required flag could not be read back.
        assertRefused(new XQEndpointTypeConfig(), "<xq:endpointType" + XQ + " name='et'><xq:validParams>"
            + "<xq:stringParam name='v'><xq:default>d</xq:default></xq:stringParam></xq:validParams></xq:endpointType>");
    }

    @Test
    public void refusesDocumentsOutsideTheConfigurationNamespace()
    {
        // With validation on, a document with no namespace is refused.
        assertRefused(new XQServiceConfig(), "<service name='s'/>");
        try {
            // Unlike the unknown child, a missing namespace is refused even with validation off.
            new XQServiceConfig().initFromXMLString(null, "<service name='s'/>", false);
            fail("imported a document with no namespace");
        } catch (XQConfigurationException expected) {
        }
        // A namespace other than the configuration's is refused as well.
        assertRefused(new XQServiceConfig(), "<x:service xmlns:x='urn:other' name='s'/>");
    }
}
