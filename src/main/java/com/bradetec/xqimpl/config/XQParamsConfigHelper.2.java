/*
 * Builds a parameter set, as a subclass of XQParametersImpl, from either a management-service
 * attribute set or a DOM element, and writes any XQParameters back out as DOM elements. Both
 * constructors map the type names stringParam and xmlParam to the type codes 1 and 2. They record
 * each parameter's name, value and url through setParameterObject. writeToXML is the inverse of
 * the element constructor: it emits stringParam or xmlParam children carrying either a url
 * attribute or the inline value.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQParameterInfoImpl;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * @exclude
 */

public class XQParamsConfigHelper extends XQParametersImpl {

    /**
     * Performs the same conversion as XQParamsConfig.initFromDS: each attribute-set value becomes
     * one parameter, and all other attribute values are ignored.
     */
    public XQParamsConfigHelper(IAttributeSet elemAttrs) {
        HashMap attrsMap = elemAttrs.getAttributes();
        Iterator iter = attrsMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            Object attrValue = attrsMap.get(key);
            if (attrValue instanceof IAttributeSet) {
                IAttributeSet paramSet = (IAttributeSet) attrValue;
                String strType = (String) paramSet.getAttribute("type");
                String paramName = (String) paramSet.getAttribute("name");
                int paramType;

                // 1 = string parameter, 2 = XML parameter
                if (strType.equals("stringParam")) {
                    paramType = 1;

                } else if (strType.equals("xmlParam")) {
                    paramType = 2;

                } else {
                    // An unknown type stops construction with an Error rather than a checked
                    // exception.
                    throw new Error("Unrecognized Parameter type: " + strType);
                }
                Object paramValue = paramSet.getAttribute("value");
                String paramRef = (String) paramSet.getAttribute("url");
                setParameterObject(paramName, paramType, paramValue, paramRef);
            }
        }
    }

    /**
     * Reads parameters from the elements under xmlparams. For stringParam the value is the first
     * text child; for xmlParam it is the first child element.
     */
    public XQParamsConfigHelper(Element xmlparams) {
        // The wildcard matches all descendant elements, not just children. Elements nested inside
        // an xmlParam value are therefore visited too, and they are skipped unless their local
        // name is stringParam or xmlParam.
        NodeList xmlparam_list = xmlparams.getElementsByTagName("*");

        for (int i = 0; i < xmlparam_list.getLength(); i++) {
            Element xmlparam = (Element) xmlparam_list.item(i);

            String name = xmlparam.getAttribute("name");
            String type = xmlparam.getLocalName();
            // Zero marks an unrecognized element name, which adds no parameter.
            int scriptType = 0;
            Object value = null;
            String url = xmlparam.getAttribute("url");

            if (type.equals("stringParam")) {
                scriptType = 1;
                Text text = DOMUtils.getFirstTextChild(xmlparam);
                if (text != null) {
                    value = text.getData();
                }
            } else if (type.equals("xmlParam")) {
                scriptType = 2;
                value = DOMUtils.getFirstChildElement(xmlparam);
            }
            if (scriptType != 0) {
                setParameterObject(name, scriptType, value, url);
            }
        }
    }

    /**
     * Appends one element per parameter to parent; a null params writes nothing.
     */
    public static void writeToXML(Document doc, Element parent, XQParameters params) {
        if (params == null) {
            return;
        }

        Map pmap = params.getAllInfo();
        Iterator iter = pmap.values().iterator();
        while (iter.hasNext()) {
            XQParameterInfoImpl arg = (XQParameterInfoImpl) iter.next();
            Element xmlarg = null;
            // Type 2 maps to xmlParam and type 1 to stringParam. Any other type leaves xmlarg
            // null, and that parameter is skipped.
            if (arg.getType() == 2) {
                xmlarg = DOMUtils.createXQElement(doc, "xmlParam");
            } else if (arg.getType() == 1) {
                xmlarg = DOMUtils.createXQElement(doc, "stringParam");
            }
            if (xmlarg != null) {
                xmlarg.setAttribute("name", arg.getName());
                // A reference takes precedence: when url is set, the inline value is not written
                // at all.
                if (arg.getRef() != null) {
                    xmlarg.setAttribute("url", arg.getRef());
                } else {
                    if (arg.getType() == 2) {
                        Object value = arg.getValueObjectIfDefined();
                        if (value instanceof Element) {
                            // The value element is deep-imported so that a node owned by another
                            // document can be placed in doc.
                            xmlarg.appendChild(doc.importNode((Element) value, true));
                        }
                    } else if (arg.getType() == 1) {
                        String value = arg.getValueIfDefined();
                        // An undefined string value leaves the stringParam element with no text.
                        if (value != null) {
                            xmlarg.appendChild(doc.createTextNode(value));
                        }
                    }
                }
                parent.appendChild(xmlarg);
            }
        }
    }
}
