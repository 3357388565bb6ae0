package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.IComponentContext;
import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.IDirIdentity;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.mf.jmx.client.JMSConnectorAddress;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mx.config.ConfigServerUtility;
import com.bradetec.xq.XQConstants;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;
import javax.naming.NamingException;

/**
 * This class is mainly for managing Directories and Elements in the Directory Service. 
 * By maintaining a single manager for a single servicehost in container/AP. 
 * It provides methods to read/write/create/delete elements from the Directory Service.
 */
public final class XQConfigManager
{

    private static final String OBJNAME = ".DIRECTORY SERVICE:ID=DIRECTORY SERVICE";
    private static final String DEFAULT_DOMAIN = "Domain1";

    // List of singletons
    private static Hashtable m_configManagers = new Hashtable();

    // View for the Directory Service
    private com.bradetec.xqimpl.config.XQViewHelper m_viewHelper = null;

    //Connection to the servicehost that runs Directory Service
    private JMSConnectorClient m_connector = null;

    //This is available only if created inside Container
    private IComponentContext m_context = null;

    //Directory Service Proxy
    private IDirectoryAdminService m_dsProxy = null;

    //Key of the singleton
    private String m_url      = null;
    private String m_domain   = null;
    private boolean m_direct  = false;
    private ConfigServerUtility m_csu = null;


    /**
     * Maintain a singleton per servicehost 
     * Returns a XQConfigManager
     */
    public static synchronized XQConfigManager getInstance(Hashtable props)
    {
        String url = null;
        String domain = null;
        if (props != null)
        {
            url = (String)props.get(javax.naming.Context.PROVIDER_URL);
            domain = (String)props.get("DOMAIN_NAME");
        }
        //Blanks and null should be considered same
        if (url == null || url.trim().length() == 0)
        {
            url = "default";
        }
        if (domain == null || domain.trim().length() == 0)
        {
            domain = "default";
        }
        String key = domain + "." + url;

        XQConfigManager cfg = (XQConfigManager)m_configManagers.get(key);
		 
    	 
        if (cfg == null)
        {
           cfg = new XQConfigManager(domain,url);
            
           m_configManagers.put(key, cfg);
        }
        return cfg;
    }

    //Remove the singleton
    private static synchronized void removeInstance(XQConfigManager cfg)
    {
        // The key must be built exactly as in getInstance, or the entry stays in the registry. A
        // manager made with the public constructor has null domain and url, so its key is
        // "null.null".
        String key = cfg.getDomain() + "." + cfg.getProviderURL();
        m_configManagers.remove(key);
    }

    //Creates a manager for the given domain and servicehost url
    private XQConfigManager(String domain,String url)
    {   
    	 
        m_url = url;
        m_domain = domain;
    }


    /**
     * Creates a XQConfigManager 
     * Builds the view 
     * param	dsProxy Proxy to the Directory Service
     */
    public XQConfigManager(IDirectoryAdminService dsProxy)
    {
         
        m_dsProxy = dsProxy;
        	
        m_viewHelper = new XQViewHelper(m_dsProxy);
        
    }

    /**
     * Sets the context for the process thats being run.
     * param	cfgContext A context for the process thats being run.
     */
    public void setComponentContext(IComponentContext cfgContext)
    {
        m_context = cfgContext;
    }

    public String getProviderURL()
    {
        return m_url;
    }
     
    public String getDomain()
    {
        return m_domain;
    }

    public void setDirectoryProxy(String url, String pwd, String userName, String domainName) throws NamingException
    {
        Hashtable props = new Hashtable();
        props.put("ConnectionURLs", url);
        if (userName != null) {
            props.put("DefaultUser", userName);
        }
        if (pwd != null) {
            props.put("DefaultPassword", pwd);
        }

        try {
            // A url ending in ".xml" connects to a local configuration store instead of a remote
            // servicehost, and only this path sets m_direct.
            if (url.endsWith(".xml")) {
                System.out.println("connecting locally");
                m_csu = new ConfigServerUtility();
                m_csu.connect(domainName, url, userName, pwd, true);
                m_dsProxy = m_csu.getDirectoryService();
                System.out.println("Created directory service");
                m_direct = true;
            }else {
            
                JMSConnectorAddress address = new JMSConnectorAddress(props);
                m_connector  = new JMSConnectorClient();
                // Both the request timeout and the connect timeout are 10000 ms.
                m_connector.setRequestTimeout(10000);
                m_connector.connect(address,10000);
                m_dsProxy = new DirectoryServiceProxy(m_connector,
                    new ObjectName(domainName != null ? domainName + OBJNAME : DEFAULT_DOMAIN + OBJNAME));
            }
            // This call only proves the proxy answers, so a bad connection fails here, before the
            // view helper is built.
            m_dsProxy.getDirectoryServiceVersion();
            m_viewHelper = new XQViewHelper(m_dsProxy);
        }catch (Exception e)    {
            // Every failure, local or remote, surfaces as a NamingException carrying the original
            // cause; a remote connector that was opened is disconnected first.
            if (m_connector != null) {
                m_connector.disconnect();
                m_connector = null;
            }
            NamingException ne = new NamingException("Cannot connect to Directory Service");
            ne.setRootCause(e);
            throw(ne);
        }        
    }
  

