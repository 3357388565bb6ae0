/*
 * Converts validating-parameter definitions between directory attribute sets, XQValidatingParams
 * objects and XML. The constructor walks every nested attribute set of a configuration set and
 * maps its "type" to a numeric code: 2 for xmlParam and 1 for stringParam. It then registers the
 * parameter on itself with its required flag and an optional default value, URL and edit flags.
 * readRuntimeParams builds a plain XQValidatingParams that holds only names and types. The two
 * static writers turn an XQValidatingParams back into xmlParam and stringParam elements, and the
 * init form also carries the required flag and default details.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.xq.XQConstants;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQValidatingParams;
import com.bradetec.xqimpl.util.XQValidatingParamsInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The parsed parameters live in the inherited XQValidatingParams state, so getValidatingParams
 * simply returns this instance.
 */
public class XQValidatingParamsConfig extends XQValidatingParams {
    
    
    /**
     * Only map values that are themselves IAttributeSet are treated as parameter definitions;
     * other attributes of aset are skipped. Parameters are registered in the HashMap key-set
     * order, which is unspecified.
     */
    public XQValidatingParamsConfig(IAttributeSet aset) {
        
        HashMap attributes = aset.getAttributes();        
        Set keySet = attributes.keySet();
        for (Iterator iter = keySet.iterator(); iter.hasNext();) {
            String key= (String) iter.next();
            Object val = attributes.get(key);

            if (val instanceof IAttributeSet) {

                String type = (String) ((IAttributeSet)val).getAttribute("type");
                String paramName = (String) ((IAttributeSet)val).getAttribute("name");
                String required = (String) ((IAttributeSet)val).getAttribute("required");
                required = required.trim();
                // Any text other than "true" (case-insensitive, after trimming) means not
                // required, e.g. " TRUE " gives true and "yes" gives false.
                boolean requiredBool = required.equalsIgnoreCase("true");
                // Stays 0 for any type other than the two known names, which makes the constructor
                // throw below.
                short typeShort = 0;
                if (type.equals("xmlParam")) {
                    typeShort = XQConstants.PARAM_XML;
                } else if (type.equals("stringParam")) {
                    typeShort = XQConstants.PARAM_STRING;
                }
                
                
                if (typeShort != 0) {
                    
                    HashMap def = ((IAttributeSet)val).getAttributes();
                    // The default is an optional nested attribute set named "default"; without it
                    // the parameter is registered with a null value and URL, editable true and
                    // editAsRef false.
                    IAttributeSet asDefault = (IAttributeSet) def.get("default");
                    
                    Object defaultValue=null;
                    String url = null;
                    boolean editable = true; // Set default to true        
                    boolean editAsRef = false; // Set default to false
                    if (asDefault != null) {    // Could be no default            
                        defaultValue = asDefault.getAttribute("value");
                        url = (String)asDefault.getAttribute("url");
                        // The flag is read under the spelling "edittable", the same spelling
                        // writeInitToXML emits, so both sides must change together.
                        String edittable = (String) asDefault.getAttribute("edittable");
                        if ( edittable != null ) { // Could be an undeclared attribute.
                            edittable = edittable.trim();
                            editable = edittable.equalsIgnoreCase("true");
                        }
                        
                        String asRef = (String) asDefault.getAttribute("editAsRef");
                        if ( asRef != null ) { // Could be an undeclared attribute.
                            asRef = asRef.trim();
                            editAsRef = asRef.equalsIgnoreCase("true");
                        }
                    }
                    
                    
                    // setParameterObject registers the parameter on this instance, and its return
                    // value is cast to XQValidatingParamsInfo so the three flags are set on that
                    // same entry afterwards.
                    XQValidatingParamsInfo info = (XQValidatingParamsInfo) this.setParameterObject(paramName, typeShort, defaultValue, url);
                    
                    info.setRequired(requiredBool);
                    info.setEditable(editable);
                    info.setEditAsRef(editAsRef);
                } else {
                    // An unknown type aborts construction with an Error rather than an Exception,
                    // so callers that catch only Exception will not handle it.
                    throw new Error("Unrecognized Parameter type: "+type);                                
                }
                
                
            }
        }
    }
    

