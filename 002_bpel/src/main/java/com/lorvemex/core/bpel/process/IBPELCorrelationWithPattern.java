package com.lorvemex.core.bpel.process;

import com.lorvemex.core.bpel.activity.IBPELCorrelation;

/**
 * A correlation of an invoke, with its pattern.
 */
public interface IBPELCorrelationWithPattern extends IBPELCorrelation {

    /**
     * Returns the pattern: in, out or out-in.
     */
    String getPattern();
}
