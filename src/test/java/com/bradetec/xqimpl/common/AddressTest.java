/*
 * Checks how addresses are parsed, refused, printed and compared. It covers the "name:type" form,
 * process addresses that carry a step path after the type, and the owner step name on engine
 * addresses.
 */
package com.bradetec.xqimpl.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.xq.XQAddress;

import org.junit.Test;

public class AddressTest
{
    /**
     * Fails with the three parts joined by colons if the constructor accepts them.
     */
    private static void refused(String name, String type, String step)
    {
        try
        {
            new XQAbstractAddressImpl(name, type, step);
            fail(name + ":" + type + ":" + step);
        }
        catch (IllegalArgumentException expected)
        {
        }
    }

    @Test
    public void parsedAddressEqualsBuiltOneAndPrintsBack()
    {
        // The last part is the type, so the name "q:x" keeps its own colon.
        XQAbstractAddressImpl parsed = new XQAbstractAddressImpl("q:x:SERVICE");
        XQAbstractAddressImpl built = new XQAbstractAddressImpl("q:x", XQAddress.SERVICE);
        assertEquals("q:x", parsed.getName());
        assertEquals(built, parsed);
        assertEquals(built.hashCode(), parsed.hashCode());
        assertEquals("q:x:SERVICE", parsed.toString());
    }

    @Test
    public void processStepsAreCheckedAndCompared()
    {
        // The step path is printed after the type and takes part in equality.
        XQAbstractAddressImpl p = new XQAbstractAddressImpl("p", "PROCESS", "a:b");
        assertEquals("p:PROCESS:a:b", p.toString());
        assertFalse(p.equals(new XQAbstractAddressImpl("p", "PROCESS", "a")));
        assertFalse(p.equals(new XQAbstractAddressImpl("p", XQAddress.PROCESS)));
        // These are refused in turn: an empty segment, a trailing colon, a segment that is a type
        // name, a step on an endpoint, a blank name and an unknown type.
        refused("p", "PROCESS", "a::b");
        refused("p", "PROCESS", "a:");
        refused("p", "PROCESS", "a:SERVICE");
        refused("e", "ENDPOINT", "a");
        refused(" ", "ENDPOINT", null);
        refused("e", "QUEUE", null);
    }

    @Test
    public void stringFormNeedsNameAndType()
    {
        // An empty string, a string with no colon, an empty name and an empty type are each
        // refused.
        String[] bad = {"", "noType", ":ENDPOINT", "e:"};
        for (int i = 0; i < bad.length; i++)
        {
            try
            {
                new XQAbstractAddressImpl(bad[i]);
                fail(bad[i]);
            }
            catch (IllegalArgumentException expected)
            {
            }
        }
    }

    @Test
    public void ownerStepNameNarrowsEqualityOfEngineAddresses()
    {
        XQAbstractAddressImpl plain = new XQAbstractAddressImpl("e", XQAddress.ENDPOINT);
        EngineUtils.AddressImpl a = new EngineUtils.AddressImpl("e", "ENDPOINT", "s1");
        // Equality with a plain address holds both ways. The step name only tells two engine
        // addresses apart.
        assertTrue(a.equals(plain));
        assertTrue(plain.equals(a));
        assertFalse(a.equals(new EngineUtils.AddressImpl("e", "ENDPOINT", "s2")));
        assertEquals(a, new EngineUtils.AddressImpl("e", "ENDPOINT", "s1"));
    }

    @Test
    public void typeNamesMatchInAnyCase()
    {
        // Type names match in any case, and "reply_to" with its underscore gives REPLYTO.
        XQAbstractAddressImpl a = new XQAbstractAddressImpl("e", "endpoint");
        a.setTypeAsString("reply_to");
        assertEquals(XQAddress.REPLYTO, a.getType());
        assertEquals("REPLY_TO:REPLY_TO", XQAbstractAddressImpl.getStaticReplyTo().toString());
    }
}
