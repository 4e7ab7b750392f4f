package com.lorvemex.core.bpel2_0.activity;

import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.process.IBPELActivityContainer;

import java.util.List;

/**
 * A BPEL 2.0 if.
 */
public interface IBPELIf2_0 extends IBPELActivity2_0 {

    /**
     * Returns the condition of the main branch.
     */
    IBPELBooleanExpr2_0 getCondition();

    /**
     * Returns the activity of the main branch.
     */
    IBPELActivity getActivity();

    /**
     * Returns the elseif branches in document order.
     */
    List<IBPELElseif2_0> getElseif();

    /**
     * Returns the else branch, or null.
     */
    IBPELActivityContainer getElse();
}
