package com.lorvemex.bpel.rt.business.process;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IInvokeActionOutput;
import com.lorvemex.core.business.process.Activity;
import com.lorvemex.core.business.process.BusinessProcessData;
import com.lorvemex.core.business.process.IActivity;
import com.lorvemex.core.business.process.IActivityMetaData;
import com.lorvemex.core.business.process.IBusinessProcessData;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.actions.service.InvokeActionService;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.util.Iterator;

/**
 * Service to invoke an Lorvemex Core UI action on the Lorvemex Server.
 * 
 * This implementation of the InvokeActionService adds business process handling
 * when the input flags lorvemex.core.business.process.InvokeServerAction as true.
 */
public class InvokeServerActionService extends InvokeActionService
{
	public static final String INVOKE_BP_SERVER_ACTION_DATA_NAME = "lorvemex.core.business.process.InvokeServerAction";
	
	/**
	 * This is the Boolean data type for the flag that switches on business process handling in
	 * this service.
	 */
	public static final IApplicationProcessDataType INVOKE_BP_SERVER_ACTION_DATA = new ApplicationProcessDataType (
		INVOKE_BP_SERVER_ACTION_DATA_NAME, Boolean. class. getName ( ));
	
	private static Logger logger = Logger. getLogger (InvokeServerActionService. class);
	
	/**
	 * Invokes an action on the Lorvemex Server. Additionally copies the business process
	 * data into the input and merges the action outputs back into the business process data.
	 * 
	 * @param actionClassName The class name of the server action to be executed.
	 * @param input The input to the action.
	 * 
	 * @return Output data from the action.
	 * 
	 * @throws ApplicationProcessException
	 */
	@Override
	public IInvokeActionOutput invokeAction (String actionClassName, IApplicationProcessData input)
			throws ApplicationProcessException
	{
		// Ensure business process data items are populated on the inputs
		exposeProcessInputs (input);
		
		// Process data is copied into the input before the call so the action sees it, and outputs
		// are merged only after the call.
		IInvokeActionOutput output = super. invokeAction (actionClassName, input);
		
		// A null output skips merging and is returned unchanged.
		if (output != null)
		{
			// Merge the outputs into the business process data.
			populateDefaultOutputs (input, output);
		}
		
		return output;
	}
	
	/**
	 * Takes the merged process data and promotes all inputs defined in the meta data
	 * for the activity into the input for the server action.
	 * 
	 * Without activity meta data all process data items are promoted.
	 * 
	 * @param inputData
	 * 
	 * @throws UIProcessException
	 * @throws ApplicationProcessException
	 */
	private void exposeProcessInputs (IApplicationProcessData inputData)
		throws UIProcessException, ApplicationProcessException
	{
		// Check if triggered by the Business Process Server as a server action
		Boolean serverAction = inputData. getBooleanData (INVOKE_BP_SERVER_ACTION_DATA_NAME, false);
		
		// The flag defaults to false, so a call without it behaves like the base service.
		if (serverAction)
		{
			// get the business process data which needs to be copied into the input data
			IBusinessProcessData bpData = (IBusinessProcessData) UIActionFunctions. getOptionalDataItem (
				inputData,
				BusinessProcessData.ENTITY_DATA_TYPE);
			
			// Without business process data or its process data, the input is left as the caller
			// built it.
			if (bpData != null && bpData. getProcessData ( ) != null)
			{
				IApplicationProcessData processData = bpData. getProcessData ( );
				
				// get the activity meta data if present
				IActivity activity = (IActivity) UIActionFunctions. getOptionalDataItem (
					inputData,
					Activity.ENTITY_DATA_TYPE);
				
				// With activity meta data, only the declared inputs are copied. Each one is set to
				// whatever processData returns for it, replacing any value the caller put under
				// that name.
				if (activity != null && activity. getMetaData ( ) != null)
				{
					IActivityMetaData activityMetaData = activity. getMetaData ( );
					IApplicationProcessDataType[] inputs = activityMetaData. getInputs ( );
					if (inputs != null)
					{
						for (IApplicationProcessDataType dataType : inputs)
						{
							// Copy input into the input data of the activity
							Object dataObj = processData. get (dataType);
							inputData. setData (dataType, dataObj);
						}
					}
				}
				else
				{
					// Without activity meta data, every process data item is copied, again
					// replacing same-named input values.
					Iterator<IApplicationProcessDataType> iterator = processData. iterator ( );
					if (iterator != null)
					{
						while (iterator. hasNext ( ))
						{
							IApplicationProcessDataType dataType = iterator. next ( );
							inputData. setData (dataType, processData. get (dataType));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Records the last activity id and outcome on the business process data and, when the
	 * action did not output business process data itself, merges the action outputs into
	 * the process data and returns the business process data on the output.
	 * 
	 * @param inputData
	 * @param output
	 * 
	 * @throws UIProcessException
	 * @throws ApplicationProcessException
	 */
	private void populateDefaultOutputs (
		IApplicationProcessData inputData, IInvokeActionOutput output)
			throws UIProcessException, ApplicationProcessException
	{
		// Check if triggered by the Business Process Server as a server action
		Boolean serverAction = inputData. getBooleanData (INVOKE_BP_SERVER_ACTION_DATA_NAME, false);
		
		if (serverAction)
		{
			// get the business process data which receives the outputs
			IBusinessProcessData bpData = (IBusinessProcessData) UIActionFunctions. getOptionalDataItem (
				inputData,
				BusinessProcessData.ENTITY_DATA_TYPE);
			
			// bpData is changed in place, so the recorded activity, outcome and merged outputs are
			// also visible through inputData.
			if (bpData != null && bpData. getProcessData ( ) != null)
			{
			    IActivity activity = (IActivity) UIActionFunctions. getOptionalDataItem (
			        inputData,
			        Activity.ENTITY_DATA_TYPE);
			    
			    // The activity id and the outcome are recorded separately. A validation failure in
			    // one is only logged and does not stop the other or the merge.
			    if (activity != null)
			    {
			        try
			        {
			            bpData. setLastActivityId (activity. getActivityId ( ));
			        }
			        catch (PropertyValidationException e)
			        {
			            logger. log (1000, "Unexpected error setting the last activity Id", e);
			        }
			    }
			    
				// The outcome is recorded only when the action returned one; otherwise the
				// previous last outcome stays.
				if (output. getOutcome ( ) != null)
				{
					try
					{
						bpData. setLastActivityOutcome (output. getOutcome ( ). getName ( ));
					}
					catch (PropertyValidationException e)
					{
						logger. log (1000, "Unexpected error setting the last activity outcome", e);
					}
				}
				
				// only if the action did not output business process data itself
				if (output. getOutput ( ) != null
					&&
					output. getOutput ( ). containsNotNullData ("lorvemex.core.business.process.BusinessProcessData") == false)
				{
					// Merge the action outputs into the process data
					bpData. getProcessData ( ). addAll (output. getOutput ( ));
					
					// set up output from input
					output. getOutput ( ). setData (BusinessProcessData. ENTITY_DATA_TYPE, bpData);
				}
			}
		}
	}
	
}
