package com.lorvemex.core.bpel2_0.activity;

import com.lorvemex.core.bpel.process.IBPELPartnerLinks;
import com.lorvemex.core.bpel.process.IBPELScope;
import com.lorvemex.core.bpel2_0.process.IBPELFaultHandlers2_0;

/**
 * A BPEL 2.0 scope (or process).
 */
public interface IBPELScope2_0 extends IBPELScope, IBPELActivity2_0 {

    /**
     * Returns the fault handlers, or null.
     */
    IBPELFaultHandlers2_0 getFaultHandlers();

    /**
     * Returns the partner links declared here, or null.
     */
    IBPELPartnerLinks getPartnerLinks();
}
