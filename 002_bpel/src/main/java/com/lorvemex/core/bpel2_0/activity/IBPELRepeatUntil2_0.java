package com.lorvemex.core.bpel2_0.activity;

import com.lorvemex.core.bpel.activity.IBPELActivity;

/**
 * A BPEL 2.0 repeatUntil.
 */
public interface IBPELRepeatUntil2_0 extends IBPELActivity2_0 {

    /**
     * Returns the loop body.
     */
    IBPELActivity getActivity();

    /**
     * Returns the condition that ends the loop.
     */
    IBPELBooleanExpr2_0 getCondition();
}
