/*
 * Checks container configurations kept in the store, and what survives a write followed by a read.
 * The first test works through the directory service view. It creates a container with two service
 * applications, reads it back, removes one application and rewrites it under the same name. It
 * then deletes the container and checks that a non-container element already at a container path
 * is not replaced. The second test goes through the naming service, binding, reopening and
 * rebinding a container to show that application parameters, and a CLASSPATH attribute set
 * directly on the element, survive two round trips.
 */
package com.bradetec.xqimpl.config;

import static com.bradetec.xqimpl.config.ConfigFixture.app;
import static com.bradetec.xqimpl.config.ConfigFixture.bind;
import static com.bradetec.xqimpl.config.ConfigFixture.params;
import static com.bradetec.xqimpl.config.ConfigFixture.reopen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mx.config.ConfigServerUtility;

import java.io.File;
import java.util.Arrays;

import javax.naming.InitialContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Container configurations under "/ESB Containers/" (job 8) and what a container keeps of its
 * service applications and classpath in the store.
 */
public class ContainerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Fills a new config from the element the view returns; call it only for containers that
     * exist, because the view returns null for a deleted one.
     */
    private static XQContainerConfig read(XQViewHelper view, String name) throws Exception
    {
        XQContainerConfig c = new XQContainerConfig();
        c.initFromDS(view.getContainer(name));
        return c;
    }

    @Test
    public void containersAreCreatedUpdatedListedAndDeleted() throws Exception
    {
        ConfigServerUtility csu = new ConfigServerUtility();
        // Connects to a store file in the temporary folder for domain Domain1, and the view below
        // is built on this connection's directory service.
        csu.connect("Domain1", new File(tmp.getRoot(), "store.xml").getPath(), null, null, true);
        XQViewHelper view = new XQViewHelper(csu.getDirectoryService());

        XQContainerConfig c = new XQContainerConfig();
        c.createElement("c1");
        c.setJMSDefaultConnection("jms1");
        c.setServiceApplication(app("app1"));
        c.setServiceApplication(app("app2"));
        c.writeToDS();
        // createContainer takes the finished element; called again below with the same name, it
        // rewrites c1 rather than adding a second container.
        view.createContainer("c1", ((IDirElement) c.getElement()).doneUpdate());
        // Containers are listed by their full path under "/ESB Containers/".
        assertEquals(Arrays.asList("/ESB Containers/c1"), view.listContainers());

        c = read(view, "c1");
        assertEquals("jms1", c.getJMSDefaultConnection());
        // The application is removed by passing the object the config returns for its name.
        c.deleteServiceApplication(c.getServiceApplication("app1"));
        view.createContainer("c1", ((IDirElement) c.getElement()).doneUpdate());
        assertEquals(Arrays.asList("app2"), read(view, "c1").getServiceApplications());

        view.deleteContainer("c1");
        assertTrue(view.listContainers().isEmpty());
        assertNull(view.getContainer("c1"));

        // A configuration of another type under the containers' folder is not overwritten.
        csu.getDirectoryService().setElement(ElementFactory.createElement("/ESB Containers/other", "service", "5.0"), null);
        // Reuses the config of the deleted c1 under a new name, so its element clashes with the
        // "service" element just stored at the same path.
        c.createElement("other");
        try {
            view.createContainer("other", ((IDirElement) c.getElement()).doneUpdate());
            fail("created a container over another configuration");
        } catch (Exception expected) {
        }
        // The stored type is still "service", so the failed create left the other configuration
        // untouched.
        assertEquals("service", view.getContainer("other").getIdentity().getType());
    }

    @Test
    public void applicationParamsAndClasspathAreStored() throws Exception
    {
        File store = new File(tmp.getRoot(), "store.xml");
        // open runs the naming service's init on the store before the context is made.
        InitialContext ctx = NamingFixture.open(store);
        XQContainerConfig c = new XQContainerConfig();
        XQServiceApplicationConfig app = app("app1");
        app.setParameters(params("k", "v"));
        // The application is added before createElement, and the lookups below show it is still
        // stored.
        c.setServiceApplication(app);
        c.createElement("c1");
        // as an XML import leaves it; the class has no setter for it
        c.getElement().getAttributes().setStringAttribute("CLASSPATH", "lib/a.jar");
        // Binding under XQ_CONTAINER writes c1 to the store file.
        ctx.bind("XQ_CONTAINER/c1", c);

        // From here on, only the context that reopen returns is used.
        ctx = reopen(ctx, store);
        c = (XQContainerConfig) ctx.lookup("XQ_CONTAINER/c1");
        assertEquals("v", c.getServiceApplication("app1").getParameters().getParameter("k", 1));
        // This is the fixture's static bind, not ctx.bind. c2 is written from a config that was
        // itself read from the store, so the checks that follow show both values survive a read
        // and then a write.
        bind(ctx, "XQ_CONTAINER/c2", c);

        ctx = reopen(ctx, store);
        c = (XQContainerConfig) ctx.lookup("XQ_CONTAINER/c2");
        assertEquals("lib/a.jar", c.getElement().getAttributes().getAttribute("CLASSPATH"));
        assertEquals("v", c.getServiceApplication("app1").getParameters().getParameter("k", 1));
        ctx.close();
    }
}
