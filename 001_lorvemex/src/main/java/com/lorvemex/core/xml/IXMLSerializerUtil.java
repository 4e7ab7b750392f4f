package com.lorvemex.core.xml;

import com.lorvemex.core.entities.XMLSerializationException;

/**
 * Writes objects to XML.
 */
public interface IXMLSerializerUtil {

    /**
     * Kinds of serializer utility.
     */
    enum SerializerType {
        /** Writes each entity with its registered serializer, other objects with JAXB. */
        DEFAULT_SERIALIZER
    }

    /**
     * Returns the XML document of the given object.
     */
    String getXML(Object object) throws XMLSerializationException;

    /**
     * Writes the given object as an element to the writer.
     */
    void writeXML(Object object, IXMLWriter writer) throws XMLSerializationException;
}
