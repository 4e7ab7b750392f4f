package com.lorvemex.core.bpel.activity;

import java.util.List;

/**
 * The sequence activity.
 */
public interface IBPELSequence extends IBPELActivity {

    /**
     * Returns the activities held, in document order.
     */
    List<IBPELActivity> getActivity();
}
