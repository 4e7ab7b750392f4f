package com.lorvemex.core.bpel.process;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;
import java.util.List;

/**
 * The correlation sets of a scope.
 */
public interface IBPELCorrelationSets extends IBPELExtensibleElements {

    /**
     * Returns the correlation sets.
     */
    List<IBPELCorrelationSet> getCorrelationSet();
}