    /**
     * Closes the connection to the Directory Service,
     * Closes the connector connection
     */
    public void close() throws NamingException
    {
         
        
        if ( m_connector != null)
        {
            m_connector.disconnect();
             
        }
        // Only a local connection holds m_csu, so it is disconnected only when m_direct is set.
        if (m_direct) {
            try {            
                m_csu.disconnect();
            } catch (Exception e) {
                NamingException ne = new NamingException("Cannot disconnect from Directory Service");
                ne.setRootCause(e);
                throw (ne);         
            }

        }
        // The fields are cleared and the manager leaves the registry, so the next getInstance with
        // the same key builds a new manager. If the local disconnect throws, none of this happens.
        m_dsProxy = null;
        m_connector = null;
        m_viewHelper = null;
        removeInstance(this);
    }

    /**
     * Returns Directory Service Proxy
     */
    public DirectoryServiceProxy getDirectoryProxy()
    {
        // The cast throws ClassCastException when the proxy is not a DirectoryServiceProxy, such
        // as after a local ".xml" connection; getDirectoryService returns the proxy without a
        // cast.
        return (DirectoryServiceProxy)m_dsProxy;
    }

    public IDirectoryAdminService getDirectoryService() {
        return m_dsProxy;
    }

     

    public boolean isDirectConnect() {
        return m_direct;
    }
     
   public JMSConnectorClient getConnectorClient()
    {
        return m_connector;
    }

    /**
     * Returns cfgContext
     */
    public IComponentContext getComponentContext()
    {
        return m_context;
    }

    /**
     * Returns the xml version of the element
     * param   path full path to the element
     */
    public String generateExportData(String path) throws XQConfigurationException
    {

        // A null proxy means only a component context is present, so exporting is refused.
        if ( m_dsProxy == null)
            throw (new XQConfigurationException("Export of a component is not allowed during Runtime "));  
        else {

            try {
                return m_dsProxy.exportElementToXML(path);
            }catch (Exception e) {
                throw (new XQConfigurationException("Failed to generate export data - " + e.getMessage()));      
            }
        }        
    } 
    /**
     * Returns the element from the Directory Service (local/remote)
     * param   name path to the element
     * param   type type can be XQ_PROCESS, ... etc    
     * returns Element
     */
    private IElement getElement(String name, String type,  boolean fullInherit) throws XQConfigurationException
    {
        String path = XQConfigHelper.buildPath(name, type);

        IElement elem = null;
        try
        {
            // A null proxy means running with only a component context, which reads the
            // configuration by path; the third argument is the negation of fullInherit.
            if (m_dsProxy != null)
            {
                if (type.equals("XQ_CONTAINER")) {
                    elem = m_viewHelper.getContainer(name);
                } else {
                    elem = m_dsProxy.getElement(path, true);
                }
            }
            else
            {
                elem = m_context.getConfiguration( path, false, !fullInherit);
            }
        }catch (Exception e)    {
            throw (new XQConfigurationException ("Failed to lookup element " + path + " in the Directory Service", e));
        }

        // A missing element always throws, never returns null, so callers such as doesElementExist
        // rely on the exception.
        if ( elem == null)  {
            throw (new XQConfigurationException ("There is no element " + path + " in the Directory Service"));
        }

        return (elem);
    }
     
     
    /**
     * Returns a local or client configuration, initializes it with element information
     * from the Directory Service (local/remote).
     * param   name path to the element
     * param   type type can be XQ_PROCESS, ... etc    
     * returns IConfiguration
     */ 
    public IConfiguration lookup ( String name, String type) throws  XQConfigurationException
    {
        return lookup(name, type, true);
    }

