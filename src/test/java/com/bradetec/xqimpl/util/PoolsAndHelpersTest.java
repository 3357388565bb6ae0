/*
 * Exercises the util package's object pool, bounded queue, reflective factory, char buffer,
 * message formatter and smaller helpers through their public calls. The pool tests build an
 * ObjectPool over TestFactory, which passes named creation on to Factory and answers the
 * argument-free create itself. The two threaded tests start callers against one shared pool or
 * queue, then join or drain them before asserting. Each test builds its own objects.
 */
package com.bradetec.xqimpl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.xq.XQParameters;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.xml.sax.SAXParseException;

public class PoolsAndHelpersTest
{
    /** The caller's factory, handing on to Factory as a container would. */
    public static class TestFactory implements XQFactory
    {
        /**
         * Delegates to a fresh Factory, so creation by name, method and arguments goes through the
         * same reflective lookup that factoryCallsStaticMethodsAndReportsWhatIsMissing checks.
         */
        public Object create(String name, String methodName, Object[] args) throws Throwable
        {
            return Factory.create().create(name, methodName, args);
        }

        public void setInitInfo(String logFileName, XQParameters params, boolean writeToLog)
        {
        }

        /**
         * Answers the argument-free create with a StringBuffer holding "plain", and only this
         * method gives that text, so a test reading "plain" knows the pool came through here.
         */
        public Object create()
        {
            return new StringBuffer("plain");
        }
    }

    @Test
    public void poolCreatesInitializesAndReusesInstances() throws Throwable
    {
        ObjectPool pool = new ObjectPool(new TestFactory());
        pool.setObjectType(StringBuffer.class);
        // After each new instance is made, append("!") is called on it, so an instance built from
        // "a" reads "a!".
        pool.setInitInfo("append", new Class[] {String.class}, new Object[] {"!"});
        Object made = pool.getInstance(new Object[] {"a"}, true);
        assertEquals("a!", made.toString());
        // Handing the instance back and then asking again gives the very same object, so the pool
        // reuses what it holds before building anything new.
        pool.putInstance(made);
        assertSame(made, pool.getInstance());
        pool.setType("buffer");
        assertEquals("plain", pool.getInstance(true, "buffer").toString());
        try
        {
            // A String is not a StringBuffer, the pool's object type, so putInstance refuses it
            // with ClassCastException.
            pool.putInstance("text");
            fail();
        }
        catch (ClassCastException expected)
        {
        }
    }

    @Test
    public void poolWithoutATypeCreatesNothing() throws Throwable
    {
        ObjectPool pool = new ObjectPool(new TestFactory());
        // A type name alone is not enough: with no object type set, getInstance(true) fails with a
        // message that starts with CREATIONTARGETUNSPECIFIED.
        pool.setType("buffer");
        try
        {
            pool.getInstance(true);
            fail();
        }
        catch (Exception e)
        {
            assertTrue(e.getMessage().startsWith(ObjectPool.CREATIONTARGETUNSPECIFIED));
        }
    }

