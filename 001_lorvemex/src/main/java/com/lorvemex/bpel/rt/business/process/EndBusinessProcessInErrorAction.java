/*
 * Pipeline action run at an end-in-error activity, turning it into the TerminateInError outcome
 * that signals the process should end in error. It passes the process data through as output and
 * checks that the process and instance IDs are present and that the activity is an end-in-error
 * activity. It then records the chosen outcome name on the data. Unlike the normal end action it
 * calls no discard, so nothing is purged here.
 */
package com.lorvemex.bpel.rt.business.process;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.ApplicationProcessOutcome;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.BusinessProcessData;
import com.lorvemex.core.business.process.IActivity;
import com.lorvemex.core.business.process.IActivityType;
import com.lorvemex.core.business.process.IBusinessProcessData;
import com.lorvemex.core.business.process.IEndProcessInErrorActivity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

@Inputs({
    @Input(name = "lorvemex.core.business.process.Activity", type = IActivity.class),
    @Input(name = "lorvemex.core.business.process.ActivityType", type = IActivityType.class),
    @Input(name = "lorvemex.core.business.process.BusinessProcessData", type = IBusinessProcessData.class)
})
@Outputs({
    @Output(name = "lorvemex.core.business.process.BusinessProcessData", type = IBusinessProcessData.class)
})
@Outcomes({EndBusinessProcessInErrorAction.TERMINATE_IN_ERROR_NAME, "Fail"})
public class EndBusinessProcessInErrorAction extends PurgeBusinessProcessAction implements IUIAction
{
	// A compile-time constant so the @Outcomes annotation can name it; its value matches the name
	// of the outcome object below.
	public final static String TERMINATE_IN_ERROR_NAME = "TerminateInError";
	public final static IApplicationProcessOutcome TERMINATE_IN_ERROR = new ApplicationProcessOutcome(TERMINATE_IN_ERROR_NAME);
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inData, IApplicationProcessData outData) throws UIProcessException, ApplicationProcessException
	{
        IBusinessProcessData processData = (IBusinessProcessData) UIActionFunctions.getOptionalDataItem(inData, "lorvemex.core.business.process.BusinessProcessData");
        // Set before the checks, so the data is output on both outcomes.
        outData.setData(BusinessProcessData.ENTITY_DATA_TYPE, processData);

        // All there is to do here, is set the outcome to indicate that the process should terminate in error.
        String bpId = processData.getProcessId();
        String processInstanceId = processData.getProcessInstanceId();

        IActivity activity = (IActivity) UIActionFunctions.getOptionalDataItem(inData, "lorvemex.core.business.process.Activity");
        
        // Fail is the default; it stands when an ID is empty, the activity is missing, or the
        // activity is of another kind.
        IApplicationProcessOutcome outcome = CoreUIOutcomes.FAIL_OUTCOME;
        
        if(StringUtils.notEmpty(bpId)
        && StringUtils.notEmpty(processInstanceId)
        && activity != null && activity instanceof IEndProcessInErrorActivity)
        	outcome = TERMINATE_IN_ERROR;
        
		// The outcome name is recorded even for Fail; a validation failure here is ignored and the
		// chosen outcome is still returned.
		try
		{
			processData.setLastActivityOutcome(outcome.getName());
		}
		catch (PropertyValidationException e)
		{
			// Ignore
		}
        
        return outcome;
	}
}
