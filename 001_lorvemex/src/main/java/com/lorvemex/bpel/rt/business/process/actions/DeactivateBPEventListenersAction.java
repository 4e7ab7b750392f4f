/*
 * Marks every event listener registered for one activity instance of a business process as
 * INACTIVE. It lists listeners by process instance id and activity instance id. Each one is loaded
 * with an update lock, its status is set and it is saved back through the listener server. An
 * empty list still gives Success. Any exception stops the loop, is logged, and gives Fail. It
 * inherits from UpdateBPActivityDeadlineStatusAction but overrides execute, so only this method's
 * logic runs.
 */
package com.lorvemex.bpel.rt.business.process.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.events.BPEventListener;
import com.lorvemex.core.business.process.events.IBPEventListener;
import com.lorvemex.core.business.process.events.IBPEventListenerKey;
import com.lorvemex.core.business.process.events.IBPEventListenerServer;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.util.List;

@Inputs ( {@Input ( name = "lorvemex.core.business.process.BusinessProcessInstanceId", type = String.class, required = true),
		@Input ( name = "lorvemex.core.business.process.BusinessProcessActivityInstanceRef", type = String.class, required = true)})
@Outcomes ( {"Success", "Fail"})
public class DeactivateBPEventListenersAction extends UpdateBPActivityDeadlineStatusAction implements IUIAction
{
	private static final long serialVersionUID = 1L;

	// ================================================================================================================
	// Logging
	// ================================================================================================================
	/** Logger for use with this class */
	private static Logger logger = Logger.getLogger(DeactivateBPEventListenersAction.class);
	
	// ================================================================================================================
	// Exposed Behaviour
	// ================================================================================================================
    @Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws UIProcessException,
	        ApplicationProcessException
    {
    	String bpInstanceId = (String) UIActionFunctions.getRequiredDataItem(
    			inputData,
    			"lorvemex.core.business.process.BusinessProcessInstanceId");

    	String activityInstanceReference = (String) UIActionFunctions.getRequiredDataItem(
    			inputData,
    			"lorvemex.core.business.process.BusinessProcessActivityInstanceRef");
    	
    	// Both filters are added, so only listeners that match both the process instance and the
    	// activity instance are returned.
    	IListCriteria criteria = new ListCriteria();
    	TextValueFilter bpInstanceIdFilter = new TextValueFilter("BusinessProcessInstanceId", bpInstanceId);
    	TextValueFilter activityRefFilter = new TextValueFilter("ActivityInstanceId", activityInstanceReference);
    	criteria.getFilters().add(bpInstanceIdFilter);
    	criteria.getFilters().add(activityRefFilter);
    	
		try
	    {
			IBPEventListenerServer bpListenerServer = (IBPEventListenerServer)EntityServerProxy.getServer(BPEventListener.ENTITY_QNAME);
			// The list holds keys, not listener entities; each listener is loaded separately
			// below.
			List<IKeyedListElement> elementList = bpListenerServer.listAll(criteria);
			for(IKeyedListElement element : elementList)
			{
				// The update lock is taken on load so that the save that follows writes the
				// listener that was just read.
				IBPEventListener listener = (IBPEventListener)bpListenerServer.load((IBPEventListenerKey)element.getKey(), LockType.UPDATE_LOCK);
				// The status is the literal string "INACTIVE".
				listener.setStatus("INACTIVE");
				// One save per listener; if a later listener fails, the remaining ones are not
				// processed.
				bpListenerServer.save((IKeyedEntity)listener);
			}
			
			return CoreUIOutcomes.SUCCESS_OUTCOME;
	    }
	    catch (Exception ex)
	    {
	    	logger.log(1000, "Failed to deactivate listeners", ex);

	    	// Any exception, including one from listing, loading or saving, ends here as Fail
	    	// after it is logged at level 1000.
	    	return CoreUIOutcomes.FAIL_OUTCOME;
	    }
    }
}
