package com.lorvemex.core.bpel.activity;

/**
 * The to-spec of a copy.
 */
public interface IBPELCopyTo extends IBPELExtensibleElements {

    /**
     * Returns the variable name.
     */
    String getVariable();

    /**
     * Returns the message part.
     */
    String getPart();

    /**
     * Returns the partner link name.
     */
    String getPartnerLink();
}
