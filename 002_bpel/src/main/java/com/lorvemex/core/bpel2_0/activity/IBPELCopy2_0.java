package com.lorvemex.core.bpel2_0.activity;

import com.lorvemex.core.bpel.activity.IBPELCopy;

/**
 * A BPEL 2.0 copy.
 */
public interface IBPELCopy2_0 extends IBPELCopy {

    /**
     * Returns whether a from-spec that selects nothing is tolerated.
     */
    boolean isIgnoreMissingFromData();

    /**
     * Returns whether the copied element keeps its own name.
     */
    boolean isKeepSrcElementName();
}
