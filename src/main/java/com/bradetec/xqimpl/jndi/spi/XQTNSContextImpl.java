/*
 * Implements an abstract JNDI naming context that keeps a tree of in-memory subcontexts plus a
 * per-context table of named objects, backed by a configuration manager that stores and loads
 * components by leaf name and slash-joined path. For a multi-component name, the last component is
 * split off as the leaf, and nameTraversal walks the rest through the lower-cased subcontext
 * tables, creating missing subcontexts only for certain path prefixes. The leaf is then looked up,
 * bound, rebound or unbound in the context reached. Lookups fall back to the configuration manager
 * and cache what it returns; bind and rebind write the component to the store before caching it.
 * Read and write flags spread down the subcontext tree: the read flag blocks lookups, and the
 * write flag blocks changes in that context.
 */
package com.bradetec.xqimpl.jndi.spi;

import com.bradetec.xqimpl.config.IConfiguration;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.ContextNotEmptyException;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;

public abstract class XQTNSContextImpl implements IXQTNSContext {

	/**
	 * Environment table, possibly null; getEnvironment then hands out a fresh empty table, and
	 * addToEnvironment creates this one on first use.
	 */
	private Hashtable m_env;
	private XQTNSNamingParser m_parser;
	/**
	 * Object table keyed by the leaf name exactly as given (case kept), holding bound objects and
	 * configurations cached by lookups; writers synchronize on the map itself.
	 */
	private HashMap m_bindings;
	/**
	 * Subcontext table keyed by the lower-cased name, filled by createSubcontext and by list when
	 * it finds directories in the store.
	 */
	private HashMap m_contextbinding;
	private boolean m_readLock;
	private boolean m_writeLock;
	/**
	 * Leaf name set by setName; it stays null when setName is never called, which makes getPath
	 * null and makes list skip the store.
	 */
	private String m_name;
	private XQTNSContextImpl m_parent;
	private static String XPRJ_EXT = ".xprj";
	/**
	 * Passed to every configuration manager lookup; cleared when the environment's
	 * DISABLE_MF_CACHE entry reads as true.
	 */
	private boolean m_enableCaching = true;
	/**
	 * When true, cached configuration objects are refreshed each time a lookup returns them (see
	 * refreshConfig).
	 */
	private boolean m_refreshCachedElements = false;

	public XQTNSContextImpl() {
		this(null);
	}

	public XQTNSContextImpl(Hashtable env) {
		m_parser = XQTNSNamingParser.getInstance();
		m_readLock = false;
		m_writeLock = false;
		m_bindings = null;
		m_contextbinding = null;
		m_env = env;
		m_bindings = new HashMap();
		m_contextbinding = new HashMap();
		// The environment may hold each flag as a Boolean or a string; for example the string
		// "true" under DISABLE_MF_CACHE turns caching off, while an absent key or a value of
		// another type leaves the default.
		Boolean booleanValue = getBooleanValue(m_env != null ? m_env.get("DISABLE_MF_CACHE") : null);
		if (booleanValue != null) {
			m_enableCaching = !booleanValue.booleanValue();
		}
		booleanValue = getBooleanValue(m_env != null ? m_env.get("REFRESH_CACHED_OBJECTS") : null);
		if (booleanValue != null) {
			m_refreshCachedElements = booleanValue.booleanValue();
		}
	}

	/**
	 * A string is turned into true only when it equals "true" ignoring case, so any other string
	 * yields false rather than null; null comes back only for non-Boolean, non-String values.
	 */
	private Boolean getBooleanValue(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}

		if (value instanceof String) {
			return Boolean.valueOf((String) value);
		}

