package com.lorvemex.core.xml;

/**
 * A namespace prefix bound to a namespace URI.
 */
public interface INamespaceMapping {

    /**
     * Returns the prefix.
     */
    String getPrefix();

    /**
     * Sets the prefix.
     */
    void setPrefix(String prefix);

    /**
     * Returns the namespace URI.
     */
    String getURI();

    /**
     * Sets the namespace URI.
     */
    void setURI(String uri);
}
