/*
 * Runs an invoke in two passes chosen by the entry state. On a normal entry it checks that the
 * input variable is set and suspends to wait for the send to complete. On a later call it returns
 * to the parent on S_SEND_COMPLETE or fails on S_SEND_FAILED. Any other entry state gives a plain
 * failed result.
 */
package com.lorvemex.bpel.rt.java.activity;

import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.core.bpel.activity.IBPELInvoke;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.context.IRuntimeContext;
import com.lorvemex.core.utilities.Logger;

/**
 * Implements the functionality of a 'invoke' activity.
 */
public class InvokeActivity extends Activity 
{
	private static Logger logger = Logger.getLogger(InvokeActivity.class.getName());
	
	@Override
	public IExecutionResult execute(IActivityInstructionContext activityContext, IScopeContext scopeContext)
	{
		if(activityContext.getExecutionEntryState() == IActivityInstructionContext.ExecutionEntryState.S_SEND_COMPLETE){
			logger.log(300, "Invoke Activity called: Entry State="+IActivityInstructionContext.ExecutionEntryState.S_SEND_COMPLETE);
			return doReturn(parent, this /* previous */, activityContext, scopeContext);
		}else if(activityContext.getExecutionEntryState() == IActivityInstructionContext.ExecutionEntryState.S_SEND_FAILED){
			logger.log(300, "Invoke Activity called: Entry State="+IActivityInstructionContext.ExecutionEntryState.S_SEND_FAILED);
			return doFail(activityContext);
		}else if(activityContext.getExecutionEntryState() == IActivityInstructionContext.ExecutionEntryState.S_NORMAL){
			logger.log(300, "Invoke Activity called: Entry State="+IActivityInstructionContext.ExecutionEntryState.S_NORMAL);
			try {
				validateVariables(scopeContext);
			}
			catch (BPELRuntimeException bpelRuntimeException) {
			    logger.log(1000, "InvokeActivity BPELRuntimeException : " + bpelRuntimeException.getMessage());
			    // The BPEL fault carried by the exception is recorded on the context before
			    // doFail.
			    activityContext.setCurrentFault(bpelRuntimeException.getBpelFault());		
			    return doFail(activityContext);
			}
			// Validation passed; the activity suspends with S_WAIT_FOR_SEND_COMPLETION, and only
			// the send-complete or send-failed entry states on a later call move it on.
			return doSuspend(IActivityInstructionContext.ExecutionExitState.S_WAIT_FOR_SEND_COMPLETION, activityContext);
		}else{
			logger.log(1000, "InvokeActivity called with an unknown ExecutionExitState.");
			// Unlike the send-failed branch, this returns failedResult instead of going through
			// doFail.
			return failedResult();
		}
	}

	/**
	 * Overridden to do nothing when the instance is forcibly terminated.
	 */
	@Override
	public void forcedTerminate(IRuntimeContext runtimeContext) {
		//nothing
	}
	
	/**
	 * Only the input variable is checked, and only when the invoke names one; a null from
	 * lookupVariable means it is unset at every level searched.
	 */
	private void validateVariables(IScopeContext scopeContext) throws BPELRuntimeException
	{
	    IBPELInvoke invoke = (IBPELInvoke) this.getDefinition();
	    
	    // Input variable
	    if(invoke.getInputVariable() != null)
        {
	        Object inVariable = scopeContext.lookupVariable(invoke.getInputVariable());
	        if (inVariable == null)
	        {
    	        throw new BPELRuntimeException("Input variable not initialized in any of the upper levels of context hierarchy: " + 
    	                invoke.getInputVariable());
            }    
        }
	} 
}
