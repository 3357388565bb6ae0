/*
 * Builds a parameter set from either an attribute-set configuration or an XML element, and writes
 * parameters back as XML. Both constructors register entries through setParameterObject with type
 * 1 for strings and 2 for XML. writeToXML maps those codes back to stringParam and xmlParam
 * elements, writing a url attribute in place of the value when a reference is set.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.xq.XQConstants;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQParameterInfoImpl;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XQParamsConfigHelper extends XQParametersImpl {

    /**
     * Only values that are themselves attribute sets become parameters, named by their own name
     * attribute rather than the outer map key; an unknown type stops construction with an Error.
     */
    public XQParamsConfigHelper(IAttributeSet paramClassSet) {
        super();
        HashMap map = paramClassSet.getAttributes();
        Iterator paramNamesIt = map.keySet().iterator();
        while (paramNamesIt.hasNext()) {
            String name = (String) paramNamesIt.next();
            Object o = map.get(name);
            if (o instanceof IAttributeSet) {
                IAttributeSet paramSet = (IAttributeSet) o;
                String paramType = (String)paramSet.getAttribute("type");
                String paramName = (String)paramSet.getAttribute("name");
                int type;
                // 1 = string parameter, 2 = XML parameter
                if (paramType.equals("stringParam")) {
                    type = XQConstants.PARAM_STRING;
                } else if (paramType.equals("xmlParam")) {
                    type = XQConstants.PARAM_XML;
                } else {
                    throw new Error("Unrecognized Parameter type: " + paramType);
                }
                Object paramValue = paramSet.getAttribute("value");
                String url = (String)paramSet.getAttribute("url");
                setParameterObject(paramName, type, paramValue, url);
            }
        }
    }


    /**
     * Walks every descendant, not just direct children, so elements inside an xmlParam value are
     * visited too; other tag names leave type at 0 and are skipped.
     */
    public XQParamsConfigHelper(Element el) {
        super();
        NodeList nl = el.getElementsByTagName("*");
        for (int i=0; i<nl.getLength(); ++i) {
            Element currentParamElement = (Element)nl.item(i);
            String currentParamName = currentParamElement.getAttribute("name");
            String tagName = currentParamElement.getLocalName();
            int type = 0;
            Object value = null;
            String url = currentParamElement.hasAttribute("url") ? currentParamElement.getAttribute("url") : null;
            if(tagName.equals("stringParam")) {
                type = XQConstants.PARAM_STRING;
                // A stringParam without a text child registers a null value.
                Text t = DOMUtils.getFirstTextChild(currentParamElement);
                if(t != null)
                    value = t.getData();
            } else if(tagName.equals("xmlParam")) {
                type = XQConstants.PARAM_XML;
                // The value is the child element itself, still attached to the source tree.
                value = DOMUtils.getFirstChildElement(currentParamElement);
            }
            if(type != 0)
                setParameterObject(currentParamName, type, value, url);
        }
    }

    /**
     * A null params object writes nothing, and parameters whose type is neither 1 nor 2 are
     * skipped.
     */
    static public void writeToXML(Document doc, Element parentElement,
        XQParameters params) {
        if(params == null) {
            // do nothing
            return;
        }
        Collection allParamNames = params.getAllInfo().values();
        Iterator paramNamesIt = allParamNames.iterator();
        while (paramNamesIt.hasNext()) { // add one element for each param
            Element currentParamElement = null;
            XQParameterInfoImpl info = (XQParameterInfoImpl)
                paramNamesIt.next();
            if(info.getType() == XQConstants.PARAM_XML) {
                currentParamElement = DOMUtils.createXQElement(doc,
                    "xmlParam");
            } else if(info.getType() == XQConstants.PARAM_STRING) {
                currentParamElement = DOMUtils.createXQElement(doc,
                    "stringParam");
            }
            if(currentParamElement != null) {
                currentParamElement.setAttribute("name", info.getName());
                // A reference takes precedence, so the value is left out.
                if(info.getRef() != null) {
                    currentParamElement.setAttribute("url", info.getRef());
                } else {
                    if(info.getType() == XQConstants.PARAM_XML) {
                        Object value = info.getValueObjectIfDefined();
                        if(value instanceof Element) {
                            // Imported deep because the stored element may belong to a document
                            // other than doc.
                            currentParamElement.appendChild(
                                doc.importNode((Element)value, true));
                        }
                    } else if(info.getType() == XQConstants.PARAM_STRING) {
                        String value = info.getValueIfDefined();
                        if(value != null) {
                            currentParamElement.appendChild(
                                doc.createTextNode(value));
                        }
                    }
                }
                parentElement.appendChild(currentParamElement);
            }
        }
    }
}
