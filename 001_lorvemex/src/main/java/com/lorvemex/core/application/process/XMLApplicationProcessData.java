package com.lorvemex.core.application.process;

import com.lorvemex.core.xml.JAXBContextCache;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;
import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Application process data in a JAXB-bindable form: one {@code data} element per item, with the
 * item name, its declared class and the class of its value as attributes, and the value as the
 * XML of its own JAXB binding. So any JAXB-bindable value can be written, whatever JAXB context
 * writes the data.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "XMLApplicationProcessData", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "xmlApplicationProcessData", namespace = "http://www.lorvemex.com/core")
public class XMLApplicationProcessData extends ApplicationProcessData implements IXMLApplicationProcessData {

    private static final long serialVersionUID = 1L;

    /** Element name of a value whose class is not a root element. */
    private static final QName VALUE_QNAME = new QName("http://www.lorvemex.com/core", "value");

    /**
     * The XML form of one item.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "ApplicationProcessDataItem", namespace = "http://www.lorvemex.com/core")
    static class Item {
        @XmlAttribute
        String name;
        @XmlAttribute
        String className;
        @XmlAttribute
        String valueClass;
        @XmlAnyElement
        Element value;
    }

    /**
     * The items while being marshalled or unmarshalled; null otherwise.
     */
    @XmlElement(name = "data", namespace = "http://www.lorvemex.com/core")
    private List<Item> items;

    /**
     * JAXB callback: writes each value with the JAXB context of its class.
     */
    @SuppressWarnings({"unused", "unchecked", "rawtypes"})
    private void beforeMarshal(Marshaller marshaller) throws JAXBException {
        items = new ArrayList<Item>();
        for (IApplicationProcessDataType type : this) {
            Item item = new Item();
            item.name = type.getName();
            item.className = type.getClassName();
            Object value = get(type);
            if (value != null) {
                item.valueClass = value.getClass().getName();
                JAXBContext context = JAXBContextCache.getContext(value.getClass());
                Object root = context.createJAXBIntrospector().isElement(value) ? value
                    : new JAXBElement(VALUE_QNAME, value.getClass(), value);
                DOMResult result = new DOMResult();
                context.createMarshaller().marshal(root, result);
                item.value = ((Document) result.getNode()).getDocumentElement();
            }
            items.add(item);
        }
    }

    /**
     * JAXB callback: the items are written.
     */
    @SuppressWarnings("unused")
    private void afterMarshal(Marshaller marshaller) {
        items = null;
    }

    /**
     * JAXB callback: reads each value back as its class and puts the items into the data.
     */
    @SuppressWarnings("unused")
    private void afterUnmarshal(Unmarshaller unmarshaller, Object parent) throws ApplicationProcessException, JAXBException {
        if (items != null) {
            for (Item item : items) {
                Object value = null;
                if (item.value != null) {
                    Class<?> valueClass = loadClass(item.valueClass);
                    if (valueClass == null) {
                        throw new ApplicationProcessException("Unknown class " + item.valueClass + " of item " + item.name);
                    }
                    value = JAXBContextCache.getContext(valueClass).createUnmarshaller().unmarshal(item.value, valueClass).getValue();
                }
                setData(new ApplicationProcessDataType(item.name, item.className), value);
            }
        }
        items = null;
    }
}
