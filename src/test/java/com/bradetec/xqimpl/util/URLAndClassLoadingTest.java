/*
 * Checks URLUtil, SystemData, ClassUtils and ExtClassLoader against real files in a JUnit
 * temporary folder and against the running JVM's own properties and classes. The class loader test
 * lays out a home directory holding one service jar. It points the XQ_HOME system property at that
 * directory and clears the property again in finally.
 */
package com.bradetec.xqimpl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class URLAndClassLoadingTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileURLOfARelativePathReadsTheFile() throws Exception
    {
        File dir = tmp.newFolder("d");
        FileWriter w = new FileWriter(new File(dir, "f.txt"));
        // The file holds a CRLF line end and no final line end. It reads back as "a\nb\n", so
        // lines are rejoined with \n and each one ends with it.
        w.write("a\r\nb");
        w.close();
        // The path climbs out of d and back in. The URL made from it must carry the file prefix
        // and no "..", so the path is resolved before it becomes a URL.
        String url = URLUtil.makeFileURL(dir.getPath() + "/../d/f.txt");
        assertTrue(url, url.startsWith(URLUtil.FILE_URL_PREFIX) && url.indexOf("..") < 0);
        assertEquals("a\nb\n", URLUtil.getURLContentsAsString(new URL(url)));
        // A URL to a file that does not exist gives null rather than an exception.
        assertNull(URLUtil.getInputStream(new URL(url + ".missing")));
    }

    @Test
    public void systemDataNamesMatchTheirValues()
    {
        assertEquals(File.separator, SystemData.getFileSeparator());
        assertEquals(System.getProperty("java.vm.name"), SystemData.getJavaVMName());
        assertEquals(SystemData.PROPERTIES_COUNT, SystemData.getPropertyNames().length);
        StringWriter out = new StringWriter();
        SystemData.dumpProperties(new PrintWriter(out, true));
        assertTrue(out.toString().indexOf("os.arch = " + System.getProperty("os.arch")) >= 0);
    }

    @Test
    public void whereIsNamesTheCodeSource()
    {
        assertEquals(ClassUtils.class.getProtectionDomain().getCodeSource().getLocation().toExternalForm(),
            ClassUtils.whereIs(ClassUtils.class.getName()));
        // String has no code source location of its own, so whereIs answers with a fixed message.
        // A class that cannot be found gives a different message.
        assertEquals("Unknown source, likely rt.jar", ClassUtils.whereIs("java.lang.String"));
        assertEquals("Unable to locate class: no.Such", ClassUtils.whereIs("no.Such"));
    }

    @Test
    public void extClassLoaderAddsTheJarsOfAServiceType() throws Exception
    {
        // The loader looks for service jars under lib/ext/servicetypes/<type> of the home
        // directory. notes.txt sits beside the jar, and the URL count of 1 shows it is left out.
        File svc = new File(tmp.getRoot(), "lib/ext/servicetypes/svc");
        assertTrue(svc.mkdirs());
        ZipOutputStream jar = new ZipOutputStream(new FileOutputStream(new File(svc, "s.jar")));
        jar.putNextEntry(new ZipEntry("svc-resource.txt"));
        jar.write('x');
        jar.close();
        new File(svc, "notes.txt").createNewFile();
        // The other home property is cleared so that only XQ_HOME decides where the loader looks.
        System.clearProperty(ExtClassLoader.BRADETEC_HOME);
        System.setProperty(ExtClassLoader.XQ_HOME, tmp.getRoot().getPath());

        try
        {
            ExtClassLoader loader = ExtClassLoader.getInstance();
            assertNull(loader.getResource("svc-resource.txt"));
            loader.addServiceClasses("svc");
            // An endpoint type with no directory adds nothing and does not fail.
            loader.addEndpointClasses("none");
            assertNotNull(loader.getResource("svc-resource.txt"));
            assertEquals(1, loader.getURLs().length);
            assertEquals(0, loader.getClassPathforService("none").length);
        }
        finally
        {
            System.clearProperty(ExtClassLoader.XQ_HOME);
        }
    }
}
