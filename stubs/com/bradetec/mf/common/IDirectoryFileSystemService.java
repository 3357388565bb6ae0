// Stand-in for the management framework's Directory Service API (not served by any registry).
package com.bradetec.mf.common;

import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;

import java.util.HashMap;

/**
 * The Directory Service seen as a file system of folders and elements with meta-attributes.
 */
public interface IDirectoryFileSystemService
{
    /** The meta-attributes of the element, its identity under "_ELEMENT_IDENTITY"; null if none. */
    public HashMap getMetaAttributes(String path) throws DirectoryServiceException;

    public IDirElement getFSElement(String path, boolean forUpdate) throws DirectoryServiceException;

    /** The meta-attributes of each element in the folder. */
    public HashMap[] listFSElements(String folder) throws DirectoryServiceException;

    public void deleteFSElement(String path) throws DirectoryServiceException;

    public void updateFSElement(IDeltaDirElement delta) throws DirectoryServiceException;

    public IDSTransaction createTransaction();

    public void executeTransaction(IDSTransaction transaction) throws DirectoryServiceException;
}
