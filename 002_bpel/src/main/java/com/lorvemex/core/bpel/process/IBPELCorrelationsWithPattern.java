package com.lorvemex.core.bpel.process;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;
import java.util.List;

/**
 * The correlations of an invoke.
 */
public interface IBPELCorrelationsWithPattern extends IBPELExtensibleElements {

    /**
     * Returns the correlations.
     */
    List<IBPELCorrelationWithPattern> getCorrelation();
}
