/*
 * Pipeline action that computes when a human task becomes active and when it times out, and stores
 * both times on the process's task data. It reads the process data, the human task activity and
 * its type as required inputs, plus an optional reference time. These go to the business process
 * utility for the activation time and then the deadline, and the updated process data is output.
 * Any failure during evaluation is rethrown as a UIProcessException, so Success is the only
 * outcome it returns.
 */
package com.lorvemex.bpel.rt.business.process;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.BusinessProcessData;
import com.lorvemex.core.business.process.BusinessProcessUtil;
import com.lorvemex.core.business.process.IBusinessProcessData;
import com.lorvemex.core.business.process.IHumanTaskActivity;
import com.lorvemex.core.business.process.IHumanTaskActivityType;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.util.Date;

@Inputs({
    @Input(name = "lorvemex.core.business.process.BusinessProcessData", type = IBusinessProcessData.class, required = true),
    @Input(name = "lorvemex.core.business.process.HumanTaskActivity", type = IHumanTaskActivity.class, required = true),
    @Input(name = "lorvemex.core.business.process.HumanTaskActivityType", type = IHumanTaskActivityType.class, required = true)
})
@Outputs({
    @Output(name = "lorvemex.core.business.process.BusinessProcessData", type = IBusinessProcessData.class)    
})

@Outcomes({"Success", "Fail"})
public class EvaluateHumanTaskActivationAndDeadlineTimesAction implements IUIAction
{
    // Data-type descriptors pair an item name with the Date class name; the same names are used by
    // the server process action.
    public final static String SERVER_PROCESS_ACTIVATION_TIME_NAME = "lorvemex.core.business.process.ServerProcessActivationTime";
    public final static IApplicationProcessDataType SERVER_PROCESS_ACTIVATION_TIME = new ApplicationProcessDataType(SERVER_PROCESS_ACTIVATION_TIME_NAME, Date.class.getName());
    
    public final static String SERVER_PROCESS_DEADLINE_NAME = "lorvemex.core.business.process.ServerProcessDeadline";
    public final static IApplicationProcessDataType SERVER_PROCESS_DEADLINE = new ApplicationProcessDataType(SERVER_PROCESS_DEADLINE_NAME, Date.class.getName());

    // Names the optional input read below and handed unchanged to both evaluations.
    public final static String REFERENCE_TIME_NAME = "lorvemex.core.business.process.ReferenceTime";
    public final static IApplicationProcessDataType REFERENCE_TIME = new ApplicationProcessDataType(REFERENCE_TIME_NAME, Date.class.getName());

    private static final long serialVersionUID = 1L;

    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inData, IApplicationProcessData outData)
            throws UIProcessException, ApplicationProcessException
    {
        IBusinessProcessData businessProcessData = (IBusinessProcessData)UIActionFunctions.getRequiredDataItem(inData, "lorvemex.core.business.process.BusinessProcessData");
        IHumanTaskActivity activity = (IHumanTaskActivity)UIActionFunctions.getRequiredDataItem(inData, "lorvemex.core.business.process.HumanTaskActivity");
        IHumanTaskActivityType activityType = (IHumanTaskActivityType)UIActionFunctions.getRequiredDataItem(inData, "lorvemex.core.business.process.HumanTaskActivityType");
        // Not among the declared inputs; whatever value the optional lookup yields, both
        // evaluations receive it unchanged.
        Date referenceTime = (Date)UIActionFunctions.getOptionalDataItem(inData, REFERENCE_TIME_NAME);
        
        try
        {
            // The activation time is computed and stored first; the deadline call receives only
            // the reference time, not this result.
            Date activationTime = new BusinessProcessUtil().evaluateHumanTaskActivationDateTime(activity, activityType, businessProcessData, referenceTime);
            businessProcessData.getTaskData().setActivationTime(activationTime);

            // Contrast with the server action, whose deadline evaluation also receives the
            // activation time.
            Date deadline = new BusinessProcessUtil().evaluateHumanTaskDeadline(activity, activityType, businessProcessData, referenceTime);
            businessProcessData.getTaskData().setTimeoutDeadline(deadline);
            
            
            // Output only after both times are stored, so a failure in either evaluation publishes
            // no data.
            outData.setData(BusinessProcessData.ENTITY_DATA_TYPE, businessProcessData);
        }
        catch (Exception e)
        {
            throw new UIProcessException(e);
        }
        
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
}
