/*
 * Tries to take the business-process execution lock for one activity instance, on behalf of a
 * named requester. It reads three required string inputs and passes them to the shared
 * BPExecutionLockManager instance. The lock manager's answer becomes a UI outcome. Success means
 * the lock was granted and Fail means it was refused. The two lock exceptions map to their own
 * outcomes, so a calling process can branch on why the lock was not taken.
 */
package com.lorvemex.bpel.rt.business.process.actions;

import com.lorvemex.bpel.rt.business.process.BPActivityAlreadyLockedException;
import com.lorvemex.bpel.rt.business.process.BPExecutionLockManager;
import com.lorvemex.bpel.rt.business.process.InvalidBPActivityLockRequestException;
import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.ApplicationProcessOutcome;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

/**
 * The third input's name comes from LOCK_REQUESTER_DATA_NAME, so the declared input and the key
 * that execute reads cannot drift apart.
 */
@Inputs({
	@Input(name="lorvemex.core.business.process.BusinessProcessInstanceId", type=String.class),
	@Input(name="lorvemex.core.business.process.BusinessProcessActivityInstanceRef", type=String.class),
	@Input(name=AcquireBPExecutionLockAction.LOCK_REQUESTER_DATA_NAME, type=String.class),
})
@Outcomes({"Success", "Fail", AcquireBPExecutionLockAction.INVALID_LOCK_REQUEST_OUTCOME_NAME, AcquireBPExecutionLockAction.ALREADY_LOCKED_OUTCOME_NAME})
public class AcquireBPExecutionLockAction implements IUIAction
{
	public static final String LOCK_REQUESTER_DATA_NAME = "lorvemex.core.business.process.LockRequester";
	// Data type built from the requester key with String as its class name, for processes that
	// need to set the requester value.
	public static final IApplicationProcessDataType LOCK_REQUESTER_DATA = new ApplicationProcessDataType(LOCK_REQUESTER_DATA_NAME, String.class.getName());
	
	public static final String ALREADY_LOCKED_OUTCOME_NAME = "lorvemex.core.business.process.AlreadyLocked";
	// Returned when the lock manager reports that the activity is already locked.
	public static final IApplicationProcessOutcome ALREADY_LOCKED_OUTCOME = new ApplicationProcessOutcome(ALREADY_LOCKED_OUTCOME_NAME);
	
	public static final String INVALID_LOCK_REQUEST_OUTCOME_NAME = "lorvemex.core.business.process.InvalidLockRequest";
	// Returned when the lock manager rejects the request itself as invalid.
	public static final IApplicationProcessOutcome INVALID_LOCK_REQUEST_OUTCOME = new ApplicationProcessOutcome(INVALID_LOCK_REQUEST_OUTCOME_NAME);
	
	private static final long serialVersionUID = 1L;

	// ================================================================================================================
	// Exposed Behaviour
	// ================================================================================================================
    @Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws UIProcessException,
	        ApplicationProcessException
    {
    	// All three values are read before any lock call, so the lock manager is never reached
    	// with a partial request.
    	String requester =(String) UIActionFunctions.getRequiredDataItem(inputData, LOCK_REQUESTER_DATA_NAME);
    	String processInstanceId =(String) UIActionFunctions.getRequiredDataItem(inputData, "lorvemex.core.business.process.BusinessProcessInstanceId");
    	String activityInstanceRef =(String) UIActionFunctions.getRequiredDataItem(inputData, "lorvemex.core.business.process.BusinessProcessActivityInstanceRef");
    	
    	try
        {
	        // A false return from acquireLock is a plain refusal and becomes Fail; the two
	        // exceptions below carry the more specific reasons.
	        if(BPExecutionLockManager.getInstance().acquireLock(requester, processInstanceId, activityInstanceRef))
	        {
		        return CoreUIOutcomes.SUCCESS_OUTCOME;
	        }
	        else
	        {
	        	return CoreUIOutcomes.FAIL_OUTCOME;
	        }
        }
        catch (InvalidBPActivityLockRequestException e)
        {
        	// No error details are written here; the outcome alone tells the caller what happened.
        	return INVALID_LOCK_REQUEST_OUTCOME;
        }
        catch (BPActivityAlreadyLockedException e)
        {
        	return ALREADY_LOCKED_OUTCOME;
        }
    }

}