    public IConfiguration lookup ( String name, String type, boolean fullInherit) throws  XQConfigurationException 
    {
        IElement elem = getElement(name, type, fullInherit);
        IConfiguration configObj = XQConfigHelper.createConfigObject(type);
        if (configObj != null)
        {
            configObj.setParent(this);
            configObj.initFromDS(elem);
            return configObj;
        }
        else
            throw (new XQConfigurationException ("Failed to lookup element. Unknown Type " + type));
    }

    /**
     * Returns the element from the Directory Service after deleting its AttributeSet
     * param   name  path to the element
     * param   type  type can be XQ_SERVICE, ...etc.
     * returns Element
     */
    public IElement getEmptiedElement ( String name, String type) throws XQConfigurationException
    {
        return getEmptiedElement(name, type, true);
    }

    public IElement getEmptiedElement ( String name, String type, boolean fullInherit) throws XQConfigurationException
    {
        IElement elem = getElement(name, type, fullInherit);
        try {
            IAttributeSet attrSet = elem.getAttributes();
            if (attrSet == null) return elem;

            Map attrs = attrSet.getAttributes();
            Set attrNames = attrs.keySet();
            Iterator iter = attrNames.iterator();
            while (iter.hasNext()) {
                String attrName = (String) iter.next();
                attrSet.deleteAttribute(attrName);
            }
        }catch (Exception e)    {
            throw (new XQConfigurationException("Failed to delete element " + name + " contents.", e));
        }

        return elem;
    }

    public boolean doesElementExist ( String name, String type) {
        return doesElementExist(name, type, true);
    }

    public boolean doesElementExist ( String name, String type, boolean fullInherit) {
        try {
            // Any lookup failure, including a connection error, is reported as the element not
            // existing.
            return (getElement(name, type, fullInherit) != null);
        } catch (XQConfigurationException e) {
            return false;
        }
    }
     
    /**
     * Creates the element in the Directory Service, updates the clientReference.
     * Creates a BPE Service for the Process, if entry point details exist
     * param   configObj  An object that is all set to be written to the DS
     * param   compName   The name of the element
     * param   type       type can be XQ_PROCESS, ...etc
     */ 
    public void writeComponentToDS(IConfiguration configObj, String compName, String type)  throws XQConfigurationException {
        IElement elem = configObj.getElement();     
        try {        
            if (type.equals("process")) {
                createBPEService(elem, compName, type);            
            }
            configObj.setParent(this);// start operating using this manager 
            String path = XQConfigHelper.buildPath(compName,type);
             // Just in Case there are no directories set up for the file and license types
            if (type.startsWith("file/") || type.startsWith("license/sonicxq/container")) 
                createDirectoryAndParents(XQConfigHelper.buildPath(null, type));
            // containers are written through the view
            if (type.equals("XQ_CONTAINER")) {
                IAttributeSet attrs = elem.getAttributes();
                // An existing ARCHIVE_NAME is kept; the default is filled in only when none is
                // set.
                if (attrs.getAttribute("ARCHIVE_NAME") == null) 
                    attrs.setStringAttribute("ARCHIVE_NAME", IConfigConstants.CONTAINER_ARCHIVE_NAME);
                // Containers are stored through the view helper and read back from it, not from a
                // plain directory path. doneUpdate() hands over the element's pending changes for
                // writing.
                m_viewHelper.createContainer(compName,((IDirElement)elem).doneUpdate());          
                configObj.setElement(m_viewHelper.getContainer(compName));
            } else {
                m_dsProxy.setElement(((IDirElement)elem).doneUpdate(), null);
                // The element is read back after writing so configObj holds the stored copy rather
                // than the edited one.
                configObj.setElement(m_dsProxy.getElement(path, true));
           	}

        } catch (Exception e) {
            throw (new XQConfigurationException("Failed to write component to Directory Service",e));
        }
    }

    private void createDirectoryAndParents(String path) throws DirectoryServiceException {
        try {         
            // listDirectories throws when the directory is missing, which is what triggers
            // creation.
            m_dsProxy.listDirectories(path);
        } catch (DirectoryServiceException e) {
            int i = path.lastIndexOf("/");
            // Parents are created first, stopping at the root: "/a/b" creates "/a" and then
            // "/a/b". A path with no slash past index 0 is created directly.
            if (i > 0) {
                createDirectoryAndParents(path.substring(0, i));
            }
            m_dsProxy.createDirectory(path);
        }
    }

