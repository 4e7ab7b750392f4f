package com.lorvemex.core.bpel2_0.activity;

import com.lorvemex.core.bpel.activity.IBPELCopyTo;
import com.lorvemex.core.bpel2_0.IBPELQuery;

/**
 * A BPEL 2.0 to-spec.
 */
public interface IBPELCopyTo2_0 extends IBPELCopyTo {

    /**
     * Returns the query, or null.
     */
    IBPELQuery getQuery();
}
