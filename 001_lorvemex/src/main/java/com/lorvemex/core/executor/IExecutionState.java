package com.lorvemex.core.executor;

/**
 * The execution state handed, with a runtime context, to an instruction and to the result handler.
 */
public interface IExecutionState {
}
