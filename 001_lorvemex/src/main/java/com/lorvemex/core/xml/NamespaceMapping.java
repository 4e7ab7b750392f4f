package com.lorvemex.core.xml;

/**
 * A namespace prefix bound to a namespace URI.
 */
public class NamespaceMapping implements INamespaceMapping {

    private String prefix;
    private String uri;

    /**
     * Creates the mapping of the given prefix to the given URI.
     */
    public NamespaceMapping(String prefix, String uri) {
        this.prefix = prefix;
        this.uri = uri;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public String getURI() {
        return uri;
    }

    @Override
    public void setURI(String uri) {
        this.uri = uri;
    }
}
