/*
 * Checks WSDL type and port type configurations. The first test writes a small schema to a
 * temporary file and binds a type config pointing at its URI. It then reopens the naming service
 * and asks the types factory for that config, which reports its target namespace, element, complex
 * and simple type names and description. It also checks one of the factory's predefined type sets.
 * The second test shows a type config keeps its location while the file is empty and reads the
 * schema later through a URL connection. The third writes a port type with three operations and
 * reads it back from its element.
 */
package com.bradetec.xqimpl.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bradetec.xqimpl.util.wsdl.WSDLTypesElement;
import com.bradetec.xqimpl.util.wsdl.WSDLTypesFactory;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.naming.InitialContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 16: WSDL types read from a schema, the types factory, and port types.
 */
public class WSDLTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A part names the WSDL type set it draws on and a type declared in that set.
     */
    private static XQMessagePartConfigHelper part(String wsdlType, String declared)
    {
        XQMessagePartConfigHelper part = new XQMessagePartConfigHelper();
        part.setWSDLTypeName(wsdlType);
        part.setDeclaredTypeName(declared);
        return part;
    }

    /**
     * Wraps a single part in a new message.
     */
    private static XQWSDLMessageConfigHelper message(XQMessagePartConfigHelper part)
    {
        XQWSDLMessageConfigHelper message = new XQWSDLMessageConfigHelper();
        message.getParts().add(part);
        return message;
    }

    @Test
    public void typesFromASchemaAndTheFactory() throws Exception
    {
        File xsd = tmp.newFile("orders.xsd");
        FileWriter w = new FileWriter(xsd);
        // Holds one top-level element, one complex type and one simple type, plus an annotation
        // that appears in none of the three lists.
        w.write("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:orders'>"
            + "<xs:element name='order'/><xs:complexType name='Order'/><xs:simpleType name='Id'>"
            + "<xs:restriction base='xs:string'/></xs:simpleType><xs:annotation/></xs:schema>");
        w.close();
        File store = new File(tmp.getRoot(), "store.xml");
        InitialContext ctx = NamingFixture.open(store);
        // The arguments are the name, location URI and description, as the getters below show.
        XQWSDLTypeConfig types = new XQWSDLTypeConfig("orders", xsd.toURI().toString(), "Orders");
        types.createElement("orders");
        ctx.bind("wsdlType/orders", types);
        ctx.close();

        ctx = NamingFixture.open(store);
        WSDLTypesElement found = WSDLTypesFactory.getInstance().lookupTypesElement(ctx, "orders");
        assertEquals("urn:orders", found.getTargetNamespace());
        assertEquals(Arrays.asList(new String[] { "order" }), found.getElements());
        assertEquals(Arrays.asList(new String[] { "Order" }), found.getComplexTypes());
        assertEquals(Arrays.asList(new String[] { "Id" }), found.getSimpleTypes());
        assertEquals("Orders", found.getDescription());
        // A type made with a location is an import, while one made with the empty constructor is
        // not.
        assertTrue(found.isImport());
        assertFalse(found.isPredefined());
        assertFalse(new XQWSDLTypeConfig().isImport());

        WSDLTypesElement soap = WSDLTypesFactory.getInstance().lookupTypesElement(ctx, "SOAP Encoding 1.1");
        assertTrue(soap.isPredefined());
        // Lookup by name returns the very instance held in the factory's predefined map, which has
        // four entries.
        assertSame(soap, WSDLTypesFactory.getInstance().getPredefinedTypes().get("SOAP Encoding 1.1"));
        assertEquals(4, WSDLTypesFactory.getInstance().getPredefinedTypes().size());
        ctx.close();
    }

    @Test
    public void aLocationThatCannotBeReadIsKeptAndReadAgain() throws Exception
    {
        // The file is still empty when the config is written, and the location is kept as given.
        File xsd = tmp.newFile("late.xsd");
        String url = xsd.toURI().toString();
        XQWSDLTypeConfig types = new XQWSDLTypeConfig("late", url, null);
        types.createElement("late");
        types.writeToDS();
        XQWSDLTypeConfig read = new XQWSDLTypeConfig();
        read.initFromDS(types.getElement());
        assertEquals(url, read.getLocationURI());

        long modified = xsd.lastModified();
        FileWriter w = new FileWriter(xsd);
        w.write("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:late'/>");
        w.close();
        // Even with the old modification time put back, refreshFromURL returns true and reads the
        // new namespace.
        xsd.setLastModified(modified);
        assertTrue(read.refreshFromURL(xsd.toURI().toURL().openConnection()));
        assertEquals("urn:late", read.getTargetNamespace());
    }

    @Test
    public void aPortTypeKeepsItsOperationsAndTheTypesTheyUse() throws Exception
    {
        XQOperationConfigHelper oneway = new XQOperationConfigHelper();
        oneway.setName("notify");
        oneway.setInputMessage(message(part("orders", "Order")));
        XQOperationConfigHelper call = new XQOperationConfigHelper();
        call.setName("place");
        call.setInputMessage(message(part("orders", "Order")));
        call.setOutputMessage(message(part("XML Schema 2001", "string")));
        // Fault messages are parts added straight to the list, not wrapped in a message.
        call.getFaultMessages().add(part("faults", "Fault"));
        XQWSDLPortTypeConfig portType = new XQWSDLPortTypeConfig("ordering", "Ordering");
        portType.createElement("ordering");
        portType.setOperation(oneway);
        portType.setOperation(call);
        // ping has no messages and reads back with a null input.
        XQOperationConfigHelper ping = new XQOperationConfigHelper();
        ping.setName("ping");
        portType.setOperation(ping);
        portType.writeToDS();

        XQWSDLPortTypeConfig read = new XQWSDLPortTypeConfig();
        read.initFromDS(portType.getElement());
        // Types used are gathered from input, output and fault parts across all operations, and
        // orders appears only once.
        assertEquals(new HashSet(Arrays.asList(new String[] { "orders", "XML Schema 2001", "faults" })),
            read.getWSDLTypesUsed());
        List operations = read.getOperations();
        assertEquals(3, operations.size());
        // indexOf locates read-back operations through the originals, so an operation compares
        // equal across a write and a read.
        assertNull(((XQOperationConfigHelper) operations.get(operations.indexOf(ping))).getInputMessage());
        XQOperationConfigHelper placed = (XQOperationConfigHelper) operations.get(operations.indexOf(call));
        // place has an output, so it is not oneway, whereas notify has only an input and is.
        assertFalse(placed.isOneway());
        assertEquals("Fault", ((XQMessagePartConfigHelper) placed.getFaultMessages().get(0)).getDeclaredTypeName());
        assertTrue(((XQOperationConfigHelper) operations.get(operations.indexOf(oneway))).isOneway());
    }
}
