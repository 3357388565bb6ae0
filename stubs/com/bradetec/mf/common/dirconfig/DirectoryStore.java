// Stand-in for the management framework's Directory Service, a configuration server that is not
// available here: directories and elements kept in memory and, for a local store, in one XML file.
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.IDSTransaction;
import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IElementIdentity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The store: directories and elements by full path, and meta-attributes of elements. A store
 * made with a file reads it at the start (an absent file starts empty) and writes every change
 * back to it. Paths match ignoring case, as the Directory Service's do; each directory and element
 * keeps its name as first written. The file holds one &lt;store&gt; with &lt;directory
 * name="..."/&gt;, &lt;element name="..." type="..." release="..."&gt; and &lt;meta
 * name="..."&gt; entries; attributes are
 * &lt;string&gt;, &lt;long&gt;, &lt;boolean&gt;, &lt;bytes&gt; (base64), &lt;set&gt; and
 * &lt;list&gt; children, each with its name.
 */
public class DirectoryStore implements IDirectoryAdminService, IDirectoryFileSystemService
{
    private static final String ELEMENT_IDENTITY = "_ELEMENT_IDENTITY";

    private final TreeSet m_dirs;
    private final TreeMap m_elements;
    private final TreeMap m_meta;
    private final File m_file;

    public DirectoryStore(File file) throws DirectoryServiceException
    {
        m_dirs = new TreeSet(String.CASE_INSENSITIVE_ORDER);
        m_elements = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        m_meta = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        m_file = file;
        m_dirs.add("/");
        if (file != null)
            load();
    }

    /** A store that shares the contents of another. */
    protected DirectoryStore(DirectoryStore shared)
    {
        m_dirs = shared.m_dirs;
        m_elements = shared.m_elements;
        m_meta = shared.m_meta;
        m_file = shared.m_file;
    }

    public String getDirectoryServiceVersion()
    {
        // This stub returns a fixed version string, whereas a real Directory Service reports the
        // version it runs, so any caller that checks the version sees 5.0 here.
        return "5.0";
    }

    public IDirElement getElement(String path, boolean forUpdate)
    {
        DirElement element = (DirElement) m_elements.get(normalize(path));
        return element == null ? null : element.copy();
    }

    public void setElement(IBasicElement element, Object handback) throws DirectoryServiceException
    {
        DirElement dirElement = ((DirElement) element).copy();
        String path = normalize(dirElement.getIdentity().getName());
        DirElement old = (DirElement) m_elements.get(path);
        if (old != null)
            dirElement = new DirElement(new Identity(old.getIdentity().getName(), dirElement.getIdentity().getType()),
                dirElement.getRelease(), (AttributeSet) dirElement.getAttributes());
        addDirectories(parent(path));
        m_elements.put(path, dirElement);
        save();
    }

    public void deleteElement(String path, Object handback) throws DirectoryServiceException
    {
        path = normalize(path);
        if (m_elements.remove(path) == null)
            throw new DirectoryServiceException("No element " + path);
        m_meta.remove(path);
        save();
    }

    public Object getIdentity(String path)
    {
        path = normalize(path);
        if (m_dirs.contains(path))
            return new Identity(path, null);
        DirElement element = (DirElement) m_elements.get(path);
        return element == null ? null : element.getIdentity();
    }

    public void createDirectory(String path) throws DirectoryServiceException
    {
        addDirectories(normalize(path));
        save();
    }

    public void deleteDirectory(String path) throws DirectoryServiceException
    {
        path = normalize(path);
        checkDirectory(path);
        if (children(m_dirs, path).size() > 0 || children(m_elements.keySet(), path).size() > 0)
            throw new DirectoryServiceException("Directory " + path + " is not empty");
        m_dirs.remove(path);
        save();
    }