    @Test(timeout = 30000)
    public void poolHandsItsLastInstanceToOneCallerOnly() throws Throwable
    {
        // The pause lets both callers find the pool not empty before either takes the instance.
        final ObjectPool pool = new ObjectPool(new TestFactory())
        {
            public boolean isEmpty()
            {
                boolean empty = super.isEmpty();
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                }
                return empty;
            }
        };
        pool.putInstance("one");
        final Object[] got = new Object[2];
        Thread[] callers = new Thread[2];
        for (int t = 0; t < 2; t++)
        {
            final int n = t;
            callers[t] = new Thread()
            {
                public void run()
                {
                    try
                    {
                        // Each thread fills only its own slot, and exceptions are swallowed, so
                        // the assertion below judges only what each caller received.
                        got[n] = pool.getInstance();
                    }
                    catch (Throwable e)
                    {
                    }
                }
            };
            callers[t].start();
        }
        callers[0].join();
        callers[1].join();
        // Exclusive or: exactly one slot is non-null, so the single instance was neither handed
        // out twice nor lost.
        assertTrue(got[0] == null ^ got[1] == null);
    }

    @Test
    public void queueKeepsOrderAndDepthAcrossTheWrap()
    {
        BasicQueue q = BasicQueue.create();
        // Three enqueues fill the queue. After "a" leaves, "d" goes in, and the order stays a, b,
        // c, d. The depth reads 3 when full, 2 after "b" leaves and 0 at the end.
        q.setMaxQueueDepth(3);
        q.enqueue("a");
        q.enqueue("b");
        q.enqueue("c");
        assertTrue(q.isFull());
        assertEquals(3, q.currentDepth());
        assertEquals("a", q.dequeue());
        q.enqueue("d");
        assertEquals("b", q.dequeue());
        assertEquals(2, q.currentDepth());
        assertEquals("c", q.dequeue());
        assertEquals("d", q.dequeue());
        assertTrue(q.isEmpty());
        assertEquals(0, q.currentDepth());
    }

    @Test
    public void queueKeepsItsObjectsWhenItsDepthChanges()
    {
        BasicQueue q = BasicQueue.create();
        q.setMaxQueueDepth(2);
        q.enqueue("a");
        // Raising the limit from 2 to 4 while "a" is queued keeps "a" at the head, ahead of the
        // later "b" and "c".
        q.setMaxQueueDepth(4);
        q.enqueue("b");
        q.enqueue("c");
        assertEquals("a", q.dequeue());
        // Lowering the limit to 2 while two objects remain makes the queue full at once, yet both
        // objects stay and come out in order.
        q.setMaxQueueDepth(2);
        assertTrue(q.isFull());
        assertEquals("b", q.dequeue());
        assertEquals("c", q.dequeue());
        assertTrue(q.isEmpty());
    }

    @Test(timeout = 30000)
    public void queuePassesEveryObjectBetweenThreads() throws Exception
    {
        final BasicQueue q = BasicQueue.create();
        // A limit of 2 against 40000 objects means the producers keep meeting a full queue, and
        // the consumer keeps meeting an empty one.
        q.setMaxQueueDepth(2);
        for (int t = 0; t < 2; t++)
        {
            // Thread 0 enqueues 0 to 19999 and thread 1 enqueues 20000 to 39999. The ranges never
            // overlap, so any lost or duplicated object shrinks the set below 40000.
            final int first = t * 20000;
            new Thread()
            {
                public void run()
                {
                    for (int i = first; i < first + 20000; i++)
                        q.enqueue(Integer.valueOf(i));
                }
            }.start();
        }
        Set seen = new HashSet();
        // The test thread dequeues exactly 40000 times. A dequeue that returned null instead of
        // waiting would be caught by the contains(null) check.
        for (int i = 0; i < 40000; i++)
            seen.add(q.dequeue());
        assertEquals(40000, seen.size());
        assertFalse(seen.contains(null));
        assertTrue(q.isEmpty());
    }

    @Test
    public void factoryCallsStaticMethodsAndReportsWhatIsMissing() throws Throwable
    {
        Factory f = Factory.create();
        // valueOf is static, so Factory calls it on the class with "12" and returns its result.
        assertEquals(Integer.valueOf(12), f.create("java.lang.Integer", "valueOf", new Object[] {"12"}));
        // A null argument matches any parameter of an object type.
        assertNull(((Exception) f.create("java.lang.Exception", null, new Object[] {null})).getMessage());
        // A wrapper argument matches a primitive parameter.
        assertEquals("ff", f.create("java.lang.Integer", "toHexString", new Object[] {Integer.valueOf(255)}));
        try
        {
            f.create("java.lang.Integer", "nope", null);
            fail();
        }
        catch (NoSuchMethodException e)
        {
            assertEquals("java.lang.Integer: nope not found.", e.getMessage());
        }
        try
        {
            // An exception thrown by the called method itself reaches the caller as
            // NumberFormatException, not wrapped by the reflective call.
            f.create("java.lang.Integer", "valueOf", new Object[] {"x"});
            fail();
        }
        catch (NumberFormatException expected)
        {
        }
    }

    @Test
    public void charBufferGrowsByIncrementsAndResizes()
    {
        // Both the starting capacity and the step are 4. Adding 5 characters grows the capacity
        // from 4 to 8, and reaching 9 characters grows it once more to 12.
        CharBuffer b = new CharBuffer(4, 4);
        b.add("abc", "de");
        assertEquals(8, b.getCapacity());
        b.add("f", "g", "h", "i");
        assertEquals("abcdefghi", new String(b.toArray()));
        assertEquals(12, b.getCapacity());
        // setSize(2) cuts the content to "ab", and getArray then holds just those two characters.
        // reset drops the size to 0 and the capacity back to the starting 4.
        b.setSize(2);
        assertEquals("ab", new String(b.getArray()));
        b.reset();
        assertEquals(0, b.getSize());
        assertEquals(4, b.getCapacity());
    }

    @Test
    public void messagesComeFromTheBundleOrFallBackToTheKey()
    {
        String base = "com.bradetec.xqimpl.util.TestMessages";
        Object[] args = {"a", "b"};
        // "greet" is found in the TestMessages bundle and filled in with the arguments. "missing"
        // is not found, so the result is the key, "?", and the arguments joined by "&".
        assertEquals("Hello a, b", MessageFormatter.formatMessage(base, "greet", args));
        assertEquals("missing?a&b", MessageFormatter.formatMessage(base, "missing", args));
    }

    @Test
    public void holderAndStringHelpers() throws Exception
    {
        List list = Arrays.asList(new String[] {"x", "y"});
        // getObject gives back a list that is equal but a different object, so Holder hands out a
        // copy rather than the list it was built with.
        Object copy = new Holder(list).getObject(getClass().getClassLoader());
        assertEquals(list, copy);
        assertNotSame(list, copy);
        // Replacing "a" by "aa" in "aa" yields "aaaa": each original match is replaced once, and
        // the inserted text is not searched again.
        assertEquals("aaaa", StringUtil.replaceAll("aa", "a", "aa"));
        assertTrue(ExceptionUtil.getStackTrace(new Exception("boom")).startsWith("java.lang.Exception: boom"));
    }

    @Test
    public void parseErrorsAreCollectedUpToALimit()
    {
        XmlParseErrorHandler h = new XmlParseErrorHandler();
        // With no errors reported yet, getErrors gives null, not an empty string.
        assertEquals(null, h.getErrors());
        // Twelve errors are reported. The text keeps the first ones, one per line, and ends in
        // "..." once the limit is passed.
        for (int i = 0; i < 12; i++)
            h.error(new SAXParseException("e" + i, null));
        String errors = h.getErrors();
        assertTrue(errors, errors.startsWith("e0\ne1\n") && errors.endsWith("\n..."));
    }
}
