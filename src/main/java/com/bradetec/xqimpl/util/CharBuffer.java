package com.bradetec.xqimpl.util;

/**
 * Reusable char buffer implementation.
 */
public final class CharBuffer
{
    public static final int  INITIAL_CAPACITY   = 256;
    public static final int  CAPACITY_INCREMENT = 256;
    private int              m_initialCapacity;
    private int              m_capacityIncrement;

    private char[]           m_array;
    private int              m_size;
    private int              m_capacity;


     /**
      * Constructs an empty char buffer with the default initial capacity
      * and the default capacity increment.
      *
      */
    public CharBuffer()
    {
        this(INITIAL_CAPACITY, CAPACITY_INCREMENT);
    }


    /**
     * Constructs an empty char buffer with the specified inital capacity
     * and the default capacity increment.
     *
     * @param initialCapacity initial capacity of the underlying array.
     */
    public CharBuffer(int initialCapacity)
    {
        this(initialCapacity, CAPACITY_INCREMENT);
    }


    /**
     * Constructs an empty char buffer with the specified inital capacity and
     * capacity increment.
     *
     * @param initialCapacity   initial capacity of the underlying array.
     * @param capacityIncrement amount that underlying array's capacity will
     *                          increment when the array size exceeds current
     *                          capacity.
     */
    public CharBuffer(int initialCapacity, int capacityIncrement)
    {
        // store values
        m_initialCapacity = initialCapacity;
        m_capacityIncrement = capacityIncrement;

        // allocate our array
        m_array = new char[m_initialCapacity];

        // set capacity
        m_capacity = m_initialCapacity;
    }


    /**
     * Returns the number of chars in this buffer.
     *
     * @return the number of chars in this buffer.
     */
    public final int getSize()
    {
        return m_size;
    }


    /**
     * Returns the current capacity of the underlying array.
     *
     * @return the underlying array's capacity.
     */
    public final int getCapacity()
    {
        return m_capacity;
    }


    /**
     * Returns the underlying array.
     *
     * @return underlying char array. Note that array may be bigger than current
     *         size.
     */
    public final char[] getArray()
    {
        return m_array;
    }


    /**
     * Appends the chars of the given string to the buffer.
     *
     * @param chars string whose chars are to be added to the buffer
     *
     */
    public final void add(String chars)
    {
        final int l = chars.length();
        this.ensureCapacity(m_size + l);
        chars.getChars(0, l, m_array, m_size);
        m_size += l;
    }


    public final void add(String chars1, String chars2)
    {
        final int l1 = chars1.length();
        final int l2 = chars2.length();

        this.ensureCapacity(m_size + (l1 + l2));

        int i = m_size;
        chars1.getChars(0, l1, m_array, i);
        chars2.getChars(0, l2, m_array, i + l1);

        m_size += (l1 + l2);
    }


    public final void add(String chars1, String chars2,  String chars3)
    {
        final int l1 = chars1.length();
        final int l2 = chars2.length();
        final int l3 = chars3.length();

        this.ensureCapacity(m_size + (l1 + l2 + l3));

        int i = m_size;
        chars1.getChars(0, l1, m_array, i);
        chars2.getChars(0, l2, m_array, i + l1);
        chars3.getChars(0, l3, m_array, i + l1 + l2);

        m_size += (l1 + l2 + l3);
    }


    public final void add(String chars1, String chars2,  String chars3, String chars4)
    {
        final int l1 = chars1.length();
        final int l2 = chars2.length();
        final int l3 = chars3.length();
        final int l4 = chars4.length();

        this.ensureCapacity(m_size + (l1 + l2 + l3 + l4));

        int i = m_size;
        chars1.getChars(0, l1, m_array, i);
        chars2.getChars(0, l2, m_array, i + l1);
        chars3.getChars(0, l3, m_array, i + l1 + l2);
        chars4.getChars(0, l4, m_array, i + l1 + l2 + l3);

        m_size += (l1 + l2 + l3 + l4);
    }


    /**
     * Sets or changes the capacity of the underlying array. If the
     * specified capacity is greater than the current capacity of the
     * underlying array, it is changed to the specified capacity by
     * "rounding up" to the nearest multiple of the capacity
     * increment.
     *
     * @param minCapacity minimum capacity of the underlying array.
     */
    public final void ensureCapacity(int minCapacity)
    {
        if (minCapacity > m_capacity)
        {
            // calculate newSize by "rounding up" to next increment
            final int newCapacity = ((minCapacity + m_capacityIncrement - 1) / m_capacityIncrement)
                    * m_capacityIncrement;

            // allocate desired size
            char newArray[] = new char[newCapacity];

            // copy old array to new array
            System.arraycopy(m_array, 0, newArray, 0, m_size);
            m_array = newArray;

			// save new capacity
            m_capacity = newCapacity;
        }
    }


    /**
     * Sets or changes the size of the underlying array.
     *
     * @param newSize number of chars to be set as the new size of the buffer
     *
     */
    public final void setSize(int newSize)
    {
        // figure out if we need to change capacity
        if (newSize != m_capacity)
        {
            // allocate desired size
            char newArray[] = new char[newSize];

            // copy old array to new array
            final int copyLen = (newSize < m_size) ? newSize : m_size;
            System.arraycopy(m_array, 0, newArray, 0, copyLen);

            m_array = newArray;

			// save new capacity
            m_capacity = newSize;
        }

        // set the new size
        m_size = newSize;
    }


    /**
     * Reduces the underlying array to the minimum size needed.
     */
    public final void reduceToSize()
    {
        if (m_size < m_capacity)
        {
            final char[] newArray = new char[m_size];
            System.arraycopy(m_array, 0, newArray, 0, m_size);
            m_array = newArray;

            // save new capacity
            m_capacity = m_size;
        }
    }


    /**
     * Returns an array with the values of this char buffer.
     *
     * @return an array with the values of this char buffer.
     */
    public final char[] toArray()
    {
        char[] array = new char[m_size];

        System.arraycopy(m_array, 0, array, 0, m_size);
        return array;
    }


    public final void reset()
    {
        m_array = new char[m_initialCapacity];
        m_capacity = m_initialCapacity;
        m_size = 0;
    }


    // no-op state validation hook
    private void debug_validateInitialState()
    {
    }

}