    public IDirIdentity[] listDirectories(String path) throws DirectoryServiceException
    {
        path = normalize(path);
        checkDirectory(path);
        List names = children(m_dirs, path);
        IDirIdentity[] ids = new IDirIdentity[names.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = new Identity((String) names.get(i), null);
        return ids;
    }

    public IElementIdentity[] listElements(String path) throws DirectoryServiceException
    {
        path = normalize(path);
        checkDirectory(path);
        List names = children(m_elements.keySet(), path);
        IElementIdentity[] ids = new IElementIdentity[names.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = ((DirElement) m_elements.get(names.get(i))).getIdentity();
        return ids;
    }

    public String exportElementToXML(String path) throws DirectoryServiceException
    {
        DirElement element = (DirElement) m_elements.get(normalize(path));
        if (element == null)
            throw new DirectoryServiceException("No element " + path);
        StringBuffer sb = new StringBuffer();
        writeElement(sb, element);
        return sb.toString();
    }

    public HashMap getMetaAttributes(String path)
    {
        path = normalize(path);
        DirElement element = (DirElement) m_elements.get(path);
        if (element == null)
            return null;
        HashMap meta = (HashMap) m_meta.get(path);
        HashMap result = meta == null ? new HashMap() : new HashMap(meta);
        result.put(ELEMENT_IDENTITY, element.getIdentity());
        return result;
    }

    public IDirElement getFSElement(String path, boolean forUpdate)
    {
        return getElement(path, forUpdate);
    }

    public HashMap[] listFSElements(String folder) throws DirectoryServiceException
    {
        folder = normalize(folder);
        checkDirectory(folder);
        List names = children(m_elements.keySet(), folder);
        HashMap[] result = new HashMap[names.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = getMetaAttributes((String) names.get(i));
        return result;
    }

    public void deleteFSElement(String path) throws DirectoryServiceException
    {
        deleteElement(path, null);
    }

    public void updateFSElement(IDeltaDirElement delta) throws DirectoryServiceException
    {
        setElement(delta, null);
    }

    public IDSTransaction createTransaction()
    {
        return new Transaction();
    }

    public void executeTransaction(IDSTransaction transaction) throws DirectoryServiceException
    {
        List actions = ((Transaction) transaction).m_actions;
        // The actions go straight into the shared maps one at a time. If one of them throws, the
        // earlier ones stay in memory and save is never reached. A Directory Service transaction
        // instead applies all of its actions or none of them.
        for (int i = 0; i < actions.size(); i++)
        {
            Object[] action = (Object[]) actions.get(i);
            if (action[0].equals("folder"))
                addDirectories(normalize((String) action[1]));
            else if (action[0].equals("element"))
                setElement((IBasicElement) action[1], null);
            else
            {
                String path = normalize((String) action[1]);
                if (!m_elements.containsKey(path))
                    throw new DirectoryServiceException("No element " + path);
                HashMap meta = (HashMap) m_meta.get(path);
                if (meta == null)
                    m_meta.put(path, meta = new HashMap());
                meta.putAll((Map) action[2]);
            }
        }
        save();
    }

    private static final class Transaction implements IDSTransaction
    {
        private final ArrayList m_actions = new ArrayList();

        public void addCreateFolder(String path, boolean createParents)
        {
            m_actions.add(new Object[] { "folder", path });
        }

        public void addCreateElement(IDirElement element)
        {
            m_actions.add(new Object[] { "element", element });
        }

        public void addSetAttributes(String path, HashMap attributes)
        {
            m_actions.add(new Object[] { "meta", path, attributes });
        }
    }

    private static String normalize(String path)
    {
        if (!path.startsWith("/"))
            path = "/" + path;
        while (path.length() > 1 && path.endsWith("/"))
            path = path.substring(0, path.length() - 1);
        return path;
    }

    private static String parent(String path)
    {
        int i = path.lastIndexOf('/');
        return i <= 0 ? "/" : path.substring(0, i);
    }

    private void addDirectories(String path)
    {
        for (; !m_dirs.contains(path); path = parent(path))
            m_dirs.add(path);
    }

    private void checkDirectory(String path) throws DirectoryServiceException
    {
        if (!m_dirs.contains(path))
            throw new DirectoryServiceException("No directory " + path);
    }

    /** The paths in the collection whose parent is the directory. */
    private static List children(java.util.Collection paths, String dir)
    {
        ArrayList result = new ArrayList();
        for (Iterator i = paths.iterator(); i.hasNext();)
        {
            String path = (String) i.next();
            if (!path.equals("/") && parent(path).equalsIgnoreCase(dir))
                result.add(path);
        }
        return result;
    }

    private void load() throws DirectoryServiceException
    {
        if (!m_file.exists())
        {
            File dir = m_file.getAbsoluteFile().getParentFile();
            if (dir == null || !dir.isDirectory())
                throw new DirectoryServiceException("Cannot reach the store " + m_file);
            return;
        }
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            Element store = dbf.newDocumentBuilder().parse(m_file).getDocumentElement();
            for (Node n = store.getFirstChild(); n != null; n = n.getNextSibling())
            {
                if (!(n instanceof Element))
                    continue;
                Element e = (Element) n;
                String name = e.getAttribute("name");
                AttributeSet set = new AttributeSet();
                readEntries(e, set);
                if (e.getTagName().equals("directory"))
                    addDirectories(name);
                else if (e.getTagName().equals("element"))
                {
                    m_elements.put(name, new DirElement(new Identity(name, e.getAttribute("type")), e.getAttribute("release"), set));
                    addDirectories(parent(name));
                }
                else if (e.getTagName().equals("meta"))
                    m_meta.put(name, set.getAttributes());
            }
        }
        catch (Exception e)
        {
            throw new DirectoryServiceException("Cannot read the store " + m_file + ": " + e);
        }
    }

    private void save() throws DirectoryServiceException
    {
        if (m_file == null)
            return;
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<store>\n");
        for (Iterator i = m_dirs.iterator(); i.hasNext();)
            sb.append("<directory name=\"").append(escape((String) i.next())).append("\"/>\n");
        for (Iterator i = m_elements.values().iterator(); i.hasNext();)
            writeElement(sb, (DirElement) i.next());
        for (Iterator i = m_meta.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry) i.next();
            sb.append("<meta name=\"").append(escape((String) e.getKey())).append("\">\n");
            writeEntries(sb, (Map) e.getValue());
            sb.append("</meta>\n");
        }
        sb.append("</store>\n");
        try
        {
            Writer w = new OutputStreamWriter(new FileOutputStream(m_file), "UTF-8");
            try
            {
                w.write(sb.toString());
            }
            finally
            {
                w.close();
            }
        }
        catch (IOException e)
        {
            throw new DirectoryServiceException("Cannot write the store " + m_file + ": " + e);
        }
    }

    private static void writeElement(StringBuffer sb, DirElement element)
    {
        IElementIdentity id = element.getIdentity();
        sb.append("<element name=\"").append(escape(id.getName())).append("\" type=\"").append(escape(id.getType()))
          .append("\" release=\"").append(escape(element.getRelease())).append("\">\n");
        writeEntries(sb, element.getAttributes().getAttributes());
        sb.append("</element>\n");
    }

    private static void writeEntries(StringBuffer sb, Map attributes)
    {
        for (Iterator i = new TreeMap(attributes).entrySet().iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry) i.next();
            if (e.getValue() != null)
                writeValue(sb, (String) e.getKey(), e.getValue());
        }
    }