    /**
     * Delete Element from the Directory Service
     * param   compName The actual name of the element
     * param   type type (can be XQ_PROCESS, ...etc)
     */ 
    public void deleteElement(String compName, String type)  throws XQConfigurationException
    {
        if (m_dsProxy == null)    
            throw (new XQConfigurationException("Delete operation not allowed during Runtime."));  

        String path;

         path = XQConfigHelper.buildPath(compName,type);
       

        try {
            if (type.equals("XQ_CONTAINER")) {
                m_viewHelper.deleteContainer(compName);
            } else {
                m_dsProxy.deleteElement(path, null);
            }
             // delete any service we might have created for the process
            if (type.equalsIgnoreCase("process"))
            {
                try
                {
                    String proc_path = XQConfigHelper.buildPath(compName, "service");
                    m_dsProxy.deleteElement(proc_path, null); 
                }
                catch (Exception e)
                {
                    System.out.println("Failed to delete BPE Service for Process " + compName);
                }
            }
        }catch (Exception e)    {
            // Only the message is kept; the cause is not attached.
            throw (new XQConfigurationException ("Cannot delete Element from Directory Service " + e.getMessage()));
        }
    }

    public void createDirectory(String path) throws XQConfigurationException
    {
        if (m_dsProxy == null)   
            throw (new XQConfigurationException("Create directory operation not allowed during Runtime "));
        try {
            m_dsProxy.createDirectory(path);
        } catch (DirectoryServiceException e) {
            throw (new XQConfigurationException("Creation of directory failed " + e.getMessage()));
        }
    }
      
    /**
     * Delete Directory from the Directory Service
     * param   dirName full path to the directory
     */ 
    public void deleteDirectory(String dirName) throws XQConfigurationException
    {
        if (m_dsProxy == null)    
            throw (new XQConfigurationException("Delete directory operation not allowed during Runtime "));

        try
        {
            m_dsProxy.deleteDirectory(dirName);
        }catch (DirectoryServiceException e)
        {
            throw (new XQConfigurationException ("Deletion of directory failed " + e.getMessage()));
        }    
    }
     
    /**
     * Delete Project Directory from the Directory Service
     * param   dirName full path to the directory
     */ 
    public void deleteProjectDirectory(String dirName) throws XQConfigurationException
    {
        if (m_dsProxy == null)    
            throw (new XQConfigurationException("Delete project directory operation not allowed during Runtime "));
         
        // The directory is taken from the helper and made absolute with a leading "/".
        String proj_dir = "/" +  XQConfigHelper.getDirectory(dirName);
        deleteAllContents(proj_dir);
    }
     
    //Called by deleteProjectDirectory
    private void deleteAllContents(String dirPath) throws XQConfigurationException
    {            
        try
        {
            // Delete all the sub directories
            IDirIdentity ids [] = m_dsProxy.listDirectories(dirPath);
            // Depth first: subdirectories and then elements are removed so the directory is empty
            // by the time it is deleted itself. The first failure stops the walk and leaves the
            // rest in place.
            for ( int i = 0; i < ids.length ; i ++)    deleteAllContents(ids[i].getName());
             
            // delete all the elements
            IElementIdentity elem_ids [] = m_dsProxy.listElements(dirPath);
            for ( int i = 0 ; i < elem_ids.length ; i ++) m_dsProxy.deleteElement(elem_ids[i].getName(),null);
             
            // delete itself
            m_dsProxy.deleteDirectory(dirPath);
        }catch (Exception e) {
            throw (new XQConfigurationException(e.getMessage()));
        }
    }


    /**
     * Returns a hashmap of list of elements present in directory
     * param   name - name of the component(type).
     * returns HashMap
     */
    public HashMap listElementsName (String name) throws XQConfigurationException
    {
        // An unknown type fails before any directory access.
        String className =  XQConfigHelper.getClassname(name);
        if ( className == null) throw (new XQConfigurationException("Unknown directory for type " + name));
        HashMap hmap = new HashMap();

        try {
            if (name.equals("XQ_CONTAINER")) {
                List lst = m_viewHelper.listContainers();
                for (int i = 0; i < lst.size(); i++) {
                    String containerName = (String)lst.get(i);
                    // Keys are the last path component, values the class name; a duplicate name
                    // keeps one entry.
                    hmap.put(containerName.substring(containerName.lastIndexOf('/') + 1), className);
                }
            } else {
                String dirName = "/" + XQConfigHelper.getDirectory(name);
                // A missing directory yields an empty map instead of an error.
                if (checkDirectoryExists(dirName))
                {
                    IElementIdentity ident[] = m_dsProxy.listElements(dirName);
                    for (int i = 0 ; i < ident.length; i++)
                    {
                        String path [] = ident[i].getNameComponents();
                        hmap.put(path[path.length - 1], className);
                    }
                }
            }
            return hmap;
        }catch (Exception e)    {
            throw(new XQConfigurationException(e.getMessage()));
        }
    }

