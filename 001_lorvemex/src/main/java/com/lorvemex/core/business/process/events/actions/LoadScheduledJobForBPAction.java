/*
 * Finds the scheduled job whose reference id equals a business process activity instance id and
 * loads it with the lock type named in the input. Matching jobs are listed by descending
 * runAtDateTime, only the first is loaded, and it is stored under SCHEDULED_JOB_DATA. Missing
 * inputs throw, an empty match returns NoSuchRecord, and any error during lookup or load returns
 * Fail. The action declares NEEDS_CURRENT_SESSION, unlike the listener-loading action's
 * MAKE_SESSION_IF_NO_CURRENT.
 */
package com.lorvemex.core.business.process.events.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreProcessing.scheduledJob.IScheduledJob;
import com.lorvemex.coreProcessing.scheduledJob.IScheduledJobKey;
import com.lorvemex.coreProcessing.scheduledJob.IScheduledJobServer;
import com.lorvemex.coreProcessing.scheduledJob.ScheduledJob;
import com.lorvemex.coreUI.actions.DataSessionManagementType;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.annotations.SessionManagement;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.util.List;

// --------------------------------------------------------------------------------

/**
 * Loads a ScheduledJob for the specified BP Activity Instance Id
 * 
 * Inputs:
 *  lorvemex.businessProcess.ActivityInstanceId
 *  lorvemex.core.LockType
 *  
 * Outputs:
 *  lorvemex.coreProcessing.ScheduledJob
 * 
 * Outcomes:
 * 
 * Success 
 * NoSuchRecord 
 * Fail 
 * 
 */
@Inputs({
	@Input(name = "lorvemex.businessProcess.ActivityInstanceId", type = String.class, required = true),
	@Input(name = "lorvemex.core.LockType", type = String.class, required = true)	
})
@Outputs({
	@Output(
		name = "lorvemex.coreProcessing.ScheduledJob", 
		type = IScheduledJob.class
	)
})
@Outcomes({"Success", "Fail", "NoSuchRecord"})
@SessionManagement(DataSessionManagementType.NEEDS_CURRENT_SESSION)
// --------------------------------------------------------------------------------
public class LoadScheduledJobForBPAction implements IUIAction {

	private static final long serialVersionUID = 1L;

	// ------------------------------------------------------------------------------
	
    public static final String SCHEDULED_JOB_DATA_NAME = "lorvemex.coreProcessing.ScheduledJob";
    // Typed key built from the output name and the IScheduledJob class name; execute writes the
    // loaded job under this key rather than under the plain string.
    public static final IApplicationProcessDataType SCHEDULED_JOB_DATA = new ApplicationProcessDataType(SCHEDULED_JOB_DATA_NAME, IScheduledJob.class.getName());

	// ------------------------------------------------------------------------------

	private static Logger logger = Logger.getLogger(LoadScheduledJobForBPAction.class.getName());

	// ------------------------------------------------------------------------------

	public IApplicationProcessOutcome execute(
			final IApplicationProcessData inputData,
			final IApplicationProcessData outputData) 
	throws UIProcessException, ApplicationProcessException {

		String activityInstanceId = null;
		if (inputData.containsNotNullData("lorvemex.businessProcess.ActivityInstanceId")) {
			activityInstanceId = (String)inputData.getData("lorvemex.businessProcess.ActivityInstanceId");
		} else {
			throw new UIProcessException("MissingData", "The variable 'lorvemex.businessProcess.ActivityInstanceId' is required as an input");
		}

		String lockType = null;
		if (inputData.containsNotNullData("lorvemex.core.LockType")) {
			// The lock type arrives as a string and is converted only inside the try block below.
			// So if LockType.valueOf rejects the name, the result is Fail rather than a thrown
			// UIProcessException.
			lockType = (String)inputData.getData("lorvemex.core.LockType");
		} else {
			throw new UIProcessException("MissingData", "The variable 'lorvemex.core.LockType' is required as an input");
		}
		
		try {
			IScheduledJobServer scheduledJobServer = (IScheduledJobServer)EntityServerProxy.getServer(ScheduledJob.ENTITY_QNAME);

			IListCriteria criteria = new ListCriteria();
			criteria.getFilters().add(new TextValueFilter("ReferenceId", activityInstanceId));
			
			//descending by date, so the most recent job is used if there is more than one
			criteria.getOrderByProperties().add(new OrderByProperty("runAtDateTime", SortDirection.DESCENDING));
			
			List<IKeyedListElement> list = scheduledJobServer.listAll(criteria);
			// No matching job is its own NoSuchRecord outcome, not a failure, and leaves the
			// output unset.
			if (list.size() == 0) {
				return CoreUIOutcomes.NO_SUCH_RECORD_OUTCOME;
			}

			// Index 0 is the first row of the descending list. With two jobs for the same
			// activity, the one with the later run time is loaded and the other is ignored. The
			// requested lock, for example "READ_LOCK", applies to this single load.
			IScheduledJob job = (IScheduledJob)scheduledJobServer.load((IScheduledJobKey)list.get(0).getKey(), LockType.valueOf(lockType));

			outputData.setData(SCHEDULED_JOB_DATA, job);
			return CoreUIOutcomes.SUCCESS_OUTCOME;
		} catch (Exception e) {
			// Any exception from the server lookup, listing, lock conversion or load is logged
			// with its cause and reported as Fail, so callers never see it thrown.
			logger.log(1000, "Exception while attempting to load scheduled job", e);
			return CoreUIOutcomes.FAIL_OUTCOME;
		}
	}

}
