package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELCorrelations;
import com.lorvemex.core.bpel.activity.IBPELReceive;

/**
 * The BPEL 1.1 receive activity.
 */
public interface IBPELReceive1_1 extends IBPELReceive, IBPELActivity1_1 {

    /**
     * Returns the correlations, or null.
     */
    IBPELCorrelations getCorrelations();
}
