package com.lorvemex.core.xml;

/**
 * Receives XML from the serializers, tag by tag.
 * <p>
 * A tag name given without a prefix inside a prefixed element is written with the prefix of that
 * element, so the serializers' bare wrapper names (variables, links, ...) stay in the namespace of
 * the element around them. Namespace declarations (xmlns attributes) that repeat a binding already
 * in scope are left out.
 */
public interface IXMLWriter {

    /**
     * Opens an element without attributes.
     */
    void addStartTag(String name);

    /**
     * Opens an element with the given attributes (which may hold xmlns declarations).
     */
    void addStartTag(String name, XMLAttributes attributes);

    /**
     * Closes the element opened last.
     */
    void addEndTag(String name);

    /**
     * Declares a namespace on the next start tag, unless it is in scope there already.
     */
    void declareNamespace(String prefix, String uri);

    /**
     * Adds a well-formed XML fragment as it is.
     */
    void addXML(String xml);

    /**
     * Adds text content, escaped.
     */
    void addText(String text);
}
