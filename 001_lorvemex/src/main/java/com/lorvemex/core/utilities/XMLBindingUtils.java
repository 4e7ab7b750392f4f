package com.lorvemex.core.utilities;

import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.JAXBContextCache;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMDocument;
import org.apache.axiom.om.OMElement;

import com.sun.xml.bind.v2.runtime.JAXBContextImpl;
import com.sun.xml.bind.v2.runtime.JaxBeanInfo;

/**
 * Converts between JAXB objects and Axiom elements. The forms without a JAXB context use the one
 * of the current bind context (or else one made for the object's class when writing, and the core
 * context when reading).
 */
public class XMLBindingUtils {

    /**
     * Tells whether the JAXB context can read an element of the given name as a document root.
     */
    public static boolean isKnownToContext(QName elementName, JAXBContext context) {
        if (elementName == null || context == null) {
            return false;
        }
        if (JAXBContextCache.getNamedClass(context, elementName) != null) {
            return true;
        }
        return context instanceof JAXBContextImpl && ((JAXBContextImpl) context).getValidRootNames().contains(elementName);
    }

    /**
     * Writes a JAXB object (or JAXBElement) as an Axiom element with the current JAXB context;
     * an Axiom element is returned as it is, null as null.
     */
    public static OMElement translateToAxiom(Object object) throws XMLStreamException, XMLSerializationException {
        if (object == null || object instanceof OMElement) {
            return (OMElement) object;
        }
        try {
            Class<?> type = object instanceof JAXBElement ? ((JAXBElement<?>) object).getDeclaredType() : object.getClass();
            return translateToAxiom(object, JAXBContextCache.getContext(type));
        } catch (JAXBException e) {
            throw new XMLSerializationException(1, "No JAXB context for " + object.getClass().getName(), e);
        }
    }

    /**
     * Writes a JAXB object (or JAXBElement) as an Axiom element with the given JAXB context. An
     * object that is no root element is written under the element name its class info gives. An
     * Axiom element is returned as it is, null as null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static OMElement translateToAxiom(Object object, JAXBContext context)
            throws XMLStreamException, XMLSerializationException {
        if (object == null || object instanceof OMElement) {
            return (OMElement) object;
        }
        Object root = object;
        if (!(object instanceof JAXBElement) && context.createJAXBIntrospector().getElementName(object) == null) {
            QName name = JAXBContextCache.getElementName(context, object.getClass());
            if (name == null) {
                throw new XMLSerializationException(2, "No element name is known for " + object.getClass().getName());
            }
            root = new JAXBElement(name, object.getClass(), object);
        }
        try {
            OMDocument document = OMAbstractFactory.getOMFactory().createOMDocument();
            context.createMarshaller().marshal(root, document.getSAXResult());
            OMElement element = document.getOMDocumentElement();
            element.detach();
            return element;
        } catch (JAXBException e) {
            throw new XMLSerializationException(1, "Cannot write " + object.getClass().getName() + " as XML: " + e.getMessage(), e);
        }
    }

    /**
     * Reads an Axiom element with the current JAXB context (else the core context).
     */
    public static Object translateToJAXB(OMElement element) throws XMLParseException {
        try {
            return translateToJAXB(element, JAXBContextCache.getContext());
        } catch (JAXBException e) {
            throw new XMLParseException("No JAXB context to read " + element.getQName(), e);
        }
    }

    /**
     * Reads an Axiom element with the given JAXB context: a root element as JAXB reads it, an
     * element named by a class info as the value of that class.
     */
    public static Object translateToJAXB(OMElement element, JAXBContext context) throws XMLParseException {
        try {
            Unmarshaller unmarshaller = context.createUnmarshaller();
            Class<?> type = JAXBContextCache.getNamedClass(context, element.getQName());
            if (type != null && !isRoot(element.getQName(), context)) {
                return unmarshaller.unmarshal(element.getXMLStreamReader(), type).getValue();
            }
            return unmarshaller.unmarshal(element.getXMLStreamReader());
        } catch (JAXBException e) {
            throw new XMLParseException("Cannot read " + element.getQName() + " with JAXB", e);
        }
    }

    /**
     * Reads an Axiom element whose content is of the given schema type. A root element is read as
     * JAXB reads it; else the content is read as the class of that type (a built-in simple type
     * as its Java value) and returned as a JAXBElement under the element's name. An element of a
     * type the context does not know is returned as it is.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object translateToJAXB(OMElement element, QName type, JAXBContext context) throws XMLParseException {
        if (isRoot(element.getQName(), context)) {
            return translateToJAXB(element, context);
        }
        if (type != null && XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(type.getNamespaceURI())) {
            Object value = XMLSchemaUtils.getPrimitiveObject(type, element.getText());
            if (value != null) {
                return new JAXBElement(element.getQName(), value.getClass(), value);
            }
        }
        Class<?> typeClass = typeClass(type, context);
        if (typeClass == null) {
            return element;
        }
        try {
            return context.createUnmarshaller().unmarshal(element.getXMLStreamReader(), typeClass);
        } catch (JAXBException e) {
            throw new XMLParseException("Cannot read " + element.getQName() + " as " + typeClass.getName(), e);
        }
    }

    private static boolean isRoot(QName elementName, JAXBContext context) {
        return context instanceof JAXBContextImpl && ((JAXBContextImpl) context).getValidRootNames().contains(elementName);
    }

    private static Class<?> typeClass(QName type, JAXBContext context) {
        if (type == null) {
            return null;
        }
        Class<?> named = JAXBContextCache.getNamedClass(context, type);
        if (named != null) {
            return named;
        }
        if (context instanceof JAXBContextImpl) {
            JaxBeanInfo<?> info = ((JAXBContextImpl) context).getGlobalType(type);
            return info == null ? null : info.jaxbType;
        }
        return null;
    }
}
