package com.lorvemex.core.bpel.activity;

/**
 * A link of a flow.
 */
public interface IBPELLink extends IBPELExtensibleElements {

    /**
     * Returns the name.
     */
    String getName();

    /**
     * Sets the name.
     */
    void setName(String name);
}
