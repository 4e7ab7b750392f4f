package com.lorvemex.core.bpel1_1.process;

import com.lorvemex.core.bpel.process.IBPELCatch;
import com.lorvemex.core.bpel.process.IBPELCatchAll;
import com.lorvemex.core.bpel.process.IBPELFaultHandler;
import java.util.List;

/**
 * The BPEL 1.1 fault handlers of a scope.
 */
public interface IBPELFaultHandlers1_1 extends IBPELFaultHandler {

    /**
     * Returns the catch handlers.
     */
    List<IBPELCatch> getCatch();

    /**
     * Returns the catchAll handler, or null.
     */
    IBPELCatchAll getCatchAll();
}
