package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELAssign;
import com.lorvemex.core.bpel.activity.IBPELCopy;
import java.util.List;

/**
 * The BPEL 1.1 assign activity.
 */
public interface IBPELAssign1_1 extends IBPELAssign, IBPELActivity1_1 {

    /**
     * Returns the copies.
     */
    List<IBPELCopy> getCopy();
}
