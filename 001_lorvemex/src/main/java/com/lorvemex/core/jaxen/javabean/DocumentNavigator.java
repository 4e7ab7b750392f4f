/*
 * Resolves XPath child and attribute steps against JAXB-bound beans by reflection and wraps each
 * result in a Jaxen node. Both axis iterators go through properties, which unwraps the context
 * object, reads the named value from a map key or through readProperty, and turns each value, or
 * each item of a collection or array, into one node. readProperty tries JAXB-annotated names
 * first, then public getters, then plain fields. The attribute nodes it makes are Elements
 * underneath, so the isElement and isAttribute overrides keep the two axes apart.
 */
package com.lorvemex.core.jaxen.javabean;

import com.lorvemex.core.xml.el.xpath.JavaBeanPathResolver;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

import org.jaxen.JaxenConstants;
import org.jaxen.javabean.Element;

/**
 * Jaxen navigator over Java beans bound with JAXB. A child step names a property of the bean: a
 * map entry, a field or getter whose JAXB element or attribute name matches, a getter named after
 * the step (get/is, also for names written with '-', '_' or '.'), or else a field of that name
 * (JAXB field access). An attribute step ("@name") reads a property the same way. JAXBElement
 * values are navigated through to the value they hold, and arrays are iterated like collections. A
 * node's string value is its XML text ({@link JavaBeanPathResolver#toXPathValue}).
 */
public class DocumentNavigator extends org.jaxen.javabean.DocumentNavigator {

    private static final long serialVersionUID = 1L;

    /**
     * Sentinel for a name that matches nothing, or matches a member that cannot be read;
     * properties treats it the same as a null value.
     */
    private static final Object NOT_FOUND = new Object();

    @Override
    public Iterator getChildAxisIterator(Object contextNode, String localName, String namespacePrefix,
            String namespaceURI) {
        // Only the local name is matched; the namespace prefix and URI of the step are ignored.
        return properties(contextNode, localName, false);
    }

    /**
     * An attribute step names a property as a child step does; its values are attribute nodes.
     */
    @Override
    public Iterator getAttributeAxisIterator(Object contextNode, String localName, String namespacePrefix,
            String namespaceURI) {
        return properties(contextNode, localName, true);
    }

    @Override
    public boolean isElement(Object node) {
        // Attribute extends Element, so without this check the superclass would count attribute
        // nodes as elements too.
        return super.isElement(node) && !(node instanceof Attribute);
    }

    @Override
    public boolean isAttribute(Object node) {
        return node instanceof Attribute;
    }

    @Override
    public String getAttributeName(Object node) {
        return ((Attribute) node).getName();
    }

    @Override
    public String getAttributeQName(Object node) {
        return ((Attribute) node).getName();
    }

    @Override
    public String getAttributeStringValue(Object node) {
        return getElementStringValue(node);
    }

    @Override
    public String getElementStringValue(Object node) {
        // The context may be an Element node or a raw object; a JAXBElement is unwrapped first, so
        // an Element holding a JAXBElement of "x" yields the XPath text of "x", and a null value
        // yields "".
        Object value = unwrap(node instanceof Element ? ((Element) node).getObject() : node);
        return value == null ? "" : JavaBeanPathResolver.toXPathValue(value).toString();
    }

