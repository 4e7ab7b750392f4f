package com.lorvemex.bpel.rt.java;

import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.IExecutionState;
import com.lorvemex.core.executor.context.IRuntimeContext;

/**
 * IExecutableActivity is the core interface for the BPEL activities at runtime.
 */
public interface IExecutableActivity {

    /**
     * execute
     * 
     * @param runtimeContext
     * @param executionState
     * @return
     */
    IExecutionResult execute(IRuntimeContext runtimeContext, IExecutionState executionState);

    /**
     * forcedTerminate
     * 
     * @param runtimeContext
     */
    void forcedTerminate(IRuntimeContext runtimeContext);

    /**
     * Returns the reference to the BPELActivity definition.
     * 
     * @return
     */
    IBPELActivity getDefinition();

    /**
     * Stores the reference to the BPEL Activity definition.
     * 
     * @param definition
     */
    void setDefinition(IBPELActivity definition);
}
