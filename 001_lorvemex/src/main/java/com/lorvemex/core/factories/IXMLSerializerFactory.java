package com.lorvemex.core.factories;

import com.lorvemex.core.entities.IXMLSerializer;
import com.lorvemex.core.xml.INamespaceMapping;
import com.lorvemex.core.xml.IXMLSerializerUtil;

import javax.xml.namespace.QName;

/**
 * Supplies the XML serializers and default namespaces of one family of entities (for example the
 * BPEL model). Instances are registered with the core {@link XMLSerializerFactory}.
 */
public interface IXMLSerializerFactory {

    /**
     * Returns the serializer for the entity of the given name, or null when this factory leaves it
     * to the core's lookup.
     */
    IXMLSerializer getXMLSerializerForEntity(QName entityName) throws UnknownXMLSerializerException;

    /**
     * Returns the default namespace (prefix and URI) for elements of the given local name, or null
     * when this factory does not know the name.
     */
    INamespaceMapping getDefaultNamespaceByName(String name);

    /**
     * Returns the serializer utility of the given kind, or null when this factory has none.
     */
    IXMLSerializerUtil getXMLSerializerUtil(IXMLSerializerUtil.SerializerType type)
            throws UnknownXMLSerializerException;
}
