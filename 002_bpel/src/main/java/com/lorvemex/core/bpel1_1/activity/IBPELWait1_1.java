package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELWait;

/**
 * The BPEL 1.1 wait activity.
 */
public interface IBPELWait1_1 extends IBPELWait, IBPELActivity1_1 {

    /**
     * Returns the duration expression, or null.
     */
    String getFor();

    /**
     * Returns the deadline expression, or null.
     */
    String getUntil();
}
