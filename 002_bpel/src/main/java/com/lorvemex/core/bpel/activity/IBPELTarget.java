package com.lorvemex.core.bpel.activity;

/**
 * The target end of a link on an activity.
 */
public interface IBPELTarget extends IBPELExtensibleElements {

    /**
     * Returns the link name.
     */
    String getLinkName();
}
