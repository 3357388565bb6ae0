/*
 * Adds three independent boolean flags to the inherited parameter info, each with its own getter
 * and setter; the constructors only delegate to the superclass.
 */
package com.bradetec.xqimpl.util;

import com.bradetec.xq.XQParameterInfo;

public class XQValidatingParamsInfo extends XQParameterInfoImpl
{

	/**
	 * Every constructor leaves these defaults in place: not required, editable, and m_editAsRef
	 * false.
	 */
	private boolean m_required = false;
	private boolean m_editable = true;
	private boolean m_editAsRef = false;
	
	/**
	 * The three flags are not copied from copy; field initializers run after super(copy), so they
	 * start at their defaults.
	 */
	public XQValidatingParamsInfo(XQParameterInfo copy)
	{
		super(copy);
	}
	
	public XQValidatingParamsInfo(String name, int type)
	{
		super(name, type);
	}

	public XQValidatingParamsInfo (String name, int type, Object value, String desc)
	{
		super(name, type, value, desc);
	}
	
	public void setRequired(boolean r)
	{
		m_required = r;	
	}
	
	public boolean isRequired()
	{
		return m_required;
	}
	
	public void setEditable(boolean e)
	{
		m_editable = e;
	}
	
	public boolean isEditable()
	{
		return m_editable;
	}
	
	public void setEditAsRef(boolean r)
	{
		m_editAsRef = r;
	}
	
	public boolean isEditAsRef()
	{
		return m_editAsRef;
	}
}
