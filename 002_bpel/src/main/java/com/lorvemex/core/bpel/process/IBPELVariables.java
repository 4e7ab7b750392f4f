package com.lorvemex.core.bpel.process;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;
import java.util.List;

/**
 * The variables of a scope.
 */
public interface IBPELVariables extends IBPELExtensibleElements {

    /**
     * Returns the variables.
     */
    List<IBPELVariable> getVariable();
}
