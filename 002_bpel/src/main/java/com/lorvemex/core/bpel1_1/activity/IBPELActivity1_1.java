package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELTarget;
import java.util.List;

/**
 * A BPEL 1.1 activity, with its link ends.
 */
public interface IBPELActivity1_1 extends IBPELActivity {

    /**
     * Returns the join condition, or null.
     */
    String getJoinCondition();

    /**
     * Returns suppressJoinFailure.
     */
    Boolean getSuppressJoinFailure();

    /**
     * Returns the incoming link ends.
     */
    List<IBPELTarget> getTarget();

    /**
     * Returns the outgoing link ends.
     */
    List<IBPELSource1_1> getSource();
}
