package com.lorvemex.core.bpel.activity;

/**
 * A case of a switch.
 */
public interface IBPELSwitchCase extends IBPELExtensibleElements {

    /**
     * Returns the condition.
     */
    String getCondition();

    /**
     * Returns the activity held.
     */
    IBPELActivity getActivity();
}
