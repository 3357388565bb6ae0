package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Purpose: XQAccessorConfig 
 *
 * Details: configuration of an accessor: a factory class and its parameters
 */
public class XQAccessorConfig extends XQConfiguration 
{
    /** the class name of the corresponding factory implementation for this domain's
     *  XQServiceContext.getFactory calls
     */
	private String m_factoryClass;

    /** A generic collection of parameters that may be specific to a domain.
     */
    private XQParametersImpl m_params;

    /**
     * Sets the type up front so writeToDS records the accessor type even for a new instance.
     */
    public XQAccessorConfig() 
    {
        setType(IConfigConstants.ACCESSOR);
    }


    /**
     * @see com.bradetec.xqimpl.config.IConfiguration#initFromDS(IElement)
     */
    public void initFromDS(IElement element)
        throws XQConfigurationException
	{
        // The base class runs first so the element and name are set before the attributes are
        // read.
        super.initFromDS(element);
        try 
        {
            // Every failure below, including a wrong value type in a cast, is wrapped as a
            // configuration exception.
            HashMap attributes = element.getAttributes().getAttributes();
            m_factoryClass = (String)attributes.get(IConfigConstants.FACTORYCLASS);
            
            IAttributeSet paramsConfig = (IAttributeSet)attributes.get(IConfigConstants.PARAMS);
            // Without a params set, m_params keeps its previous value, which is null for a fresh
            // instance.
            if (paramsConfig != null) {
                m_params = new XQParamsConfigHelper(paramsConfig);
            }
        }
        catch (Exception e) 
	    {
            throw new XQConfigurationException("Failed to read Accessor from Directory Service", e);
	    }
    }


    /**
     * @see com.bradetec.xqimpl.config.IConfiguration#writeToDS()
     */
	public void writeToDS() 
        throws XQConfigurationException
	{
		// The base write runs first so getElement returns an element whose attributes can be
		// written.
		super.writeToDS();
        try 
		{
			IAttributeSet entry = getElement().getAttributes();
            entry.setStringAttribute(IConfigConstants.NAME,getName());
            entry.setStringAttribute(IConfigConstants.TYPE,getType());
            entry.setStringAttribute(IConfigConstants.FACTORYCLASS,m_factoryClass);
            // Params are written only when present, so an accessor without parameters leaves no
            // params set.
            if (m_params != null) {
				IAttributeSet paramsConfig = entry.createAttributeSet(IConfigConstants.PARAMS);
                XQConfigHelper.populateParams(m_params, paramsConfig);
            }
		} catch (Exception e)
		{
			throw new XQConfigurationException("Failed to write Accessor to Directory Service", e);
		}
    }


    /**
     * @see com.bradetec.xqimpl.config.XQConfiguration#serializeToXML(Document, Element)
     */
    protected void serializeToXML(Document doc, Element rootElement)
        throws XQConfigurationException
    {
        try 
        {
            rootElement.setAttribute(IConfigConstants.NAME, getName());
            rootElement.setAttribute(IConfigConstants.FACTORYCLASS, m_factoryClass);

            // Absent params produce no params child element, matching the directory write.
            if (m_params != null) 
            {
                Element paramsElement = DOMUtils.createXQElement(doc, IConfigConstants.PARAMS);
                XQParamsConfigHelper.writeToXML(doc, paramsElement, m_params);
                rootElement.appendChild(paramsElement);
            }
        } 
        catch (Exception e) 
        {
            throw new XQConfigurationException("Failed to convert Accessor to XML", e);
        }
    }
    
    
    /**
     * Accessor for the factory class
     * @return the factory class name
     */
    public String getFactoryClass() {
        return m_factoryClass;
    }

    /**
     * Setter for the factory class
     * @param factoryClass the class name to set
     */
    public void setFactoryClass(String factoryClass) {
        m_factoryClass = factoryClass;
    }


    /**
     * Accessor for the parameters
     * @return the parameters 
     */
    public XQParametersImpl getParameters() {
        return m_params;
    }

    /**
     * Setter for the parameters
     * @param params the parameters to set
     */
    public void setParameters(XQParametersImpl params) {
        m_params = params;
    }
}
