package com.lorvemex.core.bpel.process;

import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;

/**
 * An element that holds one activity.
 */
public interface IBPELActivityContainer extends IBPELExtensibleElements {

    /**
     * Returns the activity held.
     */
    IBPELActivity getActivity();
}
