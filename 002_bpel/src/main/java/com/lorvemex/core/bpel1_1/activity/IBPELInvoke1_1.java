package com.lorvemex.core.bpel1_1.activity;

import com.lorvemex.core.bpel.activity.IBPELInvoke;
import com.lorvemex.core.bpel.process.IBPELActivityOrCompensateContainer;
import com.lorvemex.core.bpel.process.IBPELCatch;
import com.lorvemex.core.bpel.process.IBPELCompensationHandler;
import com.lorvemex.core.bpel.process.IBPELCorrelationsWithPattern;
import java.util.List;

/**
 * The BPEL 1.1 invoke activity.
 */
public interface IBPELInvoke1_1 extends IBPELInvoke, IBPELActivity1_1 {

    /**
     * Returns the correlations, or null.
     */
    IBPELCorrelationsWithPattern getCorrelations();

    /**
     * Returns the inline catch handlers.
     */
    List<IBPELCatch> getCatch();

    /**
     * Returns the inline catchAll handler, or null.
     */
    IBPELActivityOrCompensateContainer getCatchAll();

    /**
     * Returns the inline compensation handler, or null.
     */
    IBPELCompensationHandler getCompensationHandler();
}
