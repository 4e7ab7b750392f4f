package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELCorrelations;
import com.lorvemex.core.bpel.activity.IBPELReply;

/**
 * The BPEL 1.1 reply activity.
 */
public interface IBPELReply1_1 extends IBPELReply, IBPELActivity1_1 {

    /**
     * Returns the correlations, or null.
     */
    IBPELCorrelations getCorrelations();
}
