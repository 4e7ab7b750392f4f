/*
 * Pipeline action that computes scheduling values for a call-process activity and publishes them
 * as separate output items rather than on the process data. Every successful run produces the
 * activation time. The deadline is added only when the activity has timeout enabled, using the
 * activation time just computed. A retry delay and retry limit are added only when both the
 * activity and its type are the wait variants. Each value comes from the business process utility,
 * fed with the process data, the activity, its type and an optional reference time. Any failure is
 * rethrown as a UIProcessException, so Success is the only outcome returned.
 */
package com.lorvemex.bpel.rt.business.process;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.BusinessProcessUtil;
import com.lorvemex.core.business.process.IBusinessProcessData;
import com.lorvemex.core.business.process.ICallProcessActivity;
import com.lorvemex.core.business.process.ICallProcessActivityType;
import com.lorvemex.core.business.process.ICallProcessWaitActivity;
import com.lorvemex.core.business.process.ICallProcessWaitActivityType;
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
    @Input(name = "lorvemex.core.business.process.BusinessProcessData", type = IBusinessProcessData.class),
    @Input(name = "lorvemex.core.business.process.CallProcessActivity", type = ICallProcessActivity.class),
    @Input(name = "lorvemex.core.business.process.CallProcessActivityType", type = ICallProcessActivityType.class)
})
@Outputs({
    // Outputs are written under these typed descriptors; a given run may yield only some of them,
    // depending on the branches below.
    @Output(name = EvaluateServerProcessActivationAndDeadlineTimesAction.SERVER_PROCESS_ACTIVATION_TIME_NAME, type = Date.class),
    @Output(name = EvaluateServerProcessActivationAndDeadlineTimesAction.SERVER_PROCESS_DEADLINE_NAME, type = Date.class),
    @Output(name = EvaluateServerProcessActivationAndDeadlineTimesAction.SERVER_PROCESS_RETRY_DELAY_NAME, type = Long.class),
    @Output(name = EvaluateServerProcessActivationAndDeadlineTimesAction.SERVER_PROCESS_RETRY_LIMIT_NAME, type = Integer.class)
})

@Outcomes({"Success", "Fail"})
public class EvaluateServerProcessActivationAndDeadlineTimesAction implements IUIAction
{
    public final static String SERVER_PROCESS_ACTIVATION_TIME_NAME = "lorvemex.core.business.process.ServerProcessActivationTime";
    public final static IApplicationProcessDataType SERVER_PROCESS_ACTIVATION_TIME = new ApplicationProcessDataType(SERVER_PROCESS_ACTIVATION_TIME_NAME, Date.class.getName());
    
    public final static String SERVER_PROCESS_DEADLINE_NAME = "lorvemex.core.business.process.ServerProcessDeadline";
    public final static IApplicationProcessDataType SERVER_PROCESS_DEADLINE = new ApplicationProcessDataType(SERVER_PROCESS_DEADLINE_NAME, Date.class.getName());
    
    // Declared as Long and Integer to match the primitive long delay and int limit stored below.
    public final static String SERVER_PROCESS_RETRY_DELAY_NAME = "lorvemex.core.business.process.ServerProcessRetryDelay";
    public final static IApplicationProcessDataType SERVER_PROCESS_RETRY_DELAY = new ApplicationProcessDataType(SERVER_PROCESS_RETRY_DELAY_NAME, Long.class.getName());
    
    public final static String SERVER_PROCESS_RETRY_LIMIT_NAME = "lorvemex.core.business.process.ServerProcessRetryLimit";
    public final static IApplicationProcessDataType SERVER_PROCESS_RETRY_LIMIT = new ApplicationProcessDataType(SERVER_PROCESS_RETRY_LIMIT_NAME, Integer.class.getName());
    
    // Same item name as the human task action uses, so both actions read the reference time from
    // the same data item.
    public final static String REFERENCE_TIME_NAME = "lorvemex.core.business.process.ReferenceTime";
    public final static IApplicationProcessDataType REFERENCE_TIME = new ApplicationProcessDataType(REFERENCE_TIME_NAME, Date.class.getName());

    private static final long serialVersionUID = 1L;

    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inData, IApplicationProcessData outData) throws UIProcessException, ApplicationProcessException
    {
        IBusinessProcessData businessProcessData = (IBusinessProcessData)UIActionFunctions.getRequiredDataItem(inData, "lorvemex.core.business.process.BusinessProcessData");
        ICallProcessActivity activity = (ICallProcessActivity)UIActionFunctions.getRequiredDataItem(inData, "lorvemex.core.business.process.CallProcessActivity");
        ICallProcessActivityType<?> activityType = (ICallProcessActivityType<?>)UIActionFunctions.getRequiredDataItem(inData, "lorvemex.core.business.process.CallProcessActivityType");
        Date referenceTime = (Date)UIActionFunctions.getOptionalDataItem(inData, REFERENCE_TIME_NAME);
        
        try
        {
            Date activationTime = new BusinessProcessUtil().evaluateServerProcessActivationDateTime(activity, activityType, businessProcessData, referenceTime);
            outData.setData(SERVER_PROCESS_ACTIVATION_TIME, activationTime);
            
            // With timeout disabled no deadline item is written at all, so consumers must handle
            // its absence.
            if(activity.getTimeoutEnabled())
            {
                // Unlike the human task deadline, this evaluation also receives the activation
                // time computed above, which is why activation is evaluated first.
                Date deadline = new BusinessProcessUtil().evaluateServerProcessDeadline(activity, activityType, businessProcessData, referenceTime, activationTime);
                outData.setData(SERVER_PROCESS_DEADLINE, deadline);
    		}

            // Both checks are needed because each cast below targets a different object; a wait
            // activity paired with a plain type, or the reverse, skips both retry values.
            if(activity instanceof ICallProcessWaitActivity && activityType instanceof ICallProcessWaitActivityType)
            {
                // The delay and limit are static utility calls, unlike the instance calls above,
                // and depend only on the activity, its type and the process data, not on the
                // reference time.
                long delay = BusinessProcessUtil.evaluateServerProcessWaitDelay((ICallProcessWaitActivity)activity, (ICallProcessWaitActivityType)activityType, businessProcessData);
                outData.setData(SERVER_PROCESS_RETRY_DELAY, delay);

                int retryLimit = BusinessProcessUtil.evaluateServerProcessWaitRetryLimit((ICallProcessWaitActivity)activity, (ICallProcessWaitActivityType)activityType, businessProcessData);
                outData.setData(SERVER_PROCESS_RETRY_LIMIT, retryLimit);
            }
        }
        catch (Exception e)
        {
            // Any failure, including one after some items were already written to outData, ends
            // the action through this exception.
            throw new UIProcessException(e);
        }
        
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
}
