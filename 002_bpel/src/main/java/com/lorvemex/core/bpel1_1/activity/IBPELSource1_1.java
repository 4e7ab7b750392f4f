package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELSource;

/**
 * A BPEL 1.1 link source.
 */
public interface IBPELSource1_1 extends IBPELSource {

    /**
     * Returns the transition condition, or null.
     */
    String getTransitionCondition();
}
