/*
 * Pipeline action run at an end-process activity: it passes the process data through as output,
 * optionally purges the process instance, and records the resulting outcome name as the last
 * activity outcome. Purging happens only when the activity is an end-process activity flagged for
 * discard and both the process and instance IDs are present. The inherited discard result then
 * decides between Success and Fail.
 */
package com.lorvemex.bpel.rt.business.process;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.BusinessProcessData;
import com.lorvemex.core.business.process.IActivity;
import com.lorvemex.core.business.process.IActivityType;
import com.lorvemex.core.business.process.IBusinessProcessData;
import com.lorvemex.core.business.process.IEndProcessActivity;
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
// Save the Business Process data, just in case it has changed.
@Outputs({
    @Output(name = "lorvemex.core.business.process.BusinessProcessData", type = IBusinessProcessData.class)
})
@Outcomes({"Success", "Fail"})
public class EndBusinessProcessAction extends PurgeBusinessProcessAction implements IUIAction
{
	private static final long serialVersionUID = 1L;
	
	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inData, IApplicationProcessData outData) throws UIProcessException, ApplicationProcessException
	{
        IBusinessProcessData processData = (IBusinessProcessData) UIActionFunctions.getOptionalDataItem(inData, "lorvemex.core.business.process.BusinessProcessData");
        // Published before any check, so the data is output whichever outcome follows.
        outData.setData(BusinessProcessData.ENTITY_DATA_TYPE, processData);
     
		// Both IDs identify the instance handed to discard.
		String bpId = processData.getProcessId();
		String processInstanceId = processData.getProcessInstanceId();

		IActivity activity = (IActivity) UIActionFunctions.getOptionalDataItem(inData, "lorvemex.core.business.process.Activity");
    	
		// Ending without a discard succeeds.
		IApplicationProcessOutcome outcome = CoreUIOutcomes.SUCCESS_OUTCOME;
		
    	// Each condition must hold; with an empty ID, a missing activity, another activity kind,
    	// or discard turned off, the instance is kept and Success stands.
    	if(StringUtils.notEmpty(bpId)
    	&& StringUtils.notEmpty(processInstanceId)
    	&& activity != null && activity instanceof IEndProcessActivity && ((IEndProcessActivity)activity).getDiscard())
    	{
			// Purge the Business Process instance.
			if(discard(bpId, processInstanceId)) 
			{
				// Successfully discarded the Business Process.
				outcome = CoreUIOutcomes.SUCCESS_OUTCOME;
			}
			else
				outcome = CoreUIOutcomes.FAIL_OUTCOME;
		}
		
		// A validation failure while recording the outcome name is swallowed, so the chosen
		// outcome is still returned.
		try
		{
			processData.setLastActivityOutcome(outcome.getName());
		}
		catch (PropertyValidationException e)
		{
			// Ignore
		}
		
        // Fail arises only from a failed discard.
        return outcome;
	}
}
