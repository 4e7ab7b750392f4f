package com.lorvemex.core.bpel2_0.process;

import com.lorvemex.core.bpel.process.IBPELPartnerLink;

/**
 * A BPEL 2.0 partner link.
 */
public interface IBPELPartnerLink2_0 extends IBPELPartnerLink {

    /**
     * Returns the initializePartnerRole attribute, or null when absent.
     */
    Boolean isInitializePartnerRole();
}
