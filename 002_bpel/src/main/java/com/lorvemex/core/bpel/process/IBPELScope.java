package com.lorvemex.core.bpel.process;

import com.lorvemex.core.bpel.activity.IBPELActivity;

/**
 * The scope activity.
 */
public interface IBPELScope extends IBPELActivity {

    /**
     * Returns the activity held.
     */
    IBPELActivity getActivity();

    /**
     * Returns the correlation sets, or null.
     */
    IBPELCorrelationSets getCorrelationSets();

    /**
     * Returns the variables, or null.
     */
    IBPELVariables getVariables();
}
