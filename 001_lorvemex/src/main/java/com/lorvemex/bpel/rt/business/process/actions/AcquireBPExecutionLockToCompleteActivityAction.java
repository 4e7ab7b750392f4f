/*
 * Takes the execution lock for an activity instance and then checks that the activity can still be
 * completed. The lock is kept only when both steps succeed. Once the lock is held,
 * canCompleteActivity looks up the activity instance record and checks that its status is STARTED.
 * If the check fails, the lock is released again, so a failed completion attempt does not leave
 * the activity locked. Each path that has a specific reason writes an ErrorDetails entry to the
 * output data for the calling process. A plain refusal from acquireLock returns Fail without one.
 */
package com.lorvemex.bpel.rt.business.process.actions;

import com.lorvemex.bpel.rt.business.process.BPActivityAlreadyLockedException;
import com.lorvemex.bpel.rt.business.process.BPExecutionLockManager;
import com.lorvemex.bpel.rt.business.process.InvalidBPActivityLockRequestException;
import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.ApplicationProcessOutcome;
import com.lorvemex.core.application.process.ErrorDetails;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.BPActivityInstance;
import com.lorvemex.core.business.process.BPActivityInstanceStatus;
import com.lorvemex.core.business.process.IBPActivityInstanceServer;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.IException;
import com.lorvemex.core.utilities.XMLException;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.util.List;

@Inputs({
	@Input(name="lorvemex.core.business.process.BusinessProcessInstanceId", type=String.class),
	@Input(name="lorvemex.core.business.process.BusinessProcessActivityInstanceRef", type=String.class),
	@Input(name=AcquireBPExecutionLockToCompleteActivityAction.LOCK_REQUESTER_DATA_NAME, type=String.class),
})
@Outputs({
	// Only filled on failure paths, from the two lock exceptions or from canCompleteActivity; a
	// Success outcome leaves it unset.
	@Output(name="lorvemex.core.ErrorDetails", type=ErrorDetails.class) 
})
@Outcomes({"Success", "Fail", AcquireBPExecutionLockAction.INVALID_LOCK_REQUEST_OUTCOME_NAME, AcquireBPExecutionLockAction.ALREADY_LOCKED_OUTCOME_NAME})
public class AcquireBPExecutionLockToCompleteActivityAction implements IUIAction
{
	public static final String LOCK_REQUESTER_DATA_NAME = "lorvemex.core.business.process.LockRequester";
	public static final IApplicationProcessDataType LOCK_REQUESTER_DATA = new ApplicationProcessDataType(LOCK_REQUESTER_DATA_NAME, String.class.getName());
	
	public static final String ALREADY_LOCKED_OUTCOME_NAME = "lorvemex.core.business.process.AlreadyLocked";
	public static final IApplicationProcessOutcome ALREADY_LOCKED_OUTCOME = new ApplicationProcessOutcome(ALREADY_LOCKED_OUTCOME_NAME);
	
	public static final String INVALID_LOCK_REQUEST_OUTCOME_NAME = "lorvemex.core.business.process.InvalidLockRequest";
	public static final IApplicationProcessOutcome INVALID_LOCK_REQUEST_OUTCOME = new ApplicationProcessOutcome(INVALID_LOCK_REQUEST_OUTCOME_NAME);
	
	private static final long serialVersionUID = 1L;

	// ================================================================================================================
	// Exposed Behaviour
	// ================================================================================================================
    @Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws UIProcessException,
	        ApplicationProcessException
    {
    	String requester =(String) UIActionFunctions.getRequiredDataItem(inputData, LOCK_REQUESTER_DATA_NAME);
    	String processInstanceId =(String) UIActionFunctions.getRequiredDataItem(inputData, "lorvemex.core.business.process.BusinessProcessInstanceId");
    	String activityInstanceRef =(String) UIActionFunctions.getRequiredDataItem(inputData, "lorvemex.core.business.process.BusinessProcessActivityInstanceRef");
    	
    	try
        {
	        // The lock is taken before the status is checked, so the status is read while this
	        // requester holds the lock.
	        if(BPExecutionLockManager.getInstance().acquireLock(requester, processInstanceId, activityInstanceRef))
	        {
	        	// canCompleteActivity may already have written ErrorDetails into outputData when
	        	// it returns false.
	        	if(this.canCompleteActivity(processInstanceId, activityInstanceRef, outputData))
	        	{
	        		return CoreUIOutcomes.SUCCESS_OUTCOME;
	        	}
	        	else
	        	{
	        		/** we must release the lock as we can't complete the activity, we have no chance of completing it */
	        		BPExecutionLockManager.getInstance().releaseLock(requester, processInstanceId, activityInstanceRef);
	        		return CoreUIOutcomes.FAIL_OUTCOME;
	        	}
	        }
	        else
	        {
	        	// The lock manager refused without throwing, so there is no error details entry on
	        	// this path.
	        	return CoreUIOutcomes.FAIL_OUTCOME;
	        }
        }
        catch (InvalidBPActivityLockRequestException e)
        {
        	// Message key under the Core/BusinessProcessMessages bundle, so the caller can show
        	// why the lock request was rejected.
        	ErrorDetails errorDetails = new ErrorDetails("Core/BusinessProcessMessages","INVALID_BP_ACTIVTY_LOCK_REQUEST");
        	outputData.setData(ErrorDetails.ENTITY_DATA_TYPE, errorDetails);
        	return INVALID_LOCK_REQUEST_OUTCOME;
        }
        catch (BPActivityAlreadyLockedException e)
        {
        	// Same pattern for an activity that another requester already holds locked.
        	ErrorDetails errorDetails = new ErrorDetails("Core/BusinessProcessMessages","BP_ACTIVTY_ALREADY_LOCKED");
        	outputData.setData(ErrorDetails.ENTITY_DATA_TYPE, errorDetails);
        	return ALREADY_LOCKED_OUTCOME;
        }
    }
    
