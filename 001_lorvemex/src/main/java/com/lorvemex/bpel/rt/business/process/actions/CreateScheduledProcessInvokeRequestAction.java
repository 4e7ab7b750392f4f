/*
 * Builds a scheduled process invoke request for a call-process activity of a running business
 * process. The result is placed in the output data for later scheduling. Required inputs supply
 * the activity, its activity type and the business process data. Optional inputs supply the
 * activation time, which defaults to now, and the retry limit and retry delay, which both default
 * to zero. The request receives its target process, description, reply-to routing, correlation
 * data and a copy of the process data as input. It also receives the business process, activity
 * and activity type entities. Entity or XML failures are logged and give Fail; otherwise the
 * request is written out and Success is returned.
 */
package com.lorvemex.bpel.rt.business.process.actions;

import com.lorvemex.bpel.rt.business.process.EvaluateServerProcessActivationAndDeadlineTimesAction;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.application.process.IXMLApplicationProcessData;
import com.lorvemex.core.application.process.XMLApplicationProcessData;
import com.lorvemex.core.business.process.Activity;
import com.lorvemex.core.business.process.ActivityType;
import com.lorvemex.core.business.process.BusinessProcessData;
import com.lorvemex.core.business.process.BusinessProcessDataTypes;
import com.lorvemex.core.business.process.IBusinessProcessData;
import com.lorvemex.core.business.process.ICallProcessActivity;
import com.lorvemex.core.business.process.ICallProcessActivityType;
import com.lorvemex.core.business.process.ICallProcessWaitActivity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.XMLUtils;
import com.lorvemex.coreProcessing.scheduledJob.IScheduledProcessInvokeRequest;
import com.lorvemex.coreProcessing.scheduledJob.ScheduledProcessInvokeRequest;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.util.Date;

/**
 * Only the first three inputs are required; the last three are read with defaults in execute.
 */
@Inputs ( {@Input ( name = "lorvemex.core.business.process.BusinessProcessData", type = IBusinessProcessData.class , required = true),
	@Input ( name = "lorvemex.core.business.process.CallProcessActivity", type = ICallProcessActivity.class , required = true),
	@Input ( name = "lorvemex.core.business.process.CallProcessActivityType", type = ICallProcessActivityType.class , required = true),
	@Input ( name = "lorvemex.core.business.process.ServerProcessActivationTime", type = Date.class ),
	@Input ( name = "lorvemex.core.business.process.ServerProcessRetryLimit", type = Integer.class),
	@Input ( name = "lorvemex.core.business.process.ServerProcessRetryDelay", type = Long.class)})

@Outputs ( { @Output (name = "lorvemex.core.ScheduledProcessInvokeRequest", type = IScheduledProcessInvokeRequest.class)})
@Outcomes ( {"Success", "Fail"})
public class CreateScheduledProcessInvokeRequestAction implements IUIAction
{
	private static final long serialVersionUID = 1L;

	// ================================================================================================================
	// Class Instance Variables
	// ================================================================================================================
	private static Logger logger = Logger.getLogger(CreateScheduledProcessInvokeRequestAction.class.getName());

	// Prepended to the application process id when the activity type has no extension point id,
	// e.g. process id "X" gives "BP:ActivityType:X".
	public static final String EXTENSION_POINT_ID_PREFIX = "BP:ActivityType:";
	
