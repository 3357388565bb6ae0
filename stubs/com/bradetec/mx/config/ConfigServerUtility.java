// Stand-in for the management framework's configuration server utility (not served by any
// registry): connects to a local store kept in one XML file.
package com.bradetec.mx.config;

import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.DirectoryStore;

import java.io.File;

public class ConfigServerUtility
{
    private DirectoryStore m_store;

    /** Opens the store in the file at url; an absent file starts empty. */
    public void connect(String domain, String url, String user, String password, boolean writable)
        throws DirectoryServiceException
    {
        m_store = new DirectoryStore(new File(url));
    }

    public IDirectoryAdminService getDirectoryService()
    {
        return m_store;
    }

    public void disconnect()
    {
        m_store = null;
    }
}