    // Filters activity instances by process instance id and activity reference and inspects only
    // the first row found. It returns true when no row matches or when that row's status is
    // STARTED. It returns false, after storing ErrorDetails, for any other status or for any
    // exception.
    private boolean canCompleteActivity(String bpInstanceId, String activityInstanceReference, IApplicationProcessData outputData)
    {
    	ListCriteria criteria = new ListCriteria();
    	TextValueFilter bpInstanceIdFilter = new TextValueFilter("InstanceId", bpInstanceId);
    	criteria.getFilters().add(bpInstanceIdFilter);
    	TextValueFilter activityInstanceRefFilter = new TextValueFilter("ActivityInstanceReference", activityInstanceReference);
    	criteria.getFilters().add(activityInstanceRefFilter);

    	IDataAccessSession session = null;
    	// Records whether this method opened the session itself, so the finally block closes only
    	// that session and never one the caller already had open.
    	boolean newSession = false;
    	try
        {
    		IBPActivityInstanceServer server = (IBPActivityInstanceServer)EntityServerProxy.getServer(BPActivityInstance.ENTITY_QNAME);
    		if(DataAccessContext.isSessionOpen())
    		{
    			session = DataAccessContext.getCurrentSession();
    		}
    		else
    		{
	    		session = DataAccessContext.openSession();
	    		newSession = true;
    		}
    		
    		// The lookup runs after the session is set up; only element 0 of the result is used,
    		// even if several rows match.
    		List<?> result = server.listAll(criteria);
        	if(result != null && result.size() > 0)
        	{
        		IKeyedListElement<?> ele = (IKeyedListElement<?>)result.get(0);
        		// The status is read from the list element's data map under the key "status", not
        		// from a loaded entity.
        		BPActivityInstanceStatus currentStatus = (BPActivityInstanceStatus)ele.getData().get("status");
        		
        		if(currentStatus == BPActivityInstanceStatus.STARTED)
        		{
        			return true;
        		}
        		else
        		{
        			// For example, a row whose status is anything other than STARTED ends here and
        			// gives the caller ERROR_INVALID_STATUS_FOR_ACTIVITY_COMPLETION.
        			ErrorDetails errorDetails = new ErrorDetails("Core/BusinessProcessMessages","ERROR_INVALID_STATUS_FOR_ACTIVITY_COMPLETION");
                	outputData.setData(ErrorDetails.ENTITY_DATA_TYPE, errorDetails);
                	return false;
        		}
        	}
        	
        	// No matching record, or a null result, is treated as completable.
        	return true;
        }
        catch (Exception e)
        {
        	// The exception is attached to the details only when it is an XMLException; any other
        	// exception yields UNEXPECTED_ERROR with no cause.
        	ErrorDetails errorDetails = new ErrorDetails("Core/BusinessProcessMessages","UNEXPECTED_ERROR", (e instanceof XMLException ? (IException)e : null));
        	try
            {
	            // If storing the details itself fails, that failure is dropped so the method still
	            // returns false.
	            outputData.setData(ErrorDetails.ENTITY_DATA_TYPE, errorDetails);
            }
            catch (ApplicationProcessException e1)
            {
            }
        	return false;
        }
    	finally
    	{
			try
            {
	            // Close failures are ignored, so a failure to close the session never changes the
	            // boolean result.
	            if(newSession)
	            {
	            	session.close();
	            }
            }
            catch (DatabaseException e)
            {
            }
    	}
    	
    }

}
