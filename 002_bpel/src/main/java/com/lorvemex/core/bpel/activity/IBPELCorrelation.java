package com.lorvemex.core.bpel.activity;

/**
 * A correlation set use on a messaging activity.
 */
public interface IBPELCorrelation extends IBPELExtensibleElements {

    /**
     * Returns the correlation set name.
     */
    String getSet();

    /**
     * Tells whether the message initiates the set.
     */
    boolean isInitiate();
}
