package com.bradetec.xqimpl.util;

/**
 *  Basic concrete implementation of a Queue
 */

public class BasicQueue implements Queue
{

	private Integer m_maxQueueDepth = new Integer(0);
	private Integer m_maxThresholdQueueDepth = new Integer(0);
	private Integer m_minThresholdQueueDepth = new Integer(0);
	private Integer m_head = new Integer(0);
	private Integer m_tail = new Integer(0);
	private Boolean m_full = Boolean.FALSE;
	private Boolean m_empty = Boolean.TRUE;
	private Object[] m_objects = null;

	protected BasicQueue() 
	{
		this.setMaxQueueDepth(16);
	}
							  
	public static BasicQueue create()
	{
		BasicQueue basicQ = new BasicQueue();
		return basicQ;
	}

	public void setMaxQueueDepth(int maxQueueDepth)
	{
		synchronized (m_maxQueueDepth)
		{
			if (m_objects == null)
			{
				m_objects = new Object[maxQueueDepth];
			}
			else if(this.isEmpty())
			{
				synchronized (m_objects)
				{
					m_objects = new Object[maxQueueDepth];
				}
			}
			m_maxQueueDepth = new Integer(maxQueueDepth);
		}
	}

	public int getMaxQueueDepth()
	{
		synchronized (m_maxQueueDepth)
		{
			return m_maxQueueDepth.intValue();
		}
	}

	public void setMaxThresholdQueueDepth(int maxQueueDepth)
	{
		synchronized (m_maxThresholdQueueDepth)
		{
			m_maxThresholdQueueDepth = new Integer(maxQueueDepth);
		}
	}

	public int getMaxThresholdQueueDepth()
	{
		synchronized (m_maxThresholdQueueDepth)
		{
			return m_maxThresholdQueueDepth.intValue();
		}
	}

	public void setMinThresholdQueueDepth(int minQueueDepth)
	{
		synchronized (m_minThresholdQueueDepth)
		{
			m_minThresholdQueueDepth = new Integer(minQueueDepth);
		}
	}

	public int getMinThresholdQueueDepth()
	{
		synchronized (m_minThresholdQueueDepth)
		{
			return m_minThresholdQueueDepth.intValue();
		}
	}

	public boolean isFull()
	{
		synchronized (m_full)
		{
			return m_full.booleanValue();
		}
	}

	public boolean isEmpty()
	{
		synchronized (m_empty)
		{
			return m_empty.booleanValue();
		}
	}

	public int currentDepth()
	{
		int intCurrentDepth = 0;
		if (isFull())
		{
			intCurrentDepth = m_maxQueueDepth.intValue();
		}
		else if (isEmpty())
		{
			intCurrentDepth = 0;
		}
		else
		{
			synchronized (m_tail)
			{
				//m_empty && m_full are false so we know 
				//the m_head and m_tail locks are still needed.
				synchronized (m_head)
				{							
					intCurrentDepth = ((m_tail.intValue() -
								m_head.intValue()) +
									m_maxQueueDepth.intValue()) %
								m_maxQueueDepth.intValue();
				}
			}
		}
		return intCurrentDepth;
	}

    //Inserts a Object into the queue.	
    public void enqueue(Object object)
    {
		if (object != null)
		{
			while (isFull())
			{
				// busy-wait until a slot is free
			}

			// m_head && m_full may not stay in this state 
			// while variable locks are aquired to get to
			// the locks required for the following code
			synchronized (m_objects)
			{
				synchronized(m_tail)
				{
					m_objects[m_tail.intValue()] = object;
					m_tail = new Integer((m_tail.intValue() + 1) % 
										m_maxQueueDepth.intValue());
					synchronized (m_head)
					{
						if(m_tail.intValue() == m_head.intValue())
						{
							synchronized (m_full)
							{
								m_full = Boolean.TRUE;
							}
						}
					}
				}
			}
			synchronized (m_empty)
			{
					m_empty = Boolean.FALSE;
			}	
		}
    }

    //Removes a Object from the queue.
    public Object dequeue()
    {
		while (this.isEmpty())
		{	
			// busy-wait until an element is available
		}

		Object object = null;

		// m_tail && m_empty may not stay in this state
		// while variable locks are aquired to get to
		// the locks required for the following code
		synchronized (m_objects)
		{
			synchronized(m_head)
			{
				object = m_objects[m_head.intValue()];
				m_objects[m_head.intValue()] = null;
				m_head = new Integer((m_head.intValue() + 1) % m_maxQueueDepth.intValue());
				synchronized(m_tail)
				{
					if(m_tail.intValue() == m_head.intValue())
					{
						synchronized (m_empty)
						{
							m_empty = Boolean.TRUE;
						}
					}
				}
			}
		}
		synchronized (m_full)
		{
			m_full = Boolean.FALSE;
		}
		return object;
    }

}
