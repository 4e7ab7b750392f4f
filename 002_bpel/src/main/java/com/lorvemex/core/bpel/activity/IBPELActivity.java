package com.lorvemex.core.bpel.activity;

/**
 * A BPEL activity.
 */
public interface IBPELActivity extends IBPELExtensibleElements {

    /**
     * Returns the name.
     */
    String getName();
}
