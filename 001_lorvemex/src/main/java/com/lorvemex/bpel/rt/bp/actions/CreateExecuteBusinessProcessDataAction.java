/*
 * Builds the start data for a child business process from an execute-business-process activity. It
 * reads the parent's process data, the activity and the activity type from the input data. It
 * fails unless both the activity and the type are of the execute kind. It takes the target process
 * id from the activity, or from the type when the activity has none, and passes the parent data
 * and the metadata inputs to the new data. It sets the instance id and stores the result in the
 * output. Any exception is logged and ends in Fail rather than propagating.
 */
package com.lorvemex.bpel.rt.bp.actions;

import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.BusinessProcessData;
import com.lorvemex.core.business.process.IActivity;
import com.lorvemex.core.business.process.IActivityType;
import com.lorvemex.core.business.process.IBusinessProcessData;
import com.lorvemex.core.business.process.IExecuteBusinessProcessActivity;
import com.lorvemex.core.business.process.IExecuteBusinessProcessActivityType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;

@Inputs({
	@Input(name = "lorvemex.core.business.process.Activity", type = IActivity.class),
	@Input(name = "lorvemex.core.business.process.ActivityType", type = IActivityType.class),
	@Input(name = "lorvemex.core.business.process.BusinessProcessData", type = IBusinessProcessData.class) })
@Outputs({ @Output(name = "lorvemex.core.business.process.BusinessProcessData", type = IBusinessProcessData.class) })
@Outcomes( { "Success", "Fail"})
public class CreateExecuteBusinessProcessDataAction implements IUIAction
{

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(CreateExecuteBusinessProcessDataAction.class);
	
	@SuppressWarnings("unchecked")
	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
	{
		try
		{
			IBusinessProcessData data = UIActionFunctions.getRequiredDataItem(inputData, "lorvemex.core.business.process.BusinessProcessData");
			IActivity activity = UIActionFunctions.getRequiredDataItem(inputData, "lorvemex.core.business.process.Activity");
			// A plain activity cannot name a target process, so the action stops here with Fail
			// and puts nothing in the output.
			if (!(activity instanceof IExecuteBusinessProcessActivity))
			{
				logger.log(1000, "Activity '"+activity.getActivityId()+"' is not an "+IExecuteBusinessProcessActivity.class.getSimpleName()+" !!" );
				return CoreUIOutcomes.FAIL_OUTCOME;
			}
			
			IExecuteBusinessProcessActivity exeBPActivity = (IExecuteBusinessProcessActivity)activity;
			
			IActivityType<?> activityType = UIActionFunctions.getRequiredDataItem(inputData, "lorvemex.core.business.process.ActivityType");
			if (!(activityType instanceof IExecuteBusinessProcessActivityType))
			{
				logger.log(1000, "ActivityType '"+activityType.getActivityTypeId()+"' is not an "+IExecuteBusinessProcessActivity.class.getSimpleName()+" !!" );
				return CoreUIOutcomes.FAIL_OUTCOME;
			}
			
			IExecuteBusinessProcessActivityType exeBPActivityType = (IExecuteBusinessProcessActivityType)activityType;
			
			BusinessProcessData data1 =  new BusinessProcessData();
			// The activity's own target wins, and the type's target is only a default. For
			// example, an activity target of "" with a type target of "BP_A" gives "BP_A".
			String bpId=(StringUtils.isEmpty(exeBPActivity.getToBusinessProcess())
					?exeBPActivityType.getToBusinessProcess():exeBPActivity.getToBusinessProcess());
			data1.setProcessId(bpId);
			
			// Both checks are needed because either level may be absent. With no metadata or no
			// inputs, the new data carries no values from the parent.
			if((exeBPActivity.getMetaData()!=null)&&(exeBPActivity.getMetaData().getInputs()!=null))
			{
				data1.getProcessData().add(data.getProcessData(), exeBPActivity.getMetaData().getInputs());
			}
			
			// The child's instance id is the parent's last activity reference, which ties the new
			// process data to the activity that started it.
			data1.setProcessInstanceId(data.getLastActivityReference());

			outputData.setData(BusinessProcessData.ENTITY_DATA_TYPE, data1);
			return CoreUIOutcomes.SUCCESS_OUTCOME;
		}
		catch(Exception e)
		{
			// This also catches failures from getRequiredDataItem, for example when a required
			// item is missing from the input data.
			logger.log(1000, "Failed to create data", e);
			return CoreUIOutcomes.FAIL_OUTCOME;
		}
	}
}
