package com.lorvemex.core.bpel2_0.process;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;

import java.util.List;

/**
 * The correlations of a BPEL 2.0 invoke.
 */
public interface IBPELCorrelationsWithPattern2_0 extends IBPELExtensibleElements {

    /**
     * Returns the correlations in document order.
     */
    List<IBPELCorrelationWithPattern2_0> getCorrelation();
}
