// Stand-in for the management framework's configuration file system (not served by any
// registry): folders are Directory Service directories, and a file is an element of type
// "file" whose "content" attribute holds its text.
package com.bradetec.mx.config.util;

import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

public class SonicFSFileSystem
{
    private static final String FILE_TYPE = "file";

    private final DirectoryServiceProxy m_ds;

    public SonicFSFileSystem(DirectoryServiceProxy ds, String user)
    {
        m_ds = ds;
    }

    public boolean isDirectory(String path)
    {
        try
        {
            m_ds.listDirectories(path);
            return true;
        }
        catch (DirectoryServiceException e)
        {
            return false;
        }
    }

    public boolean isFile(String path)
    {
        IDirElement element = m_ds.getElement(path, false);
        return element != null && FILE_TYPE.equals(element.getIdentity().getType());
    }

    public void createDirectoryPath(String path) throws SonicFSException
    {
        try
        {
            m_ds.createDirectory(path);
        }
        catch (DirectoryServiceException e)
        {
            throw new SonicFSException(e.getMessage());
        }
    }

    /** Writes the file; an existing file is replaced only when overwrite is set. */
    public void updateFile(String path, String content, boolean overwrite) throws SonicFSException
    {
        if (!overwrite && isFile(path))
            throw new SonicFSException("File " + path + " exists");
        IDirElement element = ElementFactory.createElement(path, FILE_TYPE, "5.0");
        element.getAttributes().setStringAttribute("content", content);
        try
        {
            m_ds.setElement(element.doneUpdate(), null);
        }
        catch (DirectoryServiceException e)
        {
            throw new SonicFSException(e.getMessage());
        }
    }

    public String getContent(String path) throws SonicFSException
    {
        if (!isFile(path))
            throw new SonicFSException("No file " + path);
        return (String) m_ds.getElement(path, false).getAttributes().getAttribute("content");
    }

    public void deleteFile(String path) throws SonicFSException
    {
        if (!isFile(path))
            throw new SonicFSException("No file " + path);
        try
        {
            m_ds.deleteElement(path, null);
        }
        catch (DirectoryServiceException e)
        {
            throw new SonicFSException(e.getMessage());
        }
    }
}
