/*
 * Manages ESB container configurations in the Directory Service under the fixed folder
 * ESB_CONTAINERS_PATH. Every method that takes a container name receives a bare name and prefixes
 * that folder before calling the file-system service. listContainers instead returns the names
 * found in that folder, and deleteAllContainers strips them back to bare names. createContainer
 * either applies an update to an existing container or, in one transaction, creates the folder,
 * the element and a TOOL_ATTRIBUTES meta-attribute with TYPE=XQ_CONTAINER. containerExists decides
 * between those two paths by checking whether the element identity type is XQ_CONTAINER, and
 * refuses a name that holds a configuration of another type.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.IDSTransaction;
import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helper class that manages configuration views and their elements
 * in the Directory Service.
 */
public class XQViewHelper {

    /**
     * Default containers' path 
     */
    public static final String ESB_CONTAINERS_PATH = "/ESB Containers/";
    
    /**
     * Key under which the Directory Service maps hold an element's IElementIdentity, both in
     * meta-attributes and in folder listings.
     */
    private static final String ELEMENT_IDENTITY = "_ELEMENT_IDENTITY";
    /**
     * Meta-attribute written on new containers; its value is a semicolon-separated list of
     * key=value pairs built from the three names below.
     */
    private static final String ATTR_TOOL_ATTRIBUTES = "TOOL_ATTRIBUTES";  
    private static final String ATTR_TYPE = "TYPE";
    private static final String ATTR_CONFIG_VERSION = "CONFIG_VERSION";
    private static final String ATTR_PRODUCT_VERSION = "PRODUCT_VERSION";
    
        
    
    /**
     * The constructor casts the admin service to this interface, so the ds passed in must also
     * implement IDirectoryFileSystemService or a ClassCastException is thrown.
     */
    private IDirectoryFileSystemService m_ds;
    
    /**
     * Constructor 
     * 
     * @param ds reference to the Directory Service
     */    
    public XQViewHelper(IDirectoryAdminService ds) {
        
        m_ds = (IDirectoryFileSystemService)ds;
    }
    
    /**
     * Checks if an ESB container with the given name exists
     * 
     * @param containerName container name
     * @return true if the ESB container exists, false if nothing is stored under that name
     * @throws Exception if a non-ESB configuration has that name or the check fails
     */    
    private boolean containerExists(String containerName) throws Exception {

        Map metaAttrs = null;
                    
        // A null map means nothing is stored at this path, which is reported as false.
        metaAttrs = m_ds.getMetaAttributes(containerName);
        if ( metaAttrs == null ) return false;
        
        
        Object obj = metaAttrs.get(ELEMENT_IDENTITY);   
        
        if ( obj != null && obj instanceof IElementIdentity ) {
        
            // The identity type must equal XQ_CONTAINER exactly, using case-sensitive
            // String.equals.
            if ( ((IElementIdentity)obj).getType().equals("XQ_CONTAINER") ) {
                
                return true;
            }
        }
        
        throw new Exception("A non-ESB configuration for '" + containerName + "' already exists");
    }
    
    /**
     * Creates a new container. If the container already exists
     * (i.e. "containerExists()" returned true) its contents are updated.
     * 
     * @param containerName container name
     * @param container container description
     * 
     * @throws Exception if failed to create the container
     */    
    public void createContainer(String containerName, IBasicElement container) 
        throws Exception {
        
        // For example, "c1" becomes "/ESB Containers/c1". A name that already contains the folder
        // would be prefixed twice.
        containerName = ESB_CONTAINERS_PATH + containerName;
        
        // When the container exists, the given element is cast to IDeltaDirElement
        // and applied as an update, so in that case container must be a delta element; otherwise
        // it must be an IDirElement.
        if ( containerExists(containerName) ) {
            
            // Update the container
            m_ds.updateFSElement((IDeltaDirElement)container);
            
        } else {

            // Create the container and set its attributes
            IDSTransaction txn = m_ds.createTransaction();
        
            // The folder, the element and the attributes are queued in this order and applied only
            // when executeTransaction runs, so the attributes target an element created earlier in
            // the same transaction.
            txn.addCreateFolder(ESB_CONTAINERS_PATH, true);
            txn.addCreateElement((IDirElement)container);
            
            // Builds "TYPE=XQ_CONTAINER;CONFIG_VERSION=5.0;PRODUCT_VERSION=" followed by
            // IConfigConstants.P_VERSION.
            StringBuffer metaAttrs = new StringBuffer();
            metaAttrs.append(ATTR_TYPE).append('=').append("XQ_CONTAINER");
            metaAttrs.append(';');
            metaAttrs.append(ATTR_CONFIG_VERSION).append('=').append("5.0");
            metaAttrs.append(';');
            metaAttrs.append(ATTR_PRODUCT_VERSION).append('=').append(IConfigConstants.P_VERSION);
            
            
            Map attributeSets = new HashMap();
            attributeSets.put(ATTR_TOOL_ATTRIBUTES, metaAttrs.toString());
            
            // The cast to HashMap holds because the map was created as a HashMap above.
            txn.addSetAttributes(containerName, (HashMap)attributeSets);
            
            // Nothing is written until here; any exception from executeTransaction propagates to
            // the caller.
            m_ds.executeTransaction(txn);
            
        }
        
    }
    
    /**
     * Deletes a container
     * 
     * @param containerName container name
     * 
     * @throws Exception if failed to delete the container
     */    
    public void deleteContainer(String containerName) throws Exception {
        
        containerName = ESB_CONTAINERS_PATH + containerName;
        m_ds.deleteFSElement(containerName);
    
    }
    
    /**
     * Deletes all containers
     * 
     * @throws Exception if failed to delete all containers
     */        
    public void deleteAllContainers() throws Exception {
        
        // Each listed name is cut after its last slash before deleteContainer re-adds the folder
        // prefix. For example, "/ESB Containers/c1" gives "c1", and a name without a slash is kept
        // whole because lastIndexOf returns -1. An exception from one deletion ends the loop,
        // leaving later containers in place.
        List containers = listContainers();
                
        for (Iterator i = containers.iterator(); i.hasNext();) {
            String containerName = (String)i.next();
            deleteContainer(containerName.substring(containerName.lastIndexOf("/") + 1));
        }
    
    }
    
    /**
     * Returns a container with the given name
     * 
     * @param containerName container name
     * 
     * @throws Exception if failed to return the container
     */        
    public IElement getContainer(String containerName) throws Exception {
        
        containerName = ESB_CONTAINERS_PATH + containerName;
        
        return m_ds.getFSElement(containerName, true);
    }
    
    /**
     * Returns a list containing the names of all containers
     * 
     * @return a list containing container names
     */            
    public List listContainers() {
        
        // Returns an empty list, not an exception, when the folder has no entries or listing
        // fails, since any exception is swallowed below.
        ArrayList containers = new ArrayList();         
        
        try {
            HashMap[] elementIdentities = m_ds.listFSElements(ESB_CONTAINERS_PATH);
            if (elementIdentities != null) {
              for (int i = 0; i < elementIdentities.length; i++) {
                // Entries whose map has no identity under _ELEMENT_IDENTITY are skipped.
                IElementIdentity elementIdentity = (IElementIdentity)elementIdentities[i].get(ELEMENT_IDENTITY);

                if (elementIdentity != null) {                              
                    containers.add(elementIdentity.getName());
                }
              }      
            }                    
        } catch (Exception ex) {}
        
        return containers;
    }
    
}
