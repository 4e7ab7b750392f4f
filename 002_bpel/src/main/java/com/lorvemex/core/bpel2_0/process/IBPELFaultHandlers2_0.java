package com.lorvemex.core.bpel2_0.process;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;
import com.lorvemex.core.bpel.process.IBPELActivityContainer;
import com.lorvemex.core.bpel.process.IBPELCatch;

import java.util.List;

/**
 * The fault handlers of a BPEL 2.0 scope.
 */
public interface IBPELFaultHandlers2_0 extends IBPELExtensibleElements {

    /**
     * Returns the catch clauses in document order.
     */
    List<IBPELCatch> getCatch();

    /**
     * Returns the catchAll, or null.
     */
    IBPELActivityContainer getCatchAll();
}