    /**
     * Returns this instance.
     */
    public XQValidatingParams getValidatingParams() {
        return this;
    }

    
    /**
     * Unlike the constructor, reads only name and type and registers each with a null value.
     * Unknown types are not rejected: they are registered with type code 0.
     */
    public static XQValidatingParams readRuntimeParams(IAttributeSet aset) {
        
    	XQValidatingParams vp = new XQValidatingParams();
        HashMap attributes = aset.getAttributes();        
        Set keySet = attributes.keySet();
        for (Iterator iter = keySet.iterator(); iter.hasNext();) {
            String key= (String) iter.next();
            Object val = attributes.get(key);
            if (val instanceof IAttributeSet) {                
                
                String paramName = (String) ((IAttributeSet)val).getAttribute("name");
                String type = (String) ((IAttributeSet)val).getAttribute("type");
                short typeShort = 0;
                if (type.equals("xmlParam")) {
                    typeShort = XQConstants.PARAM_XML;
                } else if (type.equals("stringParam")) {
                    typeShort = XQConstants.PARAM_STRING;
                }          
                // The (String) null cast selects the setParameter overload whose value parameter
                // is a String.
                vp.setParameter(paramName, typeShort , (String)null);
            }
        }
        
        return vp;
    }
    
    /**
     * Writes one element per parameter holding only its name; parameters whose type is neither 1
     * nor 2 are left out. Element order follows the values of the map from getAllInfo, and a null
     * vp writes nothing.
     */
    public static void writeRuntimeToXML(Document doc, Element xml, XQValidatingParams vp) {
        if ( vp == null ) return;
        
        Map allParams = vp.getAllInfo();
        Collection values = allParams.values();
        for (Iterator iter = values.iterator(); iter.hasNext();) {
            XQValidatingParamsInfo info = (XQValidatingParamsInfo) iter.next();
            Element parameter=null;            
            if (info.getType() == XQConstants.PARAM_XML) {
                parameter = DOMUtils.createXQElement(doc, "xmlParam");
            } else if (info.getType() == XQConstants.PARAM_STRING) {
                parameter = DOMUtils.createXQElement(doc, "stringParam");
            }
            if ( parameter != null ) {
                parameter.setAttribute("name" ,info.getName()); 
                xml.appendChild(parameter);
            }
        }        
    }
    
    /**
     * Writes the init form: name and required on each element, plus a default child only when the
     * parameter has a value or a reference URL. As in writeRuntimeToXML, types other than 1 and 2
     * are skipped and a null vp writes nothing.
     */
    public static void writeInitToXML(Document doc, Element xml, XQValidatingParams vp) {
        
        if ( vp == null ) return;
        
        Map allParams = vp.getAllInfo();
        Collection values = allParams.values();
        for (Iterator iter = values.iterator(); iter.hasNext();) {
            XQValidatingParamsInfo info = (XQValidatingParamsInfo) iter.next();
            Element parameter=null;
            if (info.getType() == XQConstants.PARAM_XML) {
                parameter = DOMUtils.createXQElement(doc, "xmlParam");
            } else if (info.getType() == XQConstants.PARAM_STRING) {
                parameter = DOMUtils.createXQElement(doc, "stringParam");
            }
            if ( parameter != null ) {
                parameter.setAttribute("name" ,info.getName());
                parameter.setAttribute("required", new Boolean(info.isRequired()).toString());
                String def = info.getValue();
                String ref = info.getRef();
                // Example: a parameter with ref "x" and no value gets a default element with
                // url="x" and both edit flags but no text. A parameter with neither gets no
                // default element, so its edit flags are not written.
                if ((def != null) || (ref != null)) {
                    Element defaultElement = DOMUtils.createXQElement(doc, "default");
                    if ((ref != null)) {
                        defaultElement .setAttribute("url", ref);
                    }
                    defaultElement .setAttribute("edittable", new Boolean(info.isEditable()).toString());
                    defaultElement .setAttribute("editAsRef", new Boolean(info.isEditAsRef()).toString());
                    if (def!=null) {
                        // The default value becomes the text content of the default element, while
                        // the reference goes in its url attribute.
                        defaultElement.appendChild((doc).createTextNode(def));
                    }
                    parameter.appendChild(defaultElement);
                }
                xml.appendChild(parameter);
            }
        }        
    }
}
