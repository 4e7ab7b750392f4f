package com.lorvemex.core.bpel.activity;

import java.util.List;

/**
 * The flow activity.
 */
public interface IBPELFlow extends IBPELActivity {

    /**
     * Returns the activities held, in document order.
     */
    List<IBPELActivity> getActivity();
}
