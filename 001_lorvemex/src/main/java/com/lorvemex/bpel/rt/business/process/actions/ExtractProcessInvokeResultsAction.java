/*
 * Unpacks a scheduled process invoke result message into the separate business process values that
 * later steps read. The message is read from the input data, and the instance id, activity
 * instance reference and activity id are pulled from its correlation data. These are written to
 * the output data together with the message's output data and the name of its outcome. When the
 * message carries no correlation data, the three id outputs are still written, each as null.
 */
package com.lorvemex.bpel.rt.business.process.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.BusinessProcessDataTypes;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreProcessing.scheduledJob.IScheduledProcessInvokeResultMessage;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

/**
 * The message is the single required input, and every output is derived from it.
 */
@Inputs ({
    @Input (
        name = "lorvemex.core.ScheduledProcessInvokeResultMessage",
        type = IScheduledProcessInvokeResultMessage.class,
        required = true)})
@Outputs ({
    // Every output listed here is written on each run that reaches the return, with null for the
    // three ids when correlation data is missing.
    @Output (
        name = "lorvemex.core.business.process.BusinessProcessInstanceId",
        type = String.class),
    @Output (
        name = "lorvemex.core.business.process.BusinessProcessActivityInstanceRef",
        type = String.class),
    @Output (
        name = "lorvemex.core.business.process.BusinessProcessActivityId",
        type = String.class),
    @Output (
        name = "lorvemex.core.business.process.ActivityOutputData",
        type = IApplicationProcessData.class),
    @Output (
        name = "lorvemex.core.business.process.BusinessProcessActivityOutcome",
        type = String.class)})
@Outcomes ({"Fail", "Success"})
public class ExtractProcessInvokeResultsAction implements IUIAction {

    private static final long                   serialVersionUID               = 1L;
    private static Logger                       logger                         = Logger
                                                                                   .getLogger(ExtractProcessInvokeResultsAction.class
                                                                                       .getName());

    @Override
    public IApplicationProcessOutcome execute (IApplicationProcessData inputData,
            IApplicationProcessData outputData)
        throws UIProcessException, ApplicationProcessException {
        
        // Read with getRequiredDataItem because there is nothing to extract without the message.
        IScheduledProcessInvokeResultMessage result =
            (IScheduledProcessInvokeResultMessage)UIActionFunctions.getRequiredDataItem
                (inputData, 
                 "lorvemex.core.ScheduledProcessInvokeResultMessage");
        
        // The business process instance id is carried in the correlation data.
        String bpInstanceId = result.getCorrelationData() == null ? null : (String) UIActionFunctions.getOptionalDataItem(
            result.getCorrelationData(), "lorvemex.core.business.process.BusinessProcessInstanceId");
        // Both start as null so that a message without correlation data still reaches the setData
        // calls below with defined values.
        String bpActInstanceId = null;
        String activityId = null;
        
        // Same null guard as the instance id lookup above. Each of the three items is looked up as
        // optional on its own, so one may be null while the others are set.
        if (result.getCorrelationData()!= null) {
            
            bpActInstanceId =
                (String)UIActionFunctions.getOptionalDataItem
                    (result.getCorrelationData(), 
                    "lorvemex.core.business.process.BusinessProcessActivityInstanceRef");
            
            activityId =
                (String)UIActionFunctions.getOptionalDataItem
                    (result.getCorrelationData(), 
                    "lorvemex.core.business.process.BusinessProcessActivityId");
        }

        outputData.setData(BusinessProcessDataTypes.BUSINESS_PROCESS_INSTANCE_ID_DATA, 
                bpInstanceId);
        outputData.setData
            (BusinessProcessDataTypes.BUSINESS_PROCESS_ACTIVITY_INSTANCE_REF_DATA, 
             bpActInstanceId);
        outputData.setData
            (BusinessProcessDataTypes.BUSINESS_PROCESS_ACTIVITY_ID_DATA, 
             activityId);
        // The activity's output data is passed through as the message holds it, with no filtering
        // here.
        outputData.setData
            (BusinessProcessDataTypes.BUSINESS_PROCESS_ACTIVITY_OUTPUT_DATA, 
             result.getOutputData());
        // Only the outcome's name is stored, which matches the String type declared for this
        // output.
        outputData.setData
            (BusinessProcessDataTypes.BUSINESS_PROCESS_ACTIVITY_OUTCOME_DATA, 
             result.getOutcome().getName());
       
        // This method returns no other outcome, so the Fail outcome declared above is not produced
        // here.
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }

}
