/*
 * Pairs one message with a list of target addresses, which can be added one at a time or as a
 * list, iterated, removed or cleared; the envelope itself is cloneable.
 */
package com.bradetec.xq;

import java.util.Iterator;
import java.util.List;

/**
 *
 * An XQEnvelope is a wrapper class used to:
 * o associate a message with a specific XQAddress
 *
 */
public interface XQEnvelope extends XQCloneable
{
    public void setMessage(XQMessage msg);

    public XQMessage getMessage();

    public void addAddress(XQAddress addr);

    public void addAddresses(List addrList);

    public Iterator getAddresses();

    public void clearAddresses();

    public void removeAddress(XQAddress addr);
}
