package com.lorvemex.core.bpel.activity;

import java.util.List;

/**
 * The correlations of a messaging activity.
 */
public interface IBPELCorrelations extends IBPELExtensibleElements {

    /**
     * Returns the correlations.
     */
    List<IBPELCorrelation> getCorrelation();
}