    /**
     * Returns a hashmap of sub directories present in a particular directory
     * param   dirName is path to the directory
     * returns HashMap
     */
    public HashMap listSubdirectories (String dirName) throws XQConfigurationException
    {
        HashMap hmap = new HashMap();
        try
        {
            String subDir = "/" + XQConfigHelper.getDirectory(dirName);
            // A missing directory yields an empty map. Values are empty strings because only the
            // names are used.
            if (checkDirectoryExists(subDir))
            {
                IDirIdentity subdIdent[] = m_dsProxy.listDirectories(subDir);
                for (int i = 0 ; i < subdIdent.length; i++)
                {
                    String path [] = subdIdent[i].getNameComponents();
                    hmap.put(path[path.length -1 ], "");
                }
            }
            return (hmap);
        }catch (Exception e)    {
            throw(new XQConfigurationException(e.getMessage()));
        }
    }

    //Checks the existence of all sub directories from root to specified path
    private boolean checkDirectoryExists(String path) throws  XQConfigurationException
    {
        try {
            // Each prefix ending before a "/" is checked, then the whole path: "/a/b/c" checks
            // "/a", "/a/b" and "/a/b/c". Starting the search at index 1 skips the leading slash.
            int i = 0;
            while (i >= 0) {
                i = path.indexOf("/", i+1);
                if (i < 0) {
                     return (m_dsProxy.getIdentity(path) != null) ? true : false;
                } else if ((m_dsProxy.getIdentity(path.substring(0, i))) == null) {
                    return false;
                }
            }

            return false;
        } catch (Exception e) {
            throw(new XQConfigurationException(e.getMessage()));
        }
    }

    //Create a BPE Service for this Process
    private void createBPEService (IElement processElem, String processName,     String type) throws XQConfigurationException  {
        try {            
            IDirElement elem = null;
            XQProcessConfig prc = new XQProcessConfig();
            prc.initFromDS(processElem);
            String entry = prc.getEntryEndpoint();
            // A non-empty entry endpoint creates or updates the process's service; otherwise any
            // existing service is removed.
            if (entry != null && !entry.equals(""))  {
                String proc_path = XQConfigHelper.buildPath(processName, "service");
                elem = m_dsProxy.getElement(proc_path, true);
                XQServiceConfig svc = new XQServiceConfig();
                svc.setParent(this);

                // With no stored service a new element is created, named after the process.
                if (elem == null)                {
                    // Just put a marker here
                    svc.createElement(prc.getName());                
                } 
                else                 {
                    svc.setElement(elem);
                    svc.setName(prc.getName());
                } 
          
                svc.setServiceType("BPEType");
                svc.setEntryEndpoint(prc.getEntryEndpoint());
                svc.setFaultEndpoint(prc.getFaultEndpoint());
                svc.setRejectedMessageEndpoint(prc.getRejectedMessageEndpoint());
                svc.setWSDLUrl(prc.getWSDLUrl());

                XQParametersImpl param = new XQParametersImpl();
                // The service points back to its process through the "process" parameter.
                param.setParameter("process", XQConstants.PARAM_STRING, prc.getName());
                svc.setParameters(param);
                svc.writeToDS();
                // The service is stored directly through the proxy, not through
                // writeComponentToDS.
                m_dsProxy.setElement(((IDirElement)svc.getElement()).doneUpdate(), null);

            }
            else{            
                
                try  {
                    String proc_path = XQConfigHelper.buildPath(processName, "service");
                    m_dsProxy.deleteElement(proc_path, null); 
                }
                catch (Exception e)
                {
                    // A missing service is normal here, so failure is only printed.
                    System.out.println("Failed to delete BPE Service for Process " + processName);
                }
            }
        }
        catch (Exception e)        {
            throw (new XQConfigurationException("Failed to create BPE Service for Process",e));
        }
    }
  
 

}
