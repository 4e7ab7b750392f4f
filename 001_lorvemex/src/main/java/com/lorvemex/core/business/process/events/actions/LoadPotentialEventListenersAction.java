/*
 * Looks up the stored event listeners that could respond to a given event and loads each one in
 * full. Criteria are built from the event's context name, its event name and, when present, its
 * business process and activity instance ids. The listener entity server is then asked for
 * matching keys, and each key is loaded with a read lock. The output is declared under the same
 * list name that FilterListenersByDataAction takes as input.
 */
package com.lorvemex.core.business.process.events.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.events.BPEventListener;
import com.lorvemex.core.business.process.events.IBPEvent;
import com.lorvemex.core.business.process.events.IBPEventListener;
import com.lorvemex.core.business.process.events.IBPEventListenerKey;
import com.lorvemex.core.business.process.events.IBPEventListenerServer;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.DataSessionManagementType;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.annotations.SessionManagement;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.util.ArrayList;
import java.util.List;

// --------------------------------------------------------------------------------

/**
 * Loads the active Business Process Event Listeners that may apply to an event.
 * 
 * Inputs:
 *  lorvemex.businessProcess.BPEvent - the IBPEvent to filter by
 *  
 * Outputs:
 *  lorvemex.coreUI.List - the resulting list of IBPEventListener
 * 
 * Outcomes:
 * 
 * Success 
 * Fail 
 * 
 */
@Inputs({
	@Input(name = "lorvemex.businessProcess.BPEvent", type = IBPEvent.class, required = true)	
})
@Outputs({
	@Output(
		name = "lorvemex.coreUI.List", 
		type = List.class
	)
})
@Outcomes({"Success", "Fail"})
@SessionManagement(DataSessionManagementType.MAKE_SESSION_IF_NO_CURRENT)
// --------------------------------------------------------------------------------
public class LoadPotentialEventListenersAction implements IUIAction {

	private static final long serialVersionUID = 1L;

	// ------------------------------------------------------------------------------

	private static Logger logger = Logger.getLogger(LoadPotentialEventListenersAction.class.getName());

	// ------------------------------------------------------------------------------

	public IApplicationProcessOutcome execute(
			final IApplicationProcessData inputData,
			final IApplicationProcessData outputData) 
	throws UIProcessException, ApplicationProcessException {

		IBPEvent bpEvent = null;
		// A missing event is thrown as a caller error, unlike failures in the lookup below, which
		// return Fail.
		if (inputData.containsNotNullData("lorvemex.businessProcess.BPEvent")) {
			bpEvent = (IBPEvent)inputData.getData("lorvemex.businessProcess.BPEvent");
		} else {
			throw new UIProcessException("MissingData", "The variable 'lorvemex.businessProcess.BPEvent' is required as an input");
		}

		IListCriteria criteria = new ListCriteria();
		
		//only accept ACTIVE ones
		TextValueFilter statusFilter = new TextValueFilter("Status", "ACTIVE");
		criteria.getFilters().add(statusFilter);

		//must specify context
		TextValueFilter contextFilter = new TextValueFilter("ContextName", bpEvent.getContextName());
		// The context filter is always added, taking whatever context name the event reports.
		criteria.getFilters().add(contextFilter);
		
		//can specify event
		TextValueFilter eventFilter = new TextValueFilter("EventName", bpEvent.getEventName());
		// Unlike the context filter, this one is marked setOrNull(true), matching the comment
		// above that a listener may, but need not, name an event.
		eventFilter.setOrNull(true);
		criteria.getFilters().add(eventFilter);
	
		//can specify a main business process instance
		if (StringUtils.notEmpty(bpEvent.getBusinessProcessInstanceId())) {
			TextValueFilter bpInstanceFilter = new TextValueFilter("BusinessProcessInstanceId", bpEvent.getBusinessProcessInstanceId());
			criteria.getFilters().add(bpInstanceFilter);
		}

		//can specify a actual activity instance
		if (StringUtils.notEmpty(bpEvent.getActivityInstanceId())) {
			TextValueFilter activityInstanceFilter = new TextValueFilter("ActivityInstanceId", bpEvent.getActivityInstanceId());
			criteria.getFilters().add(activityInstanceFilter);
		}

		try {
			IBPEventListenerServer listenerServer = (IBPEventListenerServer)EntityServerProxy.getServer(BPEventListener.ENTITY_QNAME);
			List<IKeyedListElement> keyedList = listenerServer.listAll(criteria);
			
			List<IBPEventListener> listenerList = new ArrayList<IBPEventListener>();
			for (IKeyedListElement element : keyedList) {
				// Each key from the list is loaded separately with a read lock, so n matches cost
				// n further loads. The loaded listener, not the list element, goes into the
				// output.
				listenerList.add(listenerServer.load((IBPEventListenerKey)element.getKey(), LockType.READ_LOCK));
			}

			outputData.setData(CoreUIDataTypes.LIST_DATA, listenerList);
			return CoreUIOutcomes.SUCCESS_OUTCOME;
		} catch (Exception e) {
			logger.log(1000, "Exception while listing business process event listeners", e);
			return CoreUIOutcomes.FAIL_OUTCOME;
		}
	}

}
