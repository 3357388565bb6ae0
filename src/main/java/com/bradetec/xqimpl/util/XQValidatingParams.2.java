package com.bradetec.xqimpl.util;

import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;

import java.util.Iterator;

public class XQValidatingParams extends XQParametersImpl
{
	public XQValidatingParams()
	{
		super();		
	}
	
	public void validate() throws ValidationException
	{
		// make sure that all required parameters have values
		for(Iterator i = getAllInfo().values().iterator(); i.hasNext();)
		{
			XQValidatingParamsInfo pi = (XQValidatingParamsInfo)i.next();
						
			// check required state
			if((pi.isRequired() == true) && pi.hasValue() == false)
			{
				// throw error
				throw new ValidationException(pi.getName() + " is a required parameter.");
			}
		}			
	}
	
	public void override(XQParameters origParams)
	{
	    if (origParams == null) return;
	    
		Iterator iter = origParams.getAllInfo().values().iterator();
	              
		while (iter.hasNext())
		{
		    XQParameterInfo info = (XQParameterInfo)iter.next();

			XQValidatingParamsInfo pi = (XQValidatingParamsInfo) findInfo(info.getName(), info.getType());
							
			if(pi == null)
			{
				// don't know about this one yet from the meta data. add it
				pi = new XQValidatingParamsInfo(info);
				
                // add this object to the XQParams map
				addInfo(pi.getName(), pi.getType(), pi);
			}
			else
			{
				// already have a meta data object for this. update its value
				// if the incoming parameter has a value and the meta-data 
				// indicates that it is editable
				if(info.hasValue() && pi.isEditable())
				{
					pi.copyValues(info);
				}
			}
		}
	}
	
	public void dump()
	{
		for(Iterator i = getAllInfo().values().iterator(); i.hasNext();)
		{
			XQValidatingParamsInfo pi = (XQValidatingParamsInfo)i.next();
						
			System.out.println("name=" + pi.getName() + " type=" + pi.getType() + 
					" hasValue=" + pi.hasValue() + " isRequired=" + pi.isRequired() +
					" isEditable=" + pi.isEditable());
		}
		
	}
	
	protected XQParameterInfo createInfo(String name, int type, Object value, String desc)
	{	
    	return new XQValidatingParamsInfo(name, type, value, desc);
	}	
}
