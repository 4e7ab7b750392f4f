package com.lorvemex.core.bpel.activity;

/**
 * The invoke activity.
 */
public interface IBPELInvoke extends IBPELLinkedActivity {

    /**
     * Returns the input variable name.
     */
    String getInputVariable();

    /**
     * Returns the output variable name.
     */
    String getOutputVariable();
}