    private Iterator properties(Object contextNode, String localName, boolean attributes) {
        Object bean = unwrap(contextNode instanceof Element ? ((Element) contextNode).getObject() : contextNode);
        if (bean == null) {
            return JaxenConstants.EMPTY_ITERATOR;
        }
        // For a map, a missing key and a key mapped to null both give an empty node set.
        Object value = bean instanceof Map ? ((Map<?, ?>) bean).get(localName) : readProperty(bean, localName);
        if (value == null || value == NOT_FOUND) {
            return JaxenConstants.EMPTY_ITERATOR;
        }
        // A raw context object (the evaluation root) gets a made-up parent named "root", so the
        // new nodes still have a parent.
        Element parent = contextNode instanceof Element ? (Element) contextNode : new Element(null, "root", bean);
        Collection<?> items;
        // A list of three beans gives three nodes of the same name; a null item still becomes a
        // node, whose string value is "".
        if (value instanceof Collection) {
            items = (Collection<?>) value;
        } else if (value instanceof Object[]) {
            items = Arrays.asList((Object[]) value);
        } else {
            items = Collections.singletonList(value);
        }
        List<Element> nodes = new ArrayList<>(items.size());
        for (Object item : items) {
            nodes.add(attributes ? new Attribute(parent, localName, item) : new Element(parent, localName, item));
        }
        return nodes.iterator();
    }

    private static Object unwrap(Object value) {
        return value instanceof JAXBElement ? ((JAXBElement<?>) value).getValue() : value;
    }

    private Object readProperty(Object bean, String name) {
        try {
            // Walks from the concrete class up through its superclasses; in each class fields are
            // checked before methods. The first member with a matching name decides the result,
            // even if it cannot be read.
            for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && boundName(field).equals(name)) {
                        return access(field) ? field.get(bean) : NOT_FOUND;
                    }
                }
                for (Method method : c.getDeclaredMethods()) {
                    if (method.getParameterCount() == 0 && boundName(method).equals(name)) {
                        return access(method) ? method.invoke(bean) : NOT_FOUND;
                    }
                }
            }
            // A step "order-id" is first turned into "orderId" by camelCase. The getter names are
            // then built from that converted name, with a plural "s" form, and the step name
            // itself is tried last as a method name.
            String property = javacase(camelCase(name));
            for (String methodName : new String[] {"get" + property, "is" + property, "get" + property + "s", name}) {
                // getMethod finds only public methods, inherited ones included.
                Method method = findGetter(bean.getClass(), methodName);
                if (method != null) {
                    return method.invoke(bean);
                }
            }
            // Last resort: a non-static field whose name equals the camel-cased step, e.g.
            // "order_id" matches orderId.
            for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && field.getName().equals(camelCase(name))) {
                        return access(field) ? field.get(bean) : NOT_FOUND;
                    }
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // An exception thrown inside a getter arrives as InvocationTargetException, so it also
            // yields an empty node set instead of failing the XPath.
            return NOT_FOUND;
        }
        return NOT_FOUND;
    }

    private static String boundName(AccessibleObject member) {
        XmlElement element = member.getAnnotation(XmlElement.class);
        // When a member has both annotations, the XmlElement name wins. Unannotated members give
        // "" and so never match a non-empty step.
        if (element != null && !"##default".equals(element.name())) {
            return element.name();
        }
        XmlAttribute attribute = member.getAnnotation(XmlAttribute.class);
        if (attribute != null && !"##default".equals(attribute.name())) {
            return attribute.name();
        }
        return "";
    }

    private static boolean access(AccessibleObject member) {
        // Returns false instead of throwing when module rules deny access.
        return member.trySetAccessible();
    }

    private static Method findGetter(Class<?> type, String methodName) {
        try {
            Method method = type.getMethod(methodName);
            // Methods that return void are not getters.
            return method.getReturnType() == void.class ? null : method;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static String camelCase(String name) {
        StringBuilder result = new StringBuilder(name.length());
        boolean upper = false;
        for (char ch : name.toCharArray()) {
            // Separators are dropped and the next character is upper-cased: "a..b" becomes "aB", a
            // trailing separator simply disappears, and the case of the first character is kept.
            if (ch == '-' || ch == '_' || ch == '.') {
                upper = true;
            } else {
                result.append(upper ? Character.toUpperCase(ch) : ch);
                upper = false;
            }
        }
        return result.toString();
    }

    /**
     * A property value reached on the attribute axis.
     */
    private static class Attribute extends Element {

        Attribute(Element parent, String name, Object object) {
            super(parent, name, object);
        }
    }
}
