/*
 * Sends each ESB visitor callback on to a list of visitors built from a static registry of
 * factories shared by the whole process. Factories are loaded by class name and kept only if their
 * initialize returns true. Each new chain asks every registered factory for one visitor, so a
 * chain sees only the factories added before it was built. getInstance shares one chain built on
 * first use, createVisitor builds fresh ones, and terminate shuts all factories down and must come
 * last.
 */
package com.bradetec.esb.visitor;

import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ESBVisitorChain implements ESBVisitor, Cloneable
{
  /**
   * Built on the first getInstance call and never reset, so it keeps the visitors of the factories
   * registered at that moment.
   */
  private static ESBVisitorChain        s_instance            = null;
  /**
   * Holds factories in registration order, which sets the order in which visitors are called;
   * terminate sets it to null.
   */
  private static ArrayList              s_configuredFactories = new ArrayList();
  private static XQLog log                           = XQLogImpl.getCategoryLog(XQLogImpl.XQ_LOG_CONTAINER);

  /**
   * Holds one visitor per factory at the same index; an entry is null if a factory returned null,
   * and every forwarding method skips those.
   */
  private ArrayList m_visitors ;

  private ESBVisitorChain()
  {
    m_visitors = new ArrayList();
    
    // Walks the static registry, so terminate must not have run yet; once the list is null this
    // loop throws NullPointerException.
    for (int i = 0; i < s_configuredFactories.size(); i++)
    {
      ESBVisitorFactory visitorFactory = (ESBVisitorFactory) s_configuredFactories.get(i);

      ESBVisitor visitor = visitorFactory.getVisitor();
      m_visitors.add(visitor);
    }
  }

  public static void addVisitorFactory(String visitorName, HashMap params)
  {
	log.logDebug("ESBVisitorChain: Adding visitor factory:"+visitorName);
	Object o = null;
	try
    {
      // Needs a public no-argument constructor; a missing class or a failing constructor is logged
      // and the factory is skipped without throwing.
      o = Class.forName(visitorName).newInstance();
    }
    catch (Exception ex)
    {
    	log.logInformation("Could not create visitor class, skipping: "+visitorName);
    	log.logDebug(ex);
      return;
    }

    if (o instanceof ESBVisitorFactory)
    {
      // Registers the factory only if initialize returns true; registering the same name twice
      // adds it twice, so its visitors run twice.
      if ( ((ESBVisitorFactory) o).initialize(params) )
      {
        s_configuredFactories.add(o);
        log.logInformation("Visitor factory enabled: "+visitorName);
      }
      else
      {
      	log.logInformation("Visitor factory initialization failed: "+visitorName);
      }
    }
    else
    {
    	log.logInformation("Specified visitor factory is not an instance of ESBVisitorFactory, skipping:"+visitorName);
    }
  }

  /**
   *   Returns ESBVisitorChain instance
   */

  public synchronized static ESBVisitorChain getInstance()
  {
    if (s_instance == null)
    {
        s_instance = new ESBVisitorChain();
    }

    return s_instance;
  }

  /**
   * Terminate ESB visitor factories
   */

  public synchronized static void terminate()
  {
    // Calls each factory's terminate in registration order. Afterwards the null list makes
    // addVisitorFactory, a first getInstance, createVisitor and clone throw NullPointerException.
    for (int i = 0; i < s_configuredFactories.size(); i++)
    {
      ESBVisitorFactory visitorFactory  = (ESBVisitorFactory) s_configuredFactories.get(i);
      visitorFactory.terminate();
    }

    s_configuredFactories = null;
  }

  public ESBVisitor createVisitor()
  {
    // Returns a new chain, not the shared instance, holding a fresh visitor from each factory.
    return new ESBVisitorChain();
  }

 
 public void sendToJMS(Map params)
{
    // Calls visitors in list order with the same map, so entries one visitor adds are seen by
    // later ones; an exception from a visitor ends the loop and reaches the caller. The other
    // forwarding methods follow the same pattern.
    for (int i = 0; i < m_visitors.size(); i++)
    {
      ESBVisitor v = (ESBVisitor)m_visitors.get(i);
      if ( v != null)
      {
        v.sendToJMS(params);
      }
    }
}

public void receivedFromJMS(Map params) {
    for (int i = 0; i < m_visitors.size(); i++)
    {
      ESBVisitor v = (ESBVisitor)m_visitors.get(i);
      if ( v != null)
      {
        v.receivedFromJMS(params);
      }
    }
}

public void sentToEndpoint(Map params) {
    for (int i = 0; i < m_visitors.size(); i++)
    {
      ESBVisitor v = (ESBVisitor)m_visitors.get(i);
      if ( v != null)
      {
        v.sentToEndpoint(params);
      }
    }
}


public void receivedFromEndpoint(Map params) {
    for (int i = 0; i < m_visitors.size(); i++)
    {
      ESBVisitor v = (ESBVisitor)m_visitors.get(i);
      if ( v != null)
      {
        v.receivedFromEndpoint(params);
      }
    }
}

public void sentToStep(Map params)
{
    for (int i = 0; i < m_visitors.size(); i++)
    {
      ESBVisitor v = (ESBVisitor)m_visitors.get(i);
      if ( v != null)
      {
        v.sentToStep(params);
      }
    }
}

public void receivedByStep(Map params)
{
    for (int i = 0; i < m_visitors.size(); i++)
    {
      ESBVisitor v = (ESBVisitor)m_visitors.get(i);
      if ( v != null)
      {
        v.receivedByStep(params);
      }
    }
}

public void sentToIntracontainer(Map params)
{
    for (int i = 0; i < m_visitors.size(); i++)
    {
      ESBVisitor v = (ESBVisitor)m_visitors.get(i);
      if ( v != null)
      {
        v.sentToIntracontainer(params);
      }
    }
}

public void receivedFromIntracontainer(Map params)
{
    for (int i = 0; i < m_visitors.size(); i++)
    {
      ESBVisitor v = (ESBVisitor)m_visitors.get(i);
      if ( v != null)
      {
        v.receivedFromIntracontainer(params);
      }
    }
}

public void sentToWebService(Map params) {
    for (int i = 0; i < m_visitors.size(); i++)
    {
      ESBVisitor v = (ESBVisitor)m_visitors.get(i);
      if ( v != null)
      {
        v.sentToWebService(params);
      }
    }
}

public void receivedFromWebService(Map params) {
    for (int i = 0; i < m_visitors.size(); i++)
    {
      ESBVisitor v = (ESBVisitor)m_visitors.get(i);
      if ( v != null)
      {
        v.receivedFromWebService(params);
      }
    }
}


public void end(Map params) {
	for (int i = 0; i < m_visitors.size(); i++)
	{
		ESBVisitor v = (ESBVisitor)m_visitors.get(i);
		if ( v != null)
		{
			v.end(params);
		}
	}
}

  public List getRegisteredVisitors()
  {
    // Returns the chain's own list, not a copy, so adding or removing entries changes which
    // visitors this chain calls.
    return m_visitors;
  }

  public Object clone()
  {
    // The constructor first asks every factory for a new visitor, then the next line replaces that
    // list, so the copy shares this chain's list and visitor objects.
    ESBVisitorChain v = new ESBVisitorChain();
    
    v.m_visitors = m_visitors;
    
    return(v);
  }
 
}
