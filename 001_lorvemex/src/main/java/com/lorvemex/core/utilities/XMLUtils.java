package com.lorvemex.core.utilities;

import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.JAXBContextCache;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * XML helpers.
 */
public class XMLUtils {

    /**
     * Reads an xs:boolean: "true" or "1" (any case, surrounding space ignored) is true, anything
     * else false.
     */
    public static boolean parseBoolean(String value) {
        if (value == null) {
            return false;
        }
        String text = value.trim();
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    /**
     * Returns a deep copy of a JAXB-bound object, made by writing it to XML and reading it back
     * with the current JAXB context (or one made for its class).
     *
     * @throws XMLSerializationException if the object cannot be written
     * @throws XMLParseException if the written XML cannot be read back
     */
    public static Object xmlCopy(Object object) throws XMLSerializationException, XMLParseException {
        if (object == null) {
            return null;
        }
        Class<?> type = object instanceof JAXBElement ? ((JAXBElement<?>) object).getDeclaredType() : object.getClass();
        JAXBContext context;
        StringWriter writer = new StringWriter();
        try {
            context = JAXBContextCache.getContext(type);
            context.createMarshaller().marshal(object, writer);
        } catch (JAXBException e) {
            throw new XMLSerializationException(1, "Cannot write " + type.getName() + " as XML: " + e.getMessage(), e);
        }
        try {
            Object copy = context.createUnmarshaller().unmarshal(new StringReader(writer.toString()));
            return copy instanceof JAXBElement && !(object instanceof JAXBElement) ? ((JAXBElement<?>) copy).getValue() : copy;
        } catch (JAXBException e) {
            throw new XMLParseException("Cannot read back the XML of " + type.getName(), e);
        }
    }
}