	// ================================================================================================================
	// Exposed Behaviour
	// ================================================================================================================
		
    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
            throws UIProcessException, ApplicationProcessException
    {
    	// Get mandatory process data
    	ICallProcessActivity callProcessActivity = (ICallProcessActivity) UIActionFunctions.getRequiredDataItem(
    			inputData,
    			"lorvemex.core.business.process.CallProcessActivity");
    	
    	// The activity type is updated in place further down when its extension point id is empty,
    	// so the caller's object is changed by this action.
    	ICallProcessActivityType<?> callProcessActivityType = (ICallProcessActivityType<?>) UIActionFunctions.getRequiredDataItem(
    			inputData,
    			"lorvemex.core.business.process.CallProcessActivityType");
    	
    	IBusinessProcessData businessProcessData = (IBusinessProcessData) UIActionFunctions.getRequiredDataItem(
    			inputData,
    			"lorvemex.core.business.process.BusinessProcessData");

    	// Get optional process data
    	Date activationTime = (Date) UIActionFunctions.getOptionalDataItem(
    			inputData,
    			"lorvemex.core.business.process.ServerProcessActivationTime",
    			DateUtils.getNow());
    	
    	// A missing retry limit becomes 0, and a missing retry delay below becomes 0L.
    	Integer retryLimit = (Integer) UIActionFunctions.getOptionalDataItem(
    			inputData,
    			EvaluateServerProcessActivationAndDeadlineTimesAction.SERVER_PROCESS_RETRY_LIMIT,
    			Integer.valueOf(0));

    	Long retryDelay = (Long) UIActionFunctions.getOptionalDataItem(
    			inputData,
    			EvaluateServerProcessActivationAndDeadlineTimesAction.SERVER_PROCESS_RETRY_DELAY,
    			Long.valueOf(0L));

    	try
		{
    		
			/* Create IScheduledProcessInvokeRequest with all the necessary information */
    		IScheduledProcessInvokeRequest request =
    				(IScheduledProcessInvokeRequest) EntityFactory.getInstance().getEntityByName(ScheduledProcessInvokeRequest.ENTITY_QNAME);

    		/* Populate with info from arguments */
    		String applicationProcessId = callProcessActivityType.getApplicationProcessId();
    		// Only an empty extension point id is replaced; an existing one is kept as it is.
    		if(StringUtils.isEmpty(callProcessActivityType.getExtensionPointId()))
    		{
    			callProcessActivityType.setExtensionPointId(EXTENSION_POINT_ID_PREFIX + applicationProcessId);
    		}
    		request.setProcessId(applicationProcessId);
    		
    		// Populate Description with Activity Name
    		String jobDescription = callProcessActivity.getActivityId();
    		// The description is the activity name when one is set, and the activity id otherwise.
    		if(StringUtils.isEmpty(callProcessActivity.getName()) == false)
    		{
    			jobDescription = callProcessActivity.getName();
    		}
    		request.setDescription(jobDescription);
    		
    		// Populate Request Reference Id with the Activity Instance Reference, by which the job is found
    		request.setReferenceId(businessProcessData.getLastActivityReference());
    		
    		// Populate ReplyTo Connection details
    		String callBackProcess = callProcessActivityType.getAsyncServerConnectedProcessId();
    		// When no async connected process id or no async response connected process id is set, the reply goes to "RetailProcessServer".
    		if(StringUtils.isEmpty(callBackProcess) || StringUtils.isEmpty(callProcessActivityType.getAsyncServerResponseConnectedProcessId()))
    		{
    			callBackProcess = "RetailProcessServer";
    		}
    		else
    		{
    			// When both ids are set, the reply goes to the response-connected process id; the
    			// connected process id is only checked for emptiness and is never stored.
    			callBackProcess = callProcessActivityType.getAsyncServerResponseConnectedProcessId();
    		}
    		request.setReplyToConnectedProcessId(callBackProcess);
    		String callBackConnectionPoint = callProcessActivityType.getAsyncServerResponseConnectionPointId();
    		// An empty response connection point falls back to "RetailServerJobResults",
    		// independently of the connected-process choice above.
    		if(StringUtils.isEmpty(callBackConnectionPoint))
    		{
    			callBackConnectionPoint = "RetailServerJobResults";
    		}
    		request.setReplyToConnectionPointId(callBackConnectionPoint);
    		
    		// Set to BPEL System User
    		request.setRequestingUser("BP_SYSTEM_USER");
    		
    		// Set Activation Time, Retry Limit, Retry Delay
    		request.setRunAtDateTime(activationTime);
    		// Set from the optional inputs, so a request without those inputs gets a delay of 0
    		// and a limit of 0.
    		request.setRetryDelay(retryDelay);
    		request.setRetryLimit(retryLimit);

    		// If its a wait activity type specify the wrapper process, otherwise leave it set to default
    		if(callProcessActivity instanceof ICallProcessWaitActivity)
    		{
    			// Wait activities get a wrapper process; any other call activity keeps the
    			// request's own wrapper setting.
    			request.setWrapperProcessId("CoreProcessing/WaitConditionEvaluatorWrapper");
    		}
    		
    		// Populate Correlation Data with Business Process Instance Id, ActivityId, Last Activity Reference
    		IXMLApplicationProcessData correlationData = new XMLApplicationProcessData();
    		// The correlation data holds the activity instance reference, the activity id and the
    		// process instance id, which together identify the activity that the reply belongs to.
    		correlationData.setData(BusinessProcessDataTypes.BUSINESS_PROCESS_ACTIVITY_INSTANCE_REF_DATA, businessProcessData.getLastActivityReference());
    		correlationData.setData(BusinessProcessDataTypes.BUSINESS_PROCESS_ACTIVITY_ID_DATA, callProcessActivity.getActivityId());
    		correlationData.setData(BusinessProcessDataTypes.BUSINESS_PROCESS_INSTANCE_ID_DATA, businessProcessData.getProcessInstanceId());
    		request.setCorrelationData(correlationData);
    		
    		// Copy all data from business process
    		IXMLApplicationProcessData processDataCopy = (IXMLApplicationProcessData) XMLUtils.xmlCopy((IXMLApplicationProcessData)businessProcessData.getProcessData());
    		request.setInputData(processDataCopy);
    		
    		// And add Business Process entity just incase its needed
    		request.getInputData().setData(BusinessProcessData.ENTITY_DATA_TYPE, businessProcessData);

    		// And add Activity just incase its needed
    		request.getInputData().setData(Activity.ENTITY_DATA_TYPE, callProcessActivity);
    		
    		// And add Activity Type
    		request.getInputData().setData(ActivityType.ENTITY_DATA_TYPE, callProcessActivityType);
    		
    		// Set last acutal activity reference into the input data
    		request.getInputData().setData(CoreUIDataTypes.BUSINESS_PROCESS_ACTIVITY_INSTANCE_REF_DATA, businessProcessData.getLastActivityReference());
    		
    		// Override the process invoke method from the default if one is specified on the activity type
    		String serverProcessingMethod = callProcessActivityType.getAsyncServerPreferredProcessingMethod();
    		// Only a non-empty method from the activity type replaces the request's default
    		// processing method.
    		if(serverProcessingMethod.isEmpty() == false)
    		{
    			request.setPreferredProcessingMethod(serverProcessingMethod);
    		}
  
    		
    		// Set the request as an output
    		outputData.setData(ScheduledProcessInvokeRequest.ENTITY_DATA_TYPE, request);
    		
		}
		catch(UnknownEntityException e)
		{
			// Each of the four checked failures is logged with the same message at level 1000 and
			// returns Fail; the request is then never written to the output.
			logger.log(1000, "Error creating scheduled process invoke request", e);
			return CoreUIOutcomes.FAIL_OUTCOME;
		}
    	catch(PropertyValidationException e)
		{
    		logger.log(1000, "Error creating scheduled process invoke request", e);
			return CoreUIOutcomes.FAIL_OUTCOME;
		}
    	catch(XMLParseException e)
		{
    		logger.log(1000, "Error creating scheduled process invoke request", e);
			return CoreUIOutcomes.FAIL_OUTCOME;
		}
    	catch(XMLSerializationException e)
		{
    		logger.log(1000, "Error creating scheduled process invoke request", e);
			return CoreUIOutcomes.FAIL_OUTCOME;
		}

    	// Defaults to success path
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
	
}
