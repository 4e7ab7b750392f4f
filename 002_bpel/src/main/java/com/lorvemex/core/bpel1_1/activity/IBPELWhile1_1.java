package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELWhile;

/**
 * The BPEL 1.1 while activity.
 */
public interface IBPELWhile1_1 extends IBPELWhile, IBPELActivity1_1 {

    /**
     * Returns the condition.
     */
    String getCondition();
}
