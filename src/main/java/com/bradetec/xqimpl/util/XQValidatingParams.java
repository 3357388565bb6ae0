/*
 * Keeps a parameter collection that can check for required values and merge in overrides. validate
 * stops at the first required entry that has no value. override adds unknown entries and replaces
 * values only on editable existing entries that receive a value. createInfo builds entries of the
 * validating kind, which validate, override and dump cast to.
 */
package com.bradetec.xqimpl.util;

import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;

import java.util.Collection;
import java.util.Iterator;

public class XQValidatingParams extends XQParametersImpl
{
	public void validate() throws ValidationException
	{
		// Entries are checked in the map's iteration order, so when several required entries are
		// missing, that order decides which one is reported.
		Collection infoList = this.getAllInfo().values();
		for (Iterator i = infoList.iterator(); i.hasNext();) 
		{
			XQValidatingParamsInfo info = (XQValidatingParamsInfo) i.next();
			if (info.isRequired() && !info.hasValue())
			{
				throw new ValidationException(info.getName() + " is a required parameter.");
			}
		}
	}
	
	/**
	 * 
	 * @param overrides  New/override XQParameters.  (Overridden values that cannot be overriden will not be overriden)
	 */
	public void override(XQParameters overrides)
	{
		// A null override leaves the parameters unchanged.
		if (overrides == null)
		{
			return;
		}
		
		Collection infoList = overrides.getAllInfo().values();		
		for (Iterator i = infoList.iterator(); i.hasNext();) 
		{
			XQParameterInfo newInfo = (XQParameterInfo) i.next();
			// see if there's an existing one
			XQValidatingParamsInfo oldInfo = (XQValidatingParamsInfo)this.findInfo(newInfo.getName(), newInfo.getType());
			// if not then we're adding a new one
			if (oldInfo == null)
			{
				// An entry with no match by name and type is copied into a new
				// XQValidatingParamsInfo, so the casts in validate and dump succeed on it; the
				// same name with a different type is added as a separate entry.
				XQParameterInfo toAdd = new XQValidatingParamsInfo(newInfo);
				this.addInfo(toAdd.getName(), toAdd.getType(), toAdd);
			}
			else  // we're overriding an existing one
			{
				// if new has a value and old is editable, then set old value to new, otherwise retain old
				if (newInfo.hasValue() && oldInfo.isEditable())
				{
					// For example, an editable entry receiving a value copies it; a non-editable
					// entry, or an override without a value, keeps the old value.
					oldInfo.copyValues(newInfo);
				}
			}
		}			
	}
	
	// dumps the paramaters to std out  (for debugging) 
	public void dump()
	{
		Collection infoList = this.getAllInfo().values();
		for (Iterator i = infoList.iterator(); i.hasNext();) 
		{
			XQValidatingParamsInfo info = (XQValidatingParamsInfo)i.next();
			System.out.println("name=" + info.getName() + " type=" + info.getType() + " hasValue=" + info.hasValue() + " isRequired=" + info.isRequired() + " isEditable=" + info.isEditable());
		}
	}

	protected XQParameterInfo createInfo(String name, int type, Object value, String description)
	{
		// Factory override that makes entries built through it validating ones, carrying the
		// required and editable flags that validate and override read.
		return new XQValidatingParamsInfo(name, type, value, description);
	}	
}
