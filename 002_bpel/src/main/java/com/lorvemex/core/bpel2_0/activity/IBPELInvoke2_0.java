package com.lorvemex.core.bpel2_0.activity;

import com.lorvemex.core.bpel.activity.IBPELInvoke;
import com.lorvemex.core.bpel2_0.process.IBPELCorrelationsWithPattern2_0;

/**
 * A BPEL 2.0 invoke.
 */
public interface IBPELInvoke2_0 extends IBPELInvoke, IBPELActivity2_0 {

    /**
     * Returns the correlations, or null.
     */
    IBPELCorrelationsWithPattern2_0 getCorrelations();
}
