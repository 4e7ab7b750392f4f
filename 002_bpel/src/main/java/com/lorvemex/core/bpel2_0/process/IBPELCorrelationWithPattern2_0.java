package com.lorvemex.core.bpel2_0.process;

import com.lorvemex.core.bpel.activity.IBPELCorrelation;

/**
 * A correlation of a BPEL 2.0 invoke.
 */
public interface IBPELCorrelationWithPattern2_0 extends IBPELCorrelation {

    /**
     * Returns the pattern: request, response or request-response.
     */
    String getPattern();
}
