package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.AttributeSetTypeException;
import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.common.EngineUtils;

import org.w3c.dom.Element;

/**
 * Purpose: AddressUtility 
 *
 * Details: This static class provides methods for IConfiguration objects
 */
public class AddressUtility
{
    
    /**
     * Initializes an XQAddress from an attribute set.
     * @param set the attribute set
     * @return the address
     */
    public static XQAddress getAddress(IAttributeSet set)
    {
        // Stays null unless an endpoint name is present and either it is the reply-to marker or a
        // type string is given.
        XQAddress addr = null;
        
        String typeStr = (String)(set.getAttribute(IConfigConstants.TYPE));
        
        String name = (String)(set.getAttribute(IConfigConstants.ENDPOINT_REF));
        
        // A missing or blank endpoint reference yields no address at all rather than an address
        // with an empty name.
        if ( (name == null) || (name.trim().length() == 0) )
        {
            addr = null;
        }
        else
        {
            // The reply-to marker is matched exactly and case-sensitively, and wins over any type
            // attribute in the set.
            if ( name.equals(IConfigConstants.REPLY_TO) )
            {
                addr = new EngineUtils.AddressImpl(name, XQAddress.REPLYTO);
            }
            else
            {
                // Unlike getAddressFromElement, a missing type does not fall back to the endpoint
                // type; the address is dropped instead.
                if( ((typeStr != null) && (typeStr.length() != 0)))
                {
                    // if type is specified, create the address from the endpoint name and the type
                    addr = new EngineUtils.AddressImpl(name, typeStr);    
                }
                else
                {
                    addr = null;
                }
            }
        }
        return addr;
    }

    /**
     * Writes an address into the attribute set.
     * @param addr the address
     * @param setList a list of attribute sets
     * @param name the name of the address
     * @throws ConfigException
     * @throws AttributeSetTypeException
     * @throws ReadOnlyException
     */
    public static void writeAddress(XQAddress addr, IAttributeSet setList, String name) throws ConfigException, AttributeSetTypeException, ReadOnlyException
    {
        IAttributeSet set = setList.createAttributeSet(name);
        
        // A type outside 0..2 maps to null, so a null type attribute is written for such
        // addresses.
        set.setStringAttribute(IConfigConstants.TYPE, AddressUtility.getAddressTypeAsString(addr.getType()));
        set.setStringAttribute(IConfigConstants.ENDPOINT_REF, addr.getName());
    }  
    
    
    /**
     * Writes an address into the attribute set.
     * @param addr the address
     * @param setList a list of attribute sets
     * @throws ConfigException
     * @throws AttributeSetTypeException
     * @throws ReadOnlyException
     */    
    public static void writeAddress(XQAddress addr, IAttributeList setList) throws ConfigException, AttributeSetTypeException, ReadOnlyException
    {
        // Each call appends a new item, so writing the same address twice leaves two entries in
        // the list.
        IAttributeSet set = setList.addNewAttributeSetItem();
        
        set.setStringAttribute(IConfigConstants.TYPE, AddressUtility.getAddressTypeAsString(addr.getType()));
        set.setStringAttribute(IConfigConstants.ENDPOINT_REF, addr.getName());
        
    }        

    /**
     * Write an address into the element attribute
     * @param addr the address
     * @param elem the element
     * @throws ConfigException
     * @throws AttributeSetTypeException
     * @throws ReadOnlyException
     */
    public static void writeAddress(XQAddress addr, Element elem) throws ConfigException, AttributeSetTypeException, ReadOnlyException
    {
        // we only write the type if it is known
        String type = AddressUtility.getAddressTypeAsString(addr.getType());

        // DOM getAttribute returns an empty string for an absent attribute, so leaving type unset
        // lets the reader fall back to its default.
        if( ((type != null) && (type.trim().length() != 0))
        )
        {
            elem.setAttribute(IConfigConstants.TYPE, type);    
        }
        elem.setAttribute(IConfigConstants.ENDPOINT_REF, addr.getName());
    }        
    
    
    /**
     * Delete address
     * @param setList the attribute sets
     * @param name the name of the address
     * @throws ConfigException
     * @throws ReadOnlyException
     */
    public static void deleteAddress(IAttributeSet setList, String name) throws ConfigException, ReadOnlyException
    {
        setList.deleteAttribute(name);    
    }
    

    /**
     * Construct XQAddress from an element
     * @param elem the element
     * @return the address object
     */
    public static XQAddress getAddressFromElement(Element elem)
    {
        XQAddress addr = null;
        
        String addrString = elem.getAttribute(IConfigConstants.ENDPOINT_REF);
        String addrType = elem.getAttribute(IConfigConstants.TYPE);
        String addrName = elem.getAttribute(IConfigConstants.NAME);
        
        // DOM returns an empty string rather than null for a missing attribute, so the blank check
        // is what catches an absent endpoint reference.
        if ( (addrString == null) || (addrString.trim().length() == 0) )
        {
            addr = null;
        }
        else
        {
            // The reply-to marker maps to the shared static reply-to address, not a new instance,
            // and ignores type and name.
            if ( addrString.equals(IConfigConstants.REPLY_TO) )
            {
                addr = EngineUtils.AddressImpl.getStaticReplyTo();
            }
            else
            {
                // if addressType is specified, we create a full headerFormat address
                // using addressType and addressString    
                if( ((addrType != null) && (addrType.trim().length() != 0))
                )
                {
                    addr = new EngineUtils.AddressImpl(addrString, addrType, addrName);
                }
                else
                {
                    // default to endpoint addr if no type specified
                    addr = new EngineUtils.AddressImpl(addrString, IConfigConstants.ENDPOINT, addrName);     
                }
            }
        }
        return addr;
    }
    

    
    /**
     * Indexed by the numeric address type: 0 is endpoint, 1 is service, 2 is process. The order
     * must match getAddressTypeAsString's range check.
     */
    private static String [] types = {IConfigConstants.ENDPOINT, IConfigConstants.SERVICE, IConfigConstants.PROCESS};
             
    
    /**
     * Converts an address type into a string
     * @param addressType
     * @return a string containing the address type
     */
    static public String getAddressTypeAsString(int addressType)
    {
        // Any type outside this table, including the reply-to type 3, has no string form and
        // returns null.
        if(addressType < 0 || addressType > 2)
        {
            return null;
        }

        return types[addressType];
    }        
}