		return null;
	}
	
	/**
	 * Returns the live map, so callers that change it share state with this context and lock on
	 * the map.
	 */
	public HashMap getObjectTable() {
		return m_bindings;
	}

	public HashMap getContextTable() {
		return m_contextbinding;
	}

	/**
	 * Null resets the table to a new empty map; close and deleteAllContents call it that way to
	 * drop all entries.
	 */
	public void setObjectTable(HashMap bindings) {
		if (bindings == null)
			m_bindings = new HashMap();
		else
			m_bindings = bindings;
	}

	public void setContextTable(HashMap contextBindings) {
		if (contextBindings == null)
			m_contextbinding = new HashMap();
		else
			m_contextbinding = contextBindings;
	}

	private IXQTNSContext nameTraversal(Name name) throws NameNotFoundException, NamingException {
		return nameTraversal(name,false);
	}
	
	/**
	 * Consumes the name: each visited component is removed, so the caller's Name is empty on
	 * return, and an empty name returns this context. Creation of missing subcontexts is allowed
	 * only with createParents and a first component of "file", or a three-component "license" path
	 * with the fixed second component, or one of four or more components whose third is
	 * "container".
	 */
	private IXQTNSContext nameTraversal(Name name, boolean createParents) throws NameNotFoundException, NamingException {

		IXQTNSContext current = this;
		IXQTNSContext child = this;
		int size = name.size();
		boolean createMissing = false; 
		if (createParents && size > 0) {
			if (name.get(0).equals("file")) {
				createMissing = true;
			} else if (name.size() == 3 && name.get(0).equals("license") && name.get(1).equals("sonicxq")) {
				createMissing = true;
			} else if((name.size() >= 4) && name.get(0).equals("license") && name.get(1).equals("sonicxq") && name.get(2).equals("container")) {
				createMissing = true;
			}
		}
		while (size > 0) {
			// Lower-cased because createSubcontext stores its keys lower-cased.
			String component = name.get(0).toLowerCase();
			child = (IXQTNSContext) current.getContextTable().get(component);
			if (child == null) {
				if (!createMissing) {
					throw new NameNotFoundException("Context not found " + component);
				}
				// Goes through createSubcontext(String), which parses the component again and runs
				// the duplicate and write-flag checks in the current context.
				child = (IXQTNSContext) current.createSubcontext(component);
			}
			current = child;
			// The removal mutates the caller's name; an InvalidNameException here is ignored and
			// the loop relies on size being refreshed below.
			try {
				name.remove(0);
			} catch (InvalidNameException e) {
			}
			size = name.size();
		}
		return child;
	}
	/*
	 * Returns the name without its last component; a single-component name is returned as is.
	 * Works on any Name implementation, not only CompositeName.
	 */

	private Name getLastButOneName(Name name) throws NamingException {

		Name suffix = null;

		int size = name.size();

		if (size == 0)
			throw new NamingException("Name passed is empty");
		else if (size == 1)
			suffix = name;
		else {
			try {
				// Copies into a new CompositeName so the caller's name is left intact; any
				// NamingException while copying gives a null result.
				suffix = new CompositeName();
				suffix.addAll(name);
				suffix.remove(suffix.size() - 1);
			} catch (NamingException nge) {
				suffix = null;
			}
		}
		return suffix;
	}

	/**
	 * Throws only when this context is already flagged; subcontexts that are already flagged are
	 * skipped silently. The flag is set before recursing, so the whole subtree ends up flagged.
	 */
	public final void setReadLock() throws OperationNotSupportedException {
		if (m_readLock) {
			throw new OperationNotSupportedException("Context is already read locked");
		}
		if (getContextTable().isEmpty()) {
			m_readLock = true;
			return;
		}
		m_readLock = true;
		for (Iterator iterator = getContextTable().values().iterator(); iterator.hasNext();) {
			IXQTNSContext ixqtnscontext = (IXQTNSContext) iterator.next();
			try {
				ixqtnscontext.setReadLock();
			} catch (OperationNotSupportedException e) {
				// an already locked subcontext is skipped
			}
		}
	}

	public final void setWriteLock() throws OperationNotSupportedException {
		if (m_writeLock) {
			throw new OperationNotSupportedException("Context is already write locked");
		}
		if (getContextTable().isEmpty()) {
			m_writeLock = true;
			return;
		}
		m_writeLock = true;
		for (Iterator iterator = getContextTable().values().iterator(); iterator.hasNext();) {
			IXQTNSContext ixqtnscontext = (IXQTNSContext) iterator.next();
			try {
				ixqtnscontext.setWriteLock();
			} catch (OperationNotSupportedException e) {
				// an already locked subcontext is skipped
			}
		}
	}

	public final boolean getReadLock() {
		return m_readLock;
	}

	public final boolean getWriteLock() {
		return m_writeLock;
	}

	/**
	 * Clears the flag unconditionally, with no error when it was not set; the for-update clause
	 * calls releaseReadLock on each child after it is fetched, so the release reaches the entire
	 * subtree.
	 */
	public final void releaseReadLock() {
		if (getContextTable().isEmpty()) {
			m_readLock = false;
			return;
		}
		m_readLock = false;
		IXQTNSContext ixqtnscontext;
		for (Iterator iterator = getContextTable().values().iterator(); iterator.hasNext(); ixqtnscontext.releaseReadLock())
			ixqtnscontext = (IXQTNSContext) iterator.next();
	}

	public final void releaseWriteLock() {
		if (getContextTable().isEmpty()) {
			m_writeLock = false;
			return;
		}
		m_writeLock = false;
		IXQTNSContext ixqtnscontext;
		for (Iterator iterator = getContextTable().values().iterator(); iterator.hasNext(); ixqtnscontext.releaseWriteLock())
			ixqtnscontext = (IXQTNSContext) iterator.next();
	}

	/**
	 * A null string returns null and an empty one returns this context; the read flag is checked
	 * before either case.
	 */
	public final Object lookup(String s) throws NamingException {
		if (m_readLock)
			throw new OperationNotSupportedException("The Context is read locked");
		if (s == null)
			return null;
		if (s.length() == 0)
			return this;
		else
			return lookup(m_parser.parse(s));
	}

	/**
	 * For a one-component name such as "a", the leaf goes to handleElement as the name's string
	 * form. For "a/b/c", the leaf "c" is removed and "a/b" is walked with creation allowed, then
	 * lookup("c") runs on the subcontext reached. The caller's Name is changed in the process.
	 */
	public final Object lookup(Name name) throws NamingException, OperationNotSupportedException {
		int size = name.size();
		if (getReadLock())
			throw new OperationNotSupportedException("Context cannot be Lookup ");
		if (size == 0)
			return this;
		if (size == 1) {
			return handleElement("" + name);
		}

		if (size > 1) {
			String leafName = name.get(name.size() - 1);
			name.remove(name.size() - 1);
			return nameTraversal(name,true).lookup(leafName);
		} else {
			return null;
		}
	}

	/**
	 * Resolution order: object table by exact name, then the subcontext table by lower-cased name,
	 * then the configuration manager, whose result is stored in the object table so later lookups
	 * hit the first step.
	 */
	private Object handleElement(String name) throws NameNotFoundException {
		IConfiguration ixqconfiguration = null;

		Object obj;
		synchronized (getObjectTable()) {
			obj = getObjectTable().get(name);
		}
		if (obj != null) {
			Object o = refreshConfig(obj, name);
			if (o != null) {
				return o;
			}
			return obj;
		}
		obj = getContextTable().get(name.toLowerCase());
		if (obj != null)
			return obj;
		try {
			Map objectTable = getObjectTable();
			// The table is checked again under the lock, so a value stored by another thread
			// between the first read and here is reused instead of being loaded again.
			synchronized (objectTable) {
				obj = objectTable.get(name);
				if (obj == null) {
					// The path comes from the names up the parent chain, and the manager from the
					// root through getConfigManager.
					ixqconfiguration = getConfigManager().lookup(name, getPath(), m_enableCaching);
					objectTable.put(name, ixqconfiguration);
					return ixqconfiguration;
				}

				Object o = refreshConfig(obj, name);
				if (o != null) {
					return o;
				}
			}
			return obj;
		} catch (XQConfigurationException xqe) {
			// Store failures become NameNotFoundException, carrying this context's name and the
			// manager's message.
			throw new NameNotFoundException("Failed to find " + name + " in context " + m_name + " - " + xqe.getMessage());
		}
	}

	/**
	 * A null result tells the caller to return obj unchanged; it occurs when refreshing is off or
	 * obj is not a configuration. Otherwise the same object comes back, refreshed only if it
	 * reports itself safe to refresh.
	 */
	private Object refreshConfig(Object obj, String name) throws NameNotFoundException {
		if (m_refreshCachedElements && obj instanceof IConfiguration) {
			try {
				IConfiguration configuration = (IConfiguration) obj;
				if (configuration.isSafeToRefresh()) {
					configuration.refresh();
				}
				return configuration;
			} catch (XQConfigurationException xqe) {
				throw new NameNotFoundException("Failed to find " + name + " in context " + m_name + " - " + xqe.getMessage());
			}
		}
		return null;
	}

	/**
	 * The leaf is split off and its parent reached with creation allowed, then the target's write
	 * flag is checked. A duplicate in the object table, or a non-null store lookup, raises
	 * NameAlreadyBoundException. Writing happens only in the catch branch, that is, when the store
	 * lookup throws; a null result without an exception ends the method with nothing stored.
	 */
	public final void bind(Name name, Object obj) throws NamingException, OperationNotSupportedException, NameAlreadyBoundException {
		IXQTNSContext ixqctx = this;
		String leafName = null;
		int size = name.size();

		if (name == null || size == 0)
			throw new NamingException("Cannot bind an Empty string ");
		if (size == 1)
			leafName = name.get(0);
		else if (size > 1) {
			leafName = name.get(name.size() - 1);
			name.remove(name.size() - 1);
			ixqctx = nameTraversal(name,true);
		}

		if (ixqctx.getWriteLock()) {
			throw new OperationNotSupportedException("Cannot bind Object " + name);
		}

		Object existing = ixqctx.getObjectTable().get(leafName);

		if (existing != null) {
			throw new NameAlreadyBoundException("Name is already bound " + leafName);
		}
		XQTNSContextImpl ixqtnscontextimpl = (XQTNSContextImpl) ixqctx;
		String currentPath = ixqtnscontextimpl.getPath();
		try {
			existing = getConfigManager().lookup(leafName, currentPath, m_enableCaching);
			if (existing != null) {
				throw new NameAlreadyBoundException("Name is already bound " + leafName);
			}
		} catch (XQConfigurationException xqe) {
			try {
				// obj has to be a configuration. It writes itself first, then the manager stores
				// it under the leaf name and the target context's path.
				IConfiguration ixqconfiguration = (IConfiguration) obj;
				ixqconfiguration.writeToDS();
				getConfigManager().writeComponentToDS(ixqconfiguration, leafName, currentPath);
				// The object is cached only when its direct superclass name does not start with
				// "java". For example, a class extending java.lang.Object is removed from the
				// table instead, so later lookups reload it from the store.
				String classname = ixqconfiguration.getClass().getSuperclass().getName();
				Map map = ixqctx.getObjectTable();
				if (!classname.startsWith("java")) {
					synchronized (map) {
						map.put(leafName, obj);
					}
				} else {
					synchronized (map) {
						map.remove(leafName);
					}
				}
				return;
			} catch (XQConfigurationException xqce) {
				throw new NamingException(xqce.getMessage());
			}
		}

	}

	public final void bind(String s, Object obj) throws NamingException {
		if (s.length() == 0)
			throw new InvalidNameException("Cannot bind empty name");
		else
			bind(m_parser.parse(s), obj);
	}

	public final void rebind(String s, Object obj) throws NamingException, OperationNotSupportedException {
		if (s.length() == 0)
			throw new NamingException("Cannot bind empty name");
		rebind(m_parser.parse(s), obj);
	}

	/**
	 * Unlike bind, the leaf has to exist already, either in the target's object table or in the
	 * store; a store error or a null result both raise NamingException. writeToDS runs only for
	 * new elements, while the manager write and the caching rule match bind.
	 */
	public final void rebind(Name name, Object obj) throws NamingException, OperationNotSupportedException {
		IXQTNSContext ixqctx = this;
		String leafName = null;
		int size = name.size();
		if (name == null || size == 0)
			throw new NamingException("Cannot rebind an empty name");
		if (size == 1)
			leafName = name.get(0);
		else if (size > 1) {
			leafName = name.get(name.size() - 1);
			name.remove(name.size() - 1);
			ixqctx = nameTraversal(name,true);
		}

		if (ixqctx.getWriteLock()) {
			throw new OperationNotSupportedException("Cannot rebind object " + name);
		}

		Map map = ixqctx.getObjectTable();
		XQTNSContextImpl ixqtnscontextimpl = (XQTNSContextImpl) ixqctx;
		String currentPath = ixqtnscontextimpl.getPath();
		
		Object existing = map.get(leafName);

		if (existing == null) {
			try {
				existing = getConfigManager().lookup(leafName, currentPath, m_enableCaching);
				if (existing == null) {
					throw new NamingException("Name is not bound " + name);
				}
			} catch (XQConfigurationException e) {
				throw new NamingException("Name is not bound " + name);
			}
		}
		try {
			IConfiguration ixqconfiguration = (IConfiguration) obj;
			if (ixqconfiguration.isNewElement())
				ixqconfiguration.writeToDS();
			getConfigManager().writeComponentToDS(ixqconfiguration, leafName, currentPath);
			String classname = ixqconfiguration.getClass().getSuperclass().getName();
			if (!classname.startsWith("java")) {
				synchronized (map) {
					map.put(leafName, obj);
				}
			} else {
				synchronized (map) {
					map.remove(leafName);
				}
			}
			return;
		} catch (XQConfigurationException xqce) {
			throw new NamingException("Failed to rebind object " + name + " " + xqce.getMessage());
		}
	}

	public final void unbind(String s) throws NamingException {
		if (s == null || s.length() == 0)
			throw new NamingException("Cannot unbind empty name");
		else
			unbind(m_parser.parse(s));
	}

	/**
	 * The parent is walked without creation, so a missing parent raises NameNotFoundException. The
	 * store delete runs first, and the table entry is removed only if that delete succeeds.
	 */
	public final void unbind(Name name) throws NamingException {
		IXQTNSContext ixqctx = this;
		String leafName = null;

		int size = name.size();
		if (size == 0) {
			throw new NamingException("Cannot bind an empty name");
		}
		if (size > 1) {
			leafName = name.get(name.size() - 1);
			name.remove(name.size() - 1);
			ixqctx = nameTraversal(name);
		}
		if (size == 1)
			leafName = name.get(0);

		if (ixqctx.getWriteLock()) {
			throw new OperationNotSupportedException("Cannot bind Object " + name);
		}

		Map map = ixqctx.getObjectTable();
		XQTNSContextImpl ixqtnscontextimpl = (XQTNSContextImpl) ixqctx;
		try {
			getConfigManager().deleteElement(leafName, ixqtnscontextimpl.getPath());
		} catch (XQConfigurationException xqce) {
			throw new NamingException(xqce.getMessage());
		}
		synchronized (map) {
			map.remove(leafName);
		}

		String lowerName = leafName.toLowerCase();
		// A leaf ending in the project extension, in any case, also removes its project. For
		// example, "Demo.XPRJ" gives prjName "demo": the store directory path + "/demo" is
		// deleted, then the subcontext "demo" is emptied and dropped.
		if (lowerName.endsWith(XPRJ_EXT)) {
			String prjName = lowerName.substring(0, lowerName.length() - XPRJ_EXT.length());
			try {
				getConfigManager().deleteProjectDirectory(ixqtnscontextimpl.getPath() + "/" + prjName);
			} catch (XQConfigurationException xqe) {
				throw new NamingException(xqe.getMessage());
			}
			map = ixqctx.getContextTable();
			ixqctx = (XQTNSContextImpl) map.get(prjName);
			if (ixqctx != null) {
				deleteAllContents((XQTNSContextImpl) ixqctx);
				// Runs after deleteAllContents has emptied the subcontext, so the emptiness check
				// in destroySubcontext passes. destroySubcontext leaves the table entry alone,
				// hence the explicit removal after it.
				ixqtnscontextimpl.destroySubcontext(prjName);
				synchronized (map) {
					map.remove(prjName);
				}
			}
		}

	}

	/**
	 * Works depth-first: each child is emptied, then checked by destroySubcontext, which does not
	 * touch the key set, so the iteration is undisturbed. Both tables of ctx are replaced with
	 * empty maps at the end.
	 */
	private void deleteAllContents(XQTNSContextImpl ctx) throws NamingException {
		HashMap ctxTable = ctx.getContextTable();
		Set keys = ctxTable.keySet();
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			String element = (String) iter.next();
			XQTNSContextImpl subCtx = (XQTNSContextImpl) ctxTable.get(element);
			deleteAllContents(subCtx);
			ctx.destroySubcontext(element);
		}
		ctx.setObjectTable(null);
		ctx.setContextTable(null);
	}

	public final void rename(String oldName, String newName) throws NamingException {
		if (oldName.length() == 0 || newName.length() == 0)
			throw new InvalidNameException("Cannot rename empty name");
		else
			rename(m_parser.parse(oldName), m_parser.parse(newName));
	}

	public final void rename(Name oldName, Name newName) throws NamingException, OperationNotSupportedException {
		// Every rename, including the string form once its names are parsed, ends in this
		// exception.
		throw new NamingException("Rename operation not supported");
	}

	/**
	 * A non-empty name is resolved and has to be a context, which is then listed with an empty
	 * name. The empty case merges the store's element names, mapped to their class names, with
	 * this context's subcontexts.
	 */
	public final NamingEnumeration list(String s) throws NamingException {
		if (s.length() != 0) {
			Object obj = lookup(s);
			if (obj instanceof IXQTNSContext) {
				IXQTNSContext ixqtnscontext = (IXQTNSContext) obj;
				return ixqtnscontext.list("");
			} else {
				throw new NotContextException(s + " cannot be listed");
			}
		}

		try {
			// The root context (null path) has no directory of its own: it holds only its
			// subcontexts.
			HashMap elements = getPath() == null ? new HashMap() : getConfigManager().listElementsName(getPath());
			HashMap subdirectories = getPath() == null ? new HashMap() : getConfigManager().listSubdirectories(
					getPath());

			HashMap map = getContextTable();
			// The check uses the lower-cased key because that is how the table stores it, while
			// createSubcontext keeps the directory's own case for the subcontext name.
			for (final Iterator ctxitr = subdirectories.keySet().iterator(); ctxitr != null && ctxitr.hasNext();) {
				String dirName = (String) ctxitr.next();
				if (!map.containsKey(dirName.toLowerCase())) {
					createSubcontext(dirName);
				}
			}

			// Subcontexts map to an empty class name and replace a store element that has the same
			// key.
			for (final Iterator itr = getContextTable().keySet().iterator(); itr != null && itr.hasNext();) {
				elements.put(itr.next(), "");
			}
			
			return new EnumerateNames(elements);
		} catch (XQConfigurationException xqce) {
			throw new NamingException(xqce.getMessage());
		}
		
	}

	public final NamingEnumeration list(Name name) throws NamingException {
		return list(name.toString());
	}

	public final NamingEnumeration listBindings(String s) throws NamingException, OperationNotSupportedException {
		return listBindings(m_parser.parse(s));
	}

	/**
	 * An empty name enumerates this context's two tables directly; otherwise lookup resolves the
	 * name (changing it) and the listing is delegated to the context found.
	 */
	public final NamingEnumeration listBindings(Name name) throws NamingException, OperationNotSupportedException {
		if (name.size() == 0)
			return new EnumerateBindings(getObjectTable().keySet(), getContextTable().keySet());
		Object obj = lookup(name);
		if (obj instanceof Context) {
			Context context = (Context) obj;
			return context.listBindings("");
		} else {
			throw new NotContextException(name + " cannot be listed");
		}
	}

	public final void destroySubcontext(String s) throws NamingException, OperationNotSupportedException {
		destroySubcontext(m_parser.parse(s));
	}

	/**
	 * A single component is resolved through lookup and has to be a context. A longer name is
	 * walked whole, leaf included, without creation. The call only validates: it throws when the
	 * target is write-flagged or non-empty, and otherwise returns without removing anything from
	 * the parent's table.
	 */
	public final void destroySubcontext(Name name) throws NamingException, OperationNotSupportedException {
		IXQTNSContext ixqctx = null;
		int size = name.size();
		if (name.size() == 0) {
			throw new NotContextException("Context not found ");
		} else {
			if (size == 1) {
				Object obj = lookup(name);
				if (!(obj instanceof IXQTNSContext))
					throw new NotContextException(name + " is not a context");
				ixqctx = (IXQTNSContext) obj;
			} else if (size > 1)
				ixqctx = nameTraversal(name);

			if (ixqctx.getWriteLock()) {
				throw new OperationNotSupportedException("Operation not supported on the Context");
			}
			if (!ixqctx.getObjectTable().isEmpty() || !ixqctx.getContextTable().isEmpty()) {
				throw new ContextNotEmptyException("Context is not empty, Cannot be deleted");
			} else {
				ixqctx = null;
				return;
			}
		}
	}

	/**
	 * The key is stored lower-cased, but the subcontext keeps the name as given, and getPath uses
	 * that form. Duplicate checks use leafName as given, so the context check matches only an already
	 * lower-case name.
	 */
	public final Context createSubcontext(Name name) throws NamingException {
		IXQTNSContext ixqctx = null;
		String leafName = null;
		int size = name.size();

		if (size == 0)
			throw new NamingException("Cannot create a Context with an empty name");
		if (size > 1) {
			leafName = name.get(name.size() - 1);
			name.remove(name.size() - 1);
			try {
				// Traversal fails only when the parent path is missing and its prefix does not
				// allow creation.
				ixqctx = nameTraversal(name,true);
			} catch (NameNotFoundException nnfe) {
				throw new NamingException("First create the parent context " + nnfe.getMessage());
			}
		} else if (size == 1) {
			ixqctx = this;
			leafName = name.get(0);
		}

		if (ixqctx.getContextTable().get(leafName) != null) {
			throw new NameAlreadyBoundException("Name is already bound");
		}
		if (ixqctx.getObjectTable().get(leafName) != null) {
			throw new NameAlreadyBoundException("Name is already bound");
		}
		// The write flag is checked after the duplicate checks, so a duplicate in a write-flagged
		// context reports NameAlreadyBoundException.
		if (ixqctx.getWriteLock())
			throw new OperationNotSupportedException("Context is write protected, Cannot create subcontext");
		HashMap map = ixqctx.getContextTable();

		// The child receives the parent's environment table itself when one exists, or a fresh
		// empty table when none does.
		XQTNSSubContextImpl xqtnssubcontextimpl = new XQTNSSubContextImpl(ixqctx.getEnvironment());
		xqtnssubcontextimpl.setParent((XQTNSContextImpl) ixqctx);
		xqtnssubcontextimpl.setName(leafName);
		synchronized (map) {
			map.put(leafName.toLowerCase(), xqtnssubcontextimpl);
		}
		return xqtnssubcontextimpl;
	}

	public final Context createSubcontext(String s) throws NamingException {
		return createSubcontext(m_parser.parse(s));
	}

	/**
	 * Links get no special handling; this is a plain lookup.
	 */
	public final Object lookupLink(String s) throws NamingException {
		return lookup(s);
	}

	public final Object lookupLink(Name name) throws NamingException {
		return lookup(name);
	}

	public final NameParser getNameParser(String s) throws NamingException {
		return m_parser;
	}

	public final NameParser getNameParser(Name name) throws NamingException {
		return m_parser;
	}

	public final String composeName(String name, String prefix) throws NamingException {
		return composeName(new CompositeName(name), new CompositeName(prefix)).toString();
	}

	/**
	 * The result is prefix followed by name. For example, composeName("a", "b/c") gives "b/c/a".
	 */
	public final Name composeName(Name name, Name prefix) throws NamingException {
		// The clone leaves prefix unchanged before name's components are appended.
		Name result = (Name) prefix.clone();
		result.addAll(name);
		return result;
	}

	/**
	 * Returns the previous value under that key, or null.
	 */
	public final Object addToEnvironment(String s, Object obj) throws NamingException {
		if (m_env == null)
			m_env = new Hashtable(5, 0.75F);
		return m_env.put(s, obj);
	}

	public final Object removeFromEnvironment(String s) throws NamingException {
		if (m_env == null)
			throw new NamingException("Environment not specified for the context");
		else
			return m_env.remove(s);
	}

	/**
	 * Returns the live table when one is set, so changes to it reach this context.
	 */
	public final Hashtable getEnvironment() throws NamingException {
		if (m_env == null)
			return new Hashtable();
		else
			return m_env;
	}

	public String getNameInNamespace() throws NamingException {
		return "";
	}

	/**
	 * The empty loop body is intended: the for-update clause closes each subcontext recursively,
	 * and then both tables are dropped.
	 */
	public void close() throws NamingException {
		for (Iterator iterator = getContextTable().values().iterator(); iterator.hasNext(); ((IXQTNSContext) iterator.next()).close())
			;
		setObjectTable(null);
		setContextTable(null);
	}

	protected void setName(String s) {
		m_name = s;
	}

	protected void setParent(XQTNSContextImpl parent) {
		m_parent = parent;
	}

	/**
	 * The path joins the names from below the root down to this context. For example, a root with
	 * a null path, a child "a" and a grandchild "b" give "a/b", and the child's own path is just
	 * "a".
	 */
	protected String getPath() {
		String result = m_name;
		if (m_parent != null) {
			String parentPath = m_parent.getPath();
			if (parentPath != null) {
				result = parentPath + '/' + m_name;
			}
		}
		return result;
	}

	/**
	 * The manager is taken from the root of the parent chain; at the root this returns null unless
	 * a subclass overrides it.
	 */
	protected XQConfigManager getConfigManager() {
		if (m_parent != null) {
			return m_parent.getConfigManager();
		} else {
			return null;
		}
	}

	/**
	 * Names from both tables are copied once at construction with duplicates merged, while values
	 * are fetched from the live tables on each next call; a name present in both resolves to its
	 * object.
	 */
	final class EnumerateBindings implements NamingEnumeration {

		HashSet names;
		Iterator iterator;

		EnumerateBindings(Set objectNames, Set contextNames) {
			names = new HashSet();
			for (final Iterator itr = objectNames.iterator(); itr != null && itr.hasNext();) {
				names.add(itr.next());
			}
			for (final Iterator itr = contextNames.iterator(); itr != null && itr.hasNext();) {
				names.add(itr.next());
			}

			iterator = names.iterator();
		}

		public Map getOTable() {
			return XQTNSContextImpl.this.getObjectTable();
		}

		private Map getCTable() {
			return XQTNSContextImpl.this.getContextTable();
		}

		public boolean hasMore() throws NamingException {
			return iterator.hasNext();
		}

		public boolean hasMoreElements() {
			return iterator.hasNext();
		}

		public Object nextElement() {
			String s = (String) iterator.next();
			if (getOTable().get(s) != null) {
				return new Binding(s, getOTable().get(s));
			} else {
				return new Binding(s, getCTable().get(s));
			}
		}

		public Object next() throws NamingException {
			return nextElement();
		}

		public void close() {
		}
	}

	/**
	 * The key set is copied at construction, and each class name is read from the map when its
	 * pair is produced; values are expected to be strings, empty for subcontexts.
	 */
	final class EnumerateNames implements NamingEnumeration {

		HashSet names;
		Iterator m_iterator;
		HashMap m_map;

		EnumerateNames(HashMap map) {
			names = new HashSet();
			m_map = map;
			for (final Iterator itr = map.keySet().iterator(); itr != null && itr.hasNext();) {
				names.add(itr.next());
			}
			
			m_iterator = names.iterator();
		}

		public boolean hasMore() throws NamingException {
			return hasMoreElements();
		}

		public boolean hasMoreElements() {
			return m_iterator.hasNext();
		}

		public Object nextElement() {
			String nameString = (String) m_iterator.next();
			String className = (String) m_map.get(nameString);
			return new NameClassPair(nameString, className);
		}

		public Object next() throws NamingException {
			return nextElement();
		}

		public void close() {
		}
	}
}
