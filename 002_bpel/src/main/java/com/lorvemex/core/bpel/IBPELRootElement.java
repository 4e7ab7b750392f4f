package com.lorvemex.core.bpel;

import java.util.Iterator;

/**
 * The root element of a BPEL document, carrying its namespace declarations.
 */
public interface IBPELRootElement extends IBPELEntity {

    /**
     * Returns the declared namespace IDs.
     */
    Iterator<String> getNamespaceIDIterator();

    /**
     * Returns the namespace URI declared under the ID.
     */
    String getNamespaceURI(String namespaceID);
}
