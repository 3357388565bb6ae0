/*
 * Exercises the configuration manager directly against a store file kept in a temporary folder.
 * Before each test, connect gets the manager for that store and points its directory proxy at the
 * file for domain Domain1. It then writes one service, s1 of type T1, under the "service" kind, so
 * every test starts with exactly that element. The tests check existence, export, emptied copies,
 * lookups, directory creation and deletion, and listings by kind, and close releases the manager
 * after each one.
 */
package com.bradetec.xqimpl.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.mf.common.config.IElement;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 10: direct store management through XQConfigManager.
 */
public class ConfigManagerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by setup, tests and teardown, and reassigned before every test.
     */
    private XQConfigManager m_manager;

    @Before
    public void connect() throws Exception
    {
        File store = new File(tmp.getRoot(), "store.xml");
        m_manager = XQConfigManager.getInstance(NamingFixture.env(store));
        // The proxy is set before writeComponentToDS stores anything through the manager.
        m_manager.setDirectoryProxy(store.getPath(), null, null, "Domain1");
        XQServiceConfig s = new XQServiceConfig();
        s.createElement("s1");
        s.setServiceType("T1");
        s.setEntryEndpoint("in");
        // writeToDS runs before the component goes to the manager, and the export check below
        // finds T1 in the stored element.
        s.writeToDS();
        m_manager.writeComponentToDS(s, "s1", "service");
    }

    @After
    public void close() throws Exception
    {
        m_manager.close();
    }

    @Test
    public void existsExportAndEmptiedElement() throws Exception
    {
        assertTrue(m_manager.doesElementExist("s1", "service"));
        assertFalse(m_manager.doesElementExist("s2", "service"));
        // Export is addressed by store path, and the "service" kind lives under /xqServices, as
        // the name attribute in the output shows.
        String xml = m_manager.generateExportData("/xqServices/s1");
        assertTrue(xml, xml.contains("name=\"/xqServices/s1\"") && xml.contains(">T1<"));

        // The emptied element keeps its identity name but has no attributes, while the lookup
        // after it still returns type T1, so the stored s1 is left as it was.
        IElement emptied = m_manager.getEmptiedElement("s1", "service");
        assertTrue(emptied.getAttributes().getAttributes().isEmpty());
        assertEquals("/xqServices/s1", emptied.getIdentity().getName());
        assertEquals("T1", ((XQServiceConfig) m_manager.lookup("s1", "service")).getServiceType());
    }

    @Test
    public void directoriesAndTheirListings() throws Exception
    {
        m_manager.createDirectory("/xqServices/group");
        // listElementsName maps each element name to its configuration class name, and the new
        // subdirectory is not counted among the elements, so the size stays 1.
        assertEquals(XQServiceConfig.class.getName(), m_manager.listElementsName("service").get("s1"));
        assertEquals(1, m_manager.listElementsName("service").size());
        assertTrue(m_manager.listSubdirectories("service").containsKey("group"));
        assertTrue(m_manager.listElementsName("endpoint").isEmpty());

        m_manager.deleteDirectory("/xqServices/group");
        assertTrue(m_manager.listSubdirectories("service").isEmpty());
        try
        {
            // /xqServices still holds s1, so this delete must throw XQConfigurationException.
            m_manager.deleteDirectory("/xqServices");
            fail("deleted a directory that holds an element");
        }
        catch (XQConfigurationException expected)
        {
        }
        try
        {
            // An unknown kind name is an error, while "endpoint", a known kind with nothing
            // stored, gives an empty map.
            m_manager.listElementsName("noSuchType");
            fail("listed an unknown type");
        }
        catch (XQConfigurationException expected)
        {
        }
    }
}
