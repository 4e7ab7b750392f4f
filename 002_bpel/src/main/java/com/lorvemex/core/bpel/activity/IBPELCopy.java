package com.lorvemex.core.bpel.activity;

/**
 * A copy of an assign activity.
 */
public interface IBPELCopy extends IBPELExtensibleElements {

    /**
     * Returns the from-spec.
     */
    IBPELCopyFrom getFrom();

    /**
     * Returns the to-spec.
     */
    IBPELCopyTo getTo();
}
