package com.lorvemex.core.entities;

import com.lorvemex.core.factories.XMLSerializerFactory;
import com.lorvemex.core.xml.INamespaceMapping;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.NamespaceMapping;
import com.lorvemex.core.xml.XMLAttributes;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Base of the entity serializers: writes an entity's start and end tags under the entity's
 * default namespace (from {@link XMLSerializerFactory}) and declares that namespace the first time
 * this serializer uses it. Subclasses add attributes and content.
 */
public class BaseXMLSerializer implements IXMLSerializer {

    /** The namespace of the element being written. */
    protected INamespaceMapping currentNamespace;

    /** The namespaces this serializer has declared. */
    private final List<INamespaceMapping> namespaces = new ArrayList<INamespaceMapping>();

    /**
     * Writes the entity as an empty element when enclosing tags are asked for; writes nothing
     * otherwise.
     */
    @Override
    public void serialize(IXMLWriter writer, boolean writeEnclosingTags, IXMLSerializable serializable)
            throws XMLSerializationException {
        if (writeEnclosingTags) {
            addStartTagWithNamespace(writer, serializable);
            addEndTagWithNamespace(writer, serializable);
        }
    }

    /**
     * Writes the entity's start tag, prefixed with its default namespace, which is declared on the
     * tag unless this serializer declared it already. An entity whose name has no default
     * namespace keeps the namespace and prefix of its entity QName.
     *
     * @throws XMLSerializationException (code 5) if the object is not an {@link IEntity}
     */
    protected void addStartTagWithNamespace(IXMLWriter writer, IXMLSerializable serializable)
            throws XMLSerializationException {
        if (!(serializable instanceof IEntity)) {
            throw new XMLSerializationException(5, "This serializer requires IEntity");
        }
        QName name = ((IEntity) serializable).getEntityQName();
        currentNamespace = XMLSerializerFactory.getInstance().getDefaultNamespaceByName(name.getLocalPart());
        if (currentNamespace == null) {
            currentNamespace = new NamespaceMapping(name.getPrefix(), name.getNamespaceURI());
        }
        XMLAttributes attributes = new XMLAttributes();
        if (!containsNamespace(currentNamespace)) {
            addNamespace(currentNamespace);
            attributes.add(currentNamespace.getPrefix().length() == 0 ? "xmlns"
                    : getPrefixedName("xmlns", currentNamespace.getPrefix()), currentNamespace.getURI());
        }
        writer.addStartTag(getPrefixedName(getStartEndTagName(serializable)), attributes);
    }

    /**
     * Writes the end tag matching {@link #addStartTagWithNamespace}.
     */
    protected void addEndTagWithNamespace(IXMLWriter writer, IXMLSerializable serializable)
            throws XMLSerializationException {
        writer.addEndTag(getPrefixedName(getStartEndTagName(serializable)));
    }

    /**
     * Tells whether this serializer has declared the given prefix for the given URI.
     */
    protected boolean containsNamespace(INamespaceMapping namespace) {
        for (INamespaceMapping declared : namespaces) {
            if (declared.getPrefix().equals(namespace.getPrefix()) && declared.getURI().equals(namespace.getURI())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records that the given namespace is declared.
     */
    protected void addNamespace(INamespaceMapping namespace) {
        namespaces.add(new NamespaceMapping(namespace.getPrefix(), namespace.getURI()));
    }

    /**
     * Returns prefix:name, or the bare name for an empty prefix.
     */
    protected String getPrefixedName(String prefix, String name) {
        return prefix == null || prefix.length() == 0 ? name : prefix + ":" + name;
    }

    /**
     * Returns the name prefixed with the current namespace's prefix.
     */
    protected String getPrefixedName(String name) {
        return getPrefixedName(currentNamespace == null ? null : currentNamespace.getPrefix(), name);
    }

    /**
     * Returns the local name of the entity's element: its entity name.
     */
    protected String getStartEndTagName(IXMLSerializable serializable) {
        return ((IEntity) serializable).getEntityQName().getLocalPart();
    }
}
