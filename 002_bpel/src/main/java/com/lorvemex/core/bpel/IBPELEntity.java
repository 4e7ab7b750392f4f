package com.lorvemex.core.bpel;

import java.util.Map;

/**
 * An element of a BPEL model, linked to its parent and its children.
 */
public interface IBPELEntity extends IBPELDOMNode {

    /**
     * Returns the parent element, or null for the root.
     */
    IBPELEntity getParent();

    /**
     * Sets the parent element.
     */
    void setParent(IBPELEntity parent);

    /**
     * Returns the namespace URI bound to the prefix here or on an ancestor, or null.
     */
    String lookupUriFromPrefix(String prefix);

    /**
     * Returns the prefix to namespace URI map declared on this element.
     */
    Map<String, String> getPrefixMap();

    /**
     * Returns the position of this element in the tree: "1" for the root, then the parent's
     * signature, "." and the 1-based child index.
     */
    String getSignature();

    /**
     * Adds childToAdd to parent's children, or, when childToAdd is null, detaches childToRemove
     * from parent.
     */
    void configureHierarchy(IBPELEntity parent, IBPELEntity childToAdd, IBPELEntity childToRemove);

    /**
     * Inserts childToAdd among parent's children right after predecessor (first when predecessor
     * is null).
     */
    void configureHierarchyInsertChildAfter(IBPELEntity parent, IBPELEntity childToAdd, IBPELEntity predecessor);
}
