package com.lorvemex.core.xml.el.xpath;

import com.lorvemex.core.jaxen.javabean.DocumentNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.datatype.XMLGregorianCalendar;

import org.jaxen.BaseXPath;
import org.jaxen.Context;
import org.jaxen.JaxenException;
import org.jaxen.javabean.Element;

/**
 * XPath 1.0 resolver over Java beans (JAXB objects): child steps read bean properties. Context
 * objects are wrapped in jaxen javabean elements, and selected elements are handed back as the
 * objects they wrap; {@link #toXPathValue} gives those that XPath has no value for as text.
 */
public class JavaBeanPathResolver extends AbstractXPathResolver {

    private static final DocumentNavigator NAVIGATOR = new DocumentNavigator();

    @Override
    protected final BaseXPath createXPath(String expression, Map<String, String> prefixMap) throws JaxenException {
        return createJavaBeanXPath(expression, prefixMap);
    }

    /**
     * Creates the configured XPath over the Java bean navigator.
     */
    protected BaseXPath createJavaBeanXPath(String expression, Map<String, String> prefixToNamespaceMap)
            throws JaxenException {
        BaseXPath xpath = new BaseXPath(expression, NAVIGATOR);
        configureXPath(xpath, expression, prefixToNamespaceMap);
        return xpath;
    }

    @Override
    protected Object toContextNode(Object context) {
        if (context instanceof Element || context instanceof Context) {
            return context;
        }
        if (context instanceof List) {
            List<Object> nodes = new ArrayList<>();
            for (Object item : (List<?>) context) {
                nodes.add(item instanceof Element ? item : new Element(null, "root", item));
            }
            return nodes;
        }
        return new Element(null, "root", context);
    }

    @Override
    protected Object fromNode(Object node) {
        return node instanceof Element ? ((Element) node).getObject() : node;
    }

    /**
     * The value as XPath reads it: an enum as its XML value and an XML calendar in its XML form, as
     * JAXB writes them; any other value as it is.
     */
    public static Object toXPathValue(Object value) {
        if (value instanceof Enum) {
            Enum<?> constant = (Enum<?>) value;
            try {
                XmlEnumValue xmlValue = constant.getDeclaringClass().getField(constant.name()).getAnnotation(XmlEnumValue.class);
                return xmlValue != null ? xmlValue.value() : constant.name();
            } catch (NoSuchFieldException e) {
                return constant.name();
            }
        }
        return value instanceof XMLGregorianCalendar ? ((XMLGregorianCalendar) value).toXMLFormat() : value;
    }
}
