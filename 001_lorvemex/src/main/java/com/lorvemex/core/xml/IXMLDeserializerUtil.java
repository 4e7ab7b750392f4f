package com.lorvemex.core.xml;

import com.lorvemex.core.entities.XMLParseException;

/**
 * Reads XML documents into objects.
 */
public interface IXMLDeserializerUtil {

    /**
     * Kinds of deserializer utility.
     */
    enum DeserializerType {
        /**
         * Reads through a filter that hands the namespace declarations in scope at each BPEL model
         * element to its prefix map.
         */
        NAMESPACE_FILTER_DESERIALIZER
    }

    /**
     * Reads the given XML document into the object of its root element.
     */
    Object createFromXML(String xml) throws XMLParseException;
}
