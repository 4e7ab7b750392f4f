package com.lorvemex.core.bpel2_0.activity;

import com.lorvemex.core.bpel.activity.IBPELAssign;
import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;

import java.util.List;

/**
 * A BPEL 2.0 assign.
 */
public interface IBPELAssign2_0 extends IBPELAssign, IBPELActivity2_0 {

    /**
     * Returns the copies and extension assign operations in document order.
     */
    List<IBPELExtensibleElements> getCopyOrExtensionAssignOperation();
}
