package com.lorvemex.core.bpel.activity;

/**
 * The source end of a link on an activity.
 */
public interface IBPELSource extends IBPELExtensibleElements {

    /**
     * Returns the link name.
     */
    String getLinkName();
}
