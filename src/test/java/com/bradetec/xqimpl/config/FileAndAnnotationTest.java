/*
 * Stores files through the naming service and reads them back, and sets, replaces and removes tool
 * annotations through the configuration manager's directory proxy. The file helper writes bytes to
 * a temporary file and loads that file into a file config as text or binary. The first test binds
 * one of each, reopens the context and compares the contents. The annotation test opens a context
 * on a provider URL for domain Domain1 and closes it in finally, whether or not an assertion
 * fails.
 */
package com.bradetec.xqimpl.config;

import static com.bradetec.xqimpl.config.ConfigFixture.reopen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File resources in the store (job 9) and tool annotations in its file system (job 11).
 */
public class FileAndAnnotationTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The bytes go to disk first because the config is filled from a path. kind chooses TEXT or
     * BINARY reading, and type names the folder the file is bound under.
     */
    private XQFileConfig file(String name, String type, byte[] content, int kind) throws Exception
    {
        File f = tmp.newFile(name);
        OutputStream out = new FileOutputStream(f);
        out.write(content);
        out.close();
        XQFileConfig cfg = new XQFileConfig(name);
        cfg.setType(type);
        cfg.initFromFile(f.getPath(), kind);
        return cfg;
    }

    @Test
    public void textAndBinaryFilesReadBack() throws Exception
    {
        File store = new File(tmp.getRoot(), "store.xml");
        InitialContext ctx = NamingFixture.open(store);
        byte[] bytes = { 0, 1, (byte) 0xff };
        // A text file reads back as a String with its newline intact.
        ctx.bind("file/docs/notes.txt", file("notes.txt", "file/docs", "a\nb".getBytes("UTF-8"), XQFileConfig.TEXT));
        ctx.bind("file/logo.bin", file("logo.bin", "file", bytes, XQFileConfig.BINARY));

        ctx = reopen(ctx, store);
        assertEquals("a\nb", ((XQFileConfig) ctx.lookup("file/docs/notes.txt")).getData());
        XQFileConfig bin = (XQFileConfig) ctx.lookup("file/logo.bin");
        // Binary data comes back as a byte array, including the 0 and 0xff bytes, and its size is
        // the byte count, 3.
        assertArrayEquals(bytes, (byte[]) bin.getData());
        assertEquals(3, bin.getSize());
        ctx.close();
    }

    @Test
    public void annotationsAreSetReadAndDeleted() throws Exception
    {
        Hashtable env = new Hashtable();
        env.put(Context.PROVIDER_URL, "tcp://localhost:2506");
        env.put("DOMAIN_NAME", "Domain1");
        InitialContext ctx = new InitialContext(env);
        try
        {
            DirectoryServiceProxy ds = XQConfigManager.getInstance(env).getDirectoryProxy();
            XQAnnotationHelper.setAnnotation(ds, "tool1", "p1", "<a/>");
            assertEquals("<a/>", XQAnnotationHelper.getAnnotation(ds, "tool1", "p1"));
            // Setting again for the same tool and name replaces the earlier value.
            XQAnnotationHelper.setAnnotation(ds, "tool1", "p1", "<b/>");
            assertEquals("<b/>", XQAnnotationHelper.getAnnotation(ds, "tool1", "p1"));
            XQAnnotationHelper.deleteAnnotation(ds, "tool1", "p1");
            // After deletion the getter returns null rather than throwing.
            assertNull(XQAnnotationHelper.getAnnotation(ds, "tool1", "p1"));
        }
        finally
        {
            ctx.close();
        }
    }
}
