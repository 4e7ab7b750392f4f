package com.lorvemex.core.bpel.activity;

/**
 * The while activity.
 */
public interface IBPELWhile extends IBPELActivity {

    /**
     * Returns the activity held.
     */
    IBPELActivity getActivity();
}
