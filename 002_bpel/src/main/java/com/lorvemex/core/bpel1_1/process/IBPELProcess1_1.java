package com.lorvemex.core.bpel1_1.process;

import com.lorvemex.core.bpel.process.IBPELPartners;
import com.lorvemex.core.bpel.process.IBPELProcess;

/**
 * A BPEL 1.1 process.
 */
public interface IBPELProcess1_1 extends IBPELProcess, IBPELScope1_1 {

    /**
     * Returns the expression language URI, or null.
     */
    String getExpressionLanguage();

    /**
     * Returns the query language URI, or null.
     */
    String getQueryLanguage();

    /**
     * Tells whether the process is abstract.
     */
    boolean isAbstractProcess();

    /**
     * Tells whether instance compensation is enabled.
     */
    boolean isEnableInstanceCompensation();

    /**
     * Returns the partners, or null.
     */
    IBPELPartners getPartners();
}
