package com.lorvemex.core.bpel2_0.activity;

import com.lorvemex.core.bpel.activity.IBPELWhile;

/**
 * A BPEL 2.0 while.
 */
public interface IBPELWhile2_0 extends IBPELWhile, IBPELActivity2_0 {

    /**
     * Returns the loop condition.
     */
    IBPELBooleanExpr2_0 getCondition();
}
