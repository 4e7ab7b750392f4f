package com.lorvemex.core.bpel.process;

import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELCompensate;
import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;

/**
 * An element that holds one activity or a compensate.
 */
public interface IBPELActivityOrCompensateContainer extends IBPELExtensibleElements {

    /**
     * Returns the activity held.
     */
    IBPELActivity getActivity();

    /**
     * Returns the compensate, or null.
     */
    IBPELCompensate getCompensate();

    /**
     * Sets the compensate.
     */
    void setCompensate(IBPELCompensate compensate);
}
