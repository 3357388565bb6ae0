/*
 * Bounded circular FIFO queue shared between threads: enqueue blocks while the queue is full,
 * dequeue blocks while it is empty, and each change calls notifyAll to wake waiters. m_head is the
 * next slot to read and m_tail the next slot to write. Because head equals tail both when full and
 * when empty, the m_full and m_empty flags tell the two apart. setMaxQueueDepth can resize a queue
 * in use by copying its contents to the front of a new array. The threshold depths are only stored
 * and returned here.
 */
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
		// Default capacity is 16; this first call allocates the array because m_objects is still
		// null.
		this.setMaxQueueDepth(16);
	}
							  
	public static BasicQueue create()
	{
		return new BasicQueue();
	}

	public void setMaxQueueDepth(int maxQueueDepth)
	{
		synchronized (this)
		{
			if (m_objects == null)
			{
				m_objects = new Object[maxQueueDepth];
			}
			else
			{
				// the queued objects move, in order, to the front of the new array
				Object[] objects = new Object[maxQueueDepth];
				int depth = currentDepth();
				for (int i = 0; i < depth; i++)
				{
					// Unwraps the ring using the old capacity, e.g. capacity 4, head 3, depth 2
					// reads slots 3 then 0.
					objects[i] = m_objects[(m_head.intValue() + i) % m_maxQueueDepth.intValue()];
				}
				m_objects = objects;
				m_head = new Integer(0);
				// Tail sits just past the copied items, wrapping to 0 when they exactly fill the
				// new array.
				m_tail = new Integer(depth == maxQueueDepth ? 0 : depth);
				m_full = Boolean.valueOf(depth == maxQueueDepth);
				notifyAll();
			}
			// Set last, because the copy loop above needs the old capacity as its modulus.
			m_maxQueueDepth = new Integer(maxQueueDepth);
		}
	}

	public int getMaxQueueDepth()
	{
		synchronized (this)
		{
			return m_maxQueueDepth.intValue();
		}
	}

	public void setMaxThresholdQueueDepth(int maxQueueDepth)
	{
		synchronized (this)
		{
			m_maxThresholdQueueDepth = new Integer(maxQueueDepth);
		}
	}

	public int getMaxThresholdQueueDepth()
	{
		synchronized (this)
		{
			return m_maxThresholdQueueDepth.intValue();
		}
	}

	public void setMinThresholdQueueDepth(int minQueueDepth)
	{
		synchronized (this)
		{
			m_minThresholdQueueDepth = new Integer(minQueueDepth);
		}
	}

	public int getMinThresholdQueueDepth()
	{
		synchronized (this)
		{
			return m_minThresholdQueueDepth.intValue();
		}
	}

	public boolean isFull()
	{
		synchronized (this)
		{
			return m_full.booleanValue();
		}
	}

	public boolean isEmpty()
	{
		synchronized (this)
		{
			return m_empty.booleanValue();
		}
	}

	public synchronized int currentDepth()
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
			// Distance from head to tail around the ring, e.g. capacity 16, head 14, tail 2 gives
			// (2 - 14 + 16) % 16 = 4.
			intCurrentDepth = ((m_tail.intValue() -
						m_head.intValue()) +
							m_maxQueueDepth.intValue()) %
						m_maxQueueDepth.intValue();
		}
		return intCurrentDepth;
	}

    //Inserts a Object into the queue.	
    public synchronized void enqueue(Object object)
    {
		// A null argument is ignored, so no null is ever stored.
		if (object != null)
		{
			boolean interrupted = false;
			// A loop, not an if, because notifyAll wakes every waiter and another thread may
			// refill the slot first.
			while (isFull())
			{
				// wait until a slot is free
				interrupted |= waitForChange();
			}

			m_objects[m_tail.intValue()] = object;
			m_tail = new Integer((m_tail.intValue() + 1) % 
								m_maxQueueDepth.intValue());
			// Tail catching up to head after an insert means every slot is used.
			if(m_tail.intValue() == m_head.intValue())
			{
				m_full = Boolean.TRUE;
			}
			m_empty = Boolean.FALSE;
			notifyAll();
			// The interrupt caught while waiting is restored only after the object is queued.
			if (interrupted)
			{
				Thread.currentThread().interrupt();
			}
		}
    }

    //Removes a Object from the queue.
    public synchronized Object dequeue()
    {
		boolean interrupted = false;
		while (this.isEmpty())
		{	
			// wait until an element is available
			interrupted |= waitForChange();
		}

		Object object = null;

		object = m_objects[m_head.intValue()];
		// The slot is cleared so the queue holds no reference to a removed object.
		m_objects[m_head.intValue()] = null;
		m_head = new Integer((m_head.intValue() + 1) % m_maxQueueDepth.intValue());
		// Head catching up to tail after a removal means no items remain.
		if(m_tail.intValue() == m_head.intValue())
		{
			m_empty = Boolean.TRUE;
		}
		m_full = Boolean.FALSE;
		notifyAll();
		if (interrupted)
		{
			Thread.currentThread().interrupt();
		}
		return object;
    }

	// Waits for another thread to change the queue. An interrupt does not end the wait;
	// it is returned, so the caller can keep it.
	private boolean waitForChange()
	{
		try
		{
			// Callers hold this object's lock, which wait requires and releases until notified.
			wait();
			return false;
		}
		catch (InterruptedException e)
		{
			return true;
		}
	}

}
