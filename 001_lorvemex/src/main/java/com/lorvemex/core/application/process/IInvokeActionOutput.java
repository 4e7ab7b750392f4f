package com.lorvemex.core.application.process;

/**
 * What an invoked action gives back: its outcome and its output data.
 */
public interface IInvokeActionOutput {

    /**
     * Returns the outcome of the action, or null.
     */
    IApplicationProcessOutcome getOutcome();

    /**
     * Returns the output data of the action, or null.
     */
    IApplicationProcessData getOutput();
}
