// Stand-in for the management framework's Directory Service API (not served by any registry).
package com.bradetec.mf.common;

import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.IDirIdentity;

/**
 * Directories and elements of the Directory Service, by path.
 */
public interface IDirectoryAdminService
{
    public String getDirectoryServiceVersion() throws DirectoryServiceException;

    /** A copy of the element at the path, or null when there is none. */
    public IDirElement getElement(String path, boolean forUpdate) throws DirectoryServiceException;

    /** Stores the element handed over by doneUpdate; the second argument is not used here. */
    public void setElement(IBasicElement element, Object handback) throws DirectoryServiceException;

    public void deleteElement(String path, Object handback) throws DirectoryServiceException;

    /** The identity of the directory or element at the path, or null. */
    public Object getIdentity(String path) throws DirectoryServiceException;

    public void createDirectory(String path) throws DirectoryServiceException;

    public void deleteDirectory(String path) throws DirectoryServiceException;

    /** The subdirectories; throws when the directory does not exist. */
    public IDirIdentity[] listDirectories(String path) throws DirectoryServiceException;

    public IElementIdentity[] listElements(String path) throws DirectoryServiceException;

    /** The element as XML text. */
    public String exportElementToXML(String path) throws DirectoryServiceException;
}