    private static void writeValue(StringBuffer sb, String name, Object value)
    {
        String tag = value instanceof String ? "string" : value instanceof Long ? "long"
            : value instanceof Boolean ? "boolean" : value instanceof byte[] ? "bytes"
            : value instanceof AttributeSet ? "set" : "list";
        sb.append('<').append(tag);
        if (name != null)
            sb.append(" name=\"").append(escape(name)).append('"');
        sb.append('>');
        if (value instanceof AttributeSet)
        {
            sb.append('\n');
            writeEntries(sb, ((AttributeSet) value).getAttributes());
        }
        else if (value instanceof AttributeList)
        {
            sb.append('\n');
            List items = ((AttributeList) value).getItems();
            for (int i = 0; i < items.size(); i++)
                writeValue(sb, null, items.get(i));
        }
        else if (value instanceof byte[])
            sb.append(Base64.getEncoder().encodeToString((byte[]) value));
        else
            sb.append(escape(String.valueOf(value)));
        sb.append("</").append(tag).append(">\n");
    }

    private static void readEntries(Element parent, AttributeSet set)
    {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                set.setAttribute(((Element) n).getAttribute("name"), readValue((Element) n));
    }

    private static Object readValue(Element e)
    {
        String tag = e.getTagName();
        String text = e.getTextContent();
        if (tag.equals("set"))
        {
            AttributeSet set = new AttributeSet();
            readEntries(e, set);
            return set;
        }
        if (tag.equals("list"))
        {
            AttributeList list = new AttributeList();
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element)
                    list.addItem(readValue((Element) n));
            return list;
        }
        if (tag.equals("long"))
            return Long.valueOf(text);
        if (tag.equals("boolean"))
            return Boolean.valueOf(text);
        if (tag.equals("bytes"))
            return Base64.getDecoder().decode(text);
        return text;
    }

    private static String escape(String s)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; s != null && i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            case '\r': sb.append("&#13;"); break;
            case '\n': sb.append("&#10;"); break;
            case '\t': sb.append("&#9;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
