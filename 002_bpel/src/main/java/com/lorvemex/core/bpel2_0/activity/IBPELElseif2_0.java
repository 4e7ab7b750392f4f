package com.lorvemex.core.bpel2_0.activity;

import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;

/**
 * An elseif branch of a BPEL 2.0 if.
 */
public interface IBPELElseif2_0 extends IBPELExtensibleElements {

    /**
     * Returns the branch condition.
     */
    IBPELBooleanExpr2_0 getCondition();

    /**
     * Returns the branch activity.
     */
    IBPELActivity getActivity();
}
