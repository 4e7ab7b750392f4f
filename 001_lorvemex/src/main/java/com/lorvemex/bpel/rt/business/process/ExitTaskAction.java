package com.lorvemex.bpel.rt.business.process;

import com.lorvemex.bpel.rt.task.BPELTaskManager;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.localisation.ILocale;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.task.fault.IllegalStateFault;
import com.lorvemex.task.manager.TaskManagerContext;

/**
 * Requests BPEL RT to jump out of a task currently awaiting user selection
 * or interaction.
 */
@Inputs ( {
	@Input (
		name = "lorvemex.task.maintenance.TaskInstanceId",
		type = String. class,
		required = true),
	@Input (
		name = "lorvemex.signOn.UserId",
		type = String. class,
		required = true),
	@Input (
		name = "lorvemex.coreUI.UserLocale",
		type = ILocale. class)
})
@Outputs ( {

})
@Outcomes ( {
		"Success",
		"Fail"
})
public class ExitTaskAction implements IUIAction
{
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger. getLogger ( ExitTaskAction.class );
	
	/**
	 * Request BPEL RT to exit the specified task. The system user and
	 * optionally the locale will be set in the context for the task manager.
	 * 
	 * @param inputData
	 * @param outputData
	 * @return Success, also when the task has already been left; Fail when the task
	 * instance id or user id is missing or there is an unexpected exception from the
	 * task manager.
	 * 
	 * @throws UIProcessException
	 * @throws ApplicationProcessException
	 */
	@Override
	public IApplicationProcessOutcome execute (
		IApplicationProcessData inputData, IApplicationProcessData outputData)
			throws UIProcessException, ApplicationProcessException
	{
		// Both ids are read as optional, so a missing value reaches the empty check below and ends
		// in Fail.
		String taskInstanceId = (String) UIActionFunctions. getOptionalDataItem (inputData,
			"lorvemex.task.maintenance.TaskInstanceId");
		String userId = (String) UIActionFunctions. getOptionalDataItem (inputData, "lorvemex.signOn.UserId");
		ILocale userLocale = (ILocale) UIActionFunctions. getOptionalDataItem (inputData,
			"lorvemex.coreUI.UserLocale");
		
		
		if (StringUtils. isEmpty (taskInstanceId) || StringUtils. isEmpty (userId))
		{
			return CoreUIOutcomes. FAIL_OUTCOME;
		}
		
		BPELTaskManager tm = new BPELTaskManager ( );
		TaskManagerContext ctx = new TaskManagerContext ( );
		// The task manager acts as the fixed system user, not the signed-on user; userId is only
		// checked for presence.
		ctx. setUser ("BPEL_RT_SYSTEM");
		if (userLocale != null)
		{
			// The locale is set only when one is supplied; otherwise the context keeps its own
			// default.
			ctx. setUserLocale (userLocale. getLocale ( ));
		}
		tm. setContext (ctx);
		
		try
		{
			// Exiting a task that has already been left also counts as Success (see the
			// IllegalStateFault catch).
			tm. exit (taskInstanceId);
			return CoreUIOutcomes. SUCCESS_OUTCOME;
		}
		catch (IllegalStateFault e)
		{
			// ignore if task is already released / purged
			return CoreUIOutcomes. SUCCESS_OUTCOME;
		}
		catch (Exception e)
		{
			// Any other failure is logged at level 1000 and reported as Fail; nothing is rethrown
			// to the caller.
			logger. log (1000, "Error exiting the task", e);
			return CoreUIOutcomes. FAIL_OUTCOME;
		}
	}
	
}
