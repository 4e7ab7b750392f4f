package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELCompensate;

/**
 * The BPEL 1.1 compensate activity.
 */
public interface IBPELCompensate1_1 extends IBPELCompensate, IBPELActivity1_1 {

    /**
     * Returns the scope to compensate, or null for all.
     */
    String getScope();
}
