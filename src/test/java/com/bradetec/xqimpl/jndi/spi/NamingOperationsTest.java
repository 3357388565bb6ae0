/*
 * Tests the naming service over a file-backed configuration store: binding, rebinding, unbinding,
 * listing and name parsing. Each test opens an InitialContext through NamingFixture on a fresh
 * store file. reopen closes that context and opens a new one on the same file, so later lookups
 * read what the store kept. Helpers build a service config with a type, or a file config loaded as
 * text from a temporary file. Tests also cover the service that binding a process creates, and the
 * removal of a project's directory when its .xprj file is unbound.
 */
package com.bradetec.xqimpl.jndi.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.xqimpl.config.NamingFixture;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQFileConfig;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQServiceConfig;

import java.io.File;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs 5 and 6: listing, binding, rebinding and unbinding through the naming service.
 */
public class NamingOperationsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File m_store;
    private InitialContext m_ctx;

    @Before
    public void open() throws Exception
    {
        // newFile reserves a unique path; deleting the file means the store does not exist when
        // the fixture first opens it.
        m_store = tmp.newFile("store.xml");
        m_store.delete();
        m_ctx = NamingFixture.open(m_store);
    }

    @After
    public void close() throws Exception
    {
        m_ctx.close();
    }

    /**
     * The new context is kept in m_ctx, so the After method closes the latest context rather than
     * one already closed.
     */
    private InitialContext reopen() throws Exception
    {
        m_ctx.close();
        return m_ctx = NamingFixture.open(m_store);
    }

    private static XQServiceConfig service(String name, String type)
    {
        XQServiceConfig s = new XQServiceConfig();
        s.createElement(name);
        s.setServiceType(type);
        return s;
    }

    /**
     * The config is named by its path under the file context, and its content is loaded from the
     * temporary file in TEXT mode.
     */
    private XQFileConfig file(String name, String text) throws Exception
    {
        File f = tmp.newFile();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        XQFileConfig cfg = new XQFileConfig(name);
        cfg.initFromFile(f.getPath(), XQFileConfig.TEXT);
        return cfg;
    }

    /**
     * Only the names are gathered, into a set, so the tests never depend on the order in which the
     * enumeration returns them.
     */
    private static Set names(NamingEnumeration e) throws Exception
    {
        Set names = new HashSet();
        while (e.hasMore())
            names.add(((NameClassPair) e.next()).getName());
        return names;
    }

    @Test
    public void listsATypeContextAndTheRoot() throws Exception
    {
        m_ctx.bind("service/a", service("a", "T"));
        m_ctx.bind("service/b", service("b", "T"));
        NamingEnumeration e = reopen().list("service");
        // The first pair is taken apart to check its class name, and is then added back so that
        // the set compares to exactly {a, b}.
        NameClassPair first = (NameClassPair) e.next();
        assertEquals(XQServiceConfig.class.getName(), first.getClassName());
        Set services = names(e);
        services.add(first.getName());
        assertEquals(new HashSet(java.util.Arrays.asList(new String[] { "a", "b" })), services);

        // The root lists the service, process and license contexts even though only services were
        // bound.
        Set root = names(m_ctx.list(""));
        assertTrue(root.toString(), root.contains("service") && root.contains("process") && root.contains("license"));
    }

    @Test
    public void listingKeepsASubcontextWithCapitalsInItsName() throws Exception
    {
        // Binding below Orders creates a subcontext that is listed as "orders" in lower case,
        // while lookups with the original capitals still find it.
        m_ctx.bind("file/Orders/a.txt", file("Orders/a.txt", "A"));
        Context orders = (Context) m_ctx.lookup("file/Orders");
        assertTrue(names(m_ctx.list("file")).contains("orders"));
        // Two lookups of the same subcontext return the very same Context object.
        assertSame(orders, m_ctx.lookup("file/Orders"));
    }

    @Test
    public void theNameParserTrimsBlanksAroundComponents() throws Exception
    {
        NameParser parser = m_ctx.getNameParser("");
        // Blanks around each component are dropped, so " service / s1 " parses equal to
        // "service/s1".
        assertEquals(parser.parse("service/s1"), parser.parse(" service / s1 "));
    }

    @Test
    public void bindRebindAndUnbind() throws Exception
    {
        m_ctx.bind("service/s1", service("s1", "T1"));
        try
        {
            // A second bind under a taken name throws NameAlreadyBoundException instead of
            // replacing the entry.
            m_ctx.bind("service/s1", service("s1", "T1"));
            fail("bound a name twice");
        }
        catch (javax.naming.NameAlreadyBoundException expected)
        {
        }
        XQServiceConfig changed = (XQServiceConfig) reopen().lookup("service/s1");
        changed.setServiceType("T2");
        // rebind replaces the stored entry, and reading it after reopen shows the change reached
        // the store.
        m_ctx.rebind("service/s1", changed);
        assertEquals("T2", ((XQServiceConfig) reopen().lookup("service/s1")).getServiceType());

        m_ctx.unbind("service/s1");
        try
        {
            // After unbind the name is gone from the store, so the lookup on a fresh context
            // throws NameNotFoundException.
            reopen().lookup("service/s1");
            fail("an unbound name was found");
        }
        catch (NameNotFoundException expected)
        {
        }
    }

    @Test
    public void aProcessWithAnEntryEndpointGetsItsService() throws Exception
    {
        XQProcessConfig p = new XQProcessConfig();
        p.createElement("p1");
        p.setEntryEndpoint("p1.entry");
        // Binding a process that has an entry endpoint also creates a service of the same name, of
        // type BPEType, that carries the endpoint and a process parameter holding the process
        // name.
        m_ctx.bind("process/p1", p);
        XQServiceConfig s = (XQServiceConfig) reopen().lookup("service/p1");
        assertEquals("BPEType", s.getServiceType());
        assertEquals("p1.entry", s.getEntryEndpoint());
        assertEquals("p1", s.getParameters().getParameter("process", 1));
        p.setEntryEndpoint("p1.entry2");
        // Rebinding the process updates the derived service's endpoint and keeps its name.
        m_ctx.rebind("process/p1", p);
        s = (XQServiceConfig) reopen().lookup("service/p1");
        assertEquals("p1", s.getName());
        assertEquals("p1.entry2", s.getEntryEndpoint());

        m_ctx.unbind("process/p1");
        XQConfigManager manager = XQConfigManager.getInstance(NamingFixture.env(m_store));
        // The store is queried directly through the config manager to show that unbinding the
        // process also removed its service element.
        assertFalse(manager.doesElementExist("p1", "service"));
    }

    @Test
    public void unbindingAProjectFileDeletesItsDirectory() throws Exception
    {
        m_ctx.bind("file/Orders.xprj", file("Orders.xprj", "<project/>"));
        m_ctx.bind("file/Orders/a.txt", file("Orders/a.txt", "A"));
        m_ctx.bind("file/Orders/in/b.txt", file("Orders/in/b.txt", "B"));
        // The store matches paths ignoring case, as the naming service lower-cases directories.
        assertEquals("A", ((XQFileConfig) reopen().lookup("file/orders/a.txt")).getData());
        // Unbinding the .xprj file removes the Orders directory along with its in subdirectory and
        // the files inside them.
        m_ctx.unbind("file/Orders.xprj");
        XQConfigManager manager = XQConfigManager.getInstance(NamingFixture.env(m_store));
        assertTrue(manager.listSubdirectories("file").isEmpty());
        assertTrue(manager.listElementsName("file").isEmpty());
        // The file context no longer lists orders either.
        assertFalse(names(m_ctx.list("file")).contains("orders"));
    }
}
