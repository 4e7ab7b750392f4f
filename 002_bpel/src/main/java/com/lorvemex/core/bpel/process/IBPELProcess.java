package com.lorvemex.core.bpel.process;

/**
 * A BPEL process.
 */
public interface IBPELProcess extends IBPELScope {

    /**
     * Returns the partner links, or null.
     */
    IBPELPartnerLinks getPartnerLinks();

    /**
     * Returns the target namespace.
     */
    String getTargetNamespace();
}
