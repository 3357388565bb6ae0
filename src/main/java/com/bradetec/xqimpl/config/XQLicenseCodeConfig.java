/*
 * Keeps the container license control code as one configuration element, which is loaded from and
 * saved to the directory service through the base class. setControlCode picks a location that
 * depends on the version and points this object at an emptied element there. It then writes the
 * code and clears the new-element flag. If getting the element or writing fails, it creates a new
 * element instead and sets the flag.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IElement;

public class XQLicenseCodeConfig extends XQConfiguration
{
    private static final String CONTROL_CODE = "controlcode";
    private String m_controlCode;

    public XQLicenseCodeConfig()
    {
        setType("license/sonicxq/container");
    }
	
    public void initFromDS(IElement element) throws XQConfigurationException
    {
        super.initFromDS(element);
        try
        {
            m_controlCode = (String) element.getAttributes().getAttribute(CONTROL_CODE);
        }
        catch (Exception e)
        {
            throw new XQConfigurationException("Failed to read License from Directry Service", e);
        }
    }

    public void writeToDS() throws XQConfigurationException
    {
        super.writeToDS();
        try
        {
            getElement().getAttributes().setStringAttribute(CONTROL_CODE, m_controlCode);
        }
        catch (Exception e)
        {
            throw new XQConfigurationException("Failed to write License to Directory Service", e);
        }
    }

    public String getControlCode()
    {
        return m_controlCode;
    }

    /**
	 * Sets the control code and stores it in the DS location
	 * that belongs to the given version.
	 */
	public void setControlCode (String controlCode, String version)
	{
		// version must not be null, because startsWith is called on it after m_controlCode has
		// already been updated.
		m_controlCode = controlCode;
		try
		{	
			// 5.0 requires the control code to be in a different location
			// in the DS
			if(version.startsWith("5.0"))
			{
				// Any version beginning with "5.0", such as "5.0.1", uses the fixed type path;
				// other versions append themselves, so "6.1" gives
				// "license/sonicxq/container/6.1".
				setElement(getParent().getEmptiedElement(CONTROL_CODE, "license/sonicxq/container"));	
			}
			else
			{
				setElement(getParent().getEmptiedElement(CONTROL_CODE, "license/sonicxq/container/" + version));
			}
			setName("controlcode");
			writeToDS();
			m_newElement = false;
		}
		catch (XQConfigurationException e)
		{
			// see above for the 5.0 location
			if(version.startsWith("5.0"))
			{
				createElement(CONTROL_CODE);
			}
			else
			{
				// This branch runs when getting the emptied element or writeToDS throws; the
				// element name carries the version as a prefix, so "6.1" gives "6.1/controlcode".
				createElement(version + "/" + CONTROL_CODE);
			}
			m_newElement = true;
		}
	}
}
