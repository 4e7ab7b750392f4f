/*
 * Narrows a list of event listeners to those whose required data matches the data carried by an
 * event. Both inputs must be present, or a UIProcessException is thrown. The input list is pruned
 * in place through its iterator, and that same list object is written back as the output, so
 * anyone holding the input list sees the removals. A listener whose event data is null or empty
 * always stays in the list.
 */
package com.lorvemex.core.business.process.events.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.events.IBPEvent;
import com.lorvemex.core.business.process.events.IBPEventListener;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.util.Iterator;
import java.util.List;

// --------------------------------------------------------------------------------

/**
 * Filters a list of Business Process Event Listeners
 * 
 */
@Inputs({
	@Input(name = "lorvemex.coreUI.List", type = List.class, required = true),
	@Input(name = "lorvemex.businessProcess.BPEvent", type = IBPEvent.class, required = true)	
})
@Outputs({
	@Output(
		name = "lorvemex.coreUI.List", 
		type = List.class
	)
})
@Outcomes({"Success"})
// --------------------------------------------------------------------------------
public class FilterListenersByDataAction implements IUIAction {

	private static final long serialVersionUID = 1L;

	// ------------------------------------------------------------------------------

	private static Logger logger = Logger.getLogger(FilterListenersByDataAction.class.getName());

	// ------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	public IApplicationProcessOutcome execute(
			final IApplicationProcessData inputData,
			final IApplicationProcessData outputData) 
	throws UIProcessException, ApplicationProcessException {

		List<IBPEventListener> list = null;
		if (inputData.containsNotNullData("lorvemex.coreUI.List")) {
			list = (List<IBPEventListener>)inputData.getData("lorvemex.coreUI.List");

			IBPEvent bpEvent = null;
			if (inputData.containsNotNullData("lorvemex.businessProcess.BPEvent")) {
				bpEvent = (IBPEvent)inputData.getData("lorvemex.businessProcess.BPEvent");

				IApplicationProcessData eventData = bpEvent.getEventData();
				// Computed once before the loop, since every listener that requires data is
				// checked against the same event data.
				boolean hasEventData = (eventData != null && eventData.containsAnyData());
				
				Iterator<IBPEventListener> iter = list.iterator();
				while (iter.hasNext()) {
					IBPEventListener listener = iter.next();
					
					// Only listeners that carry non-empty event data can be removed; all others
					// pass through untouched.
					if (listener.getEventData() != null && listener.getEventData().containsAnyData()) {
						// listener requires data the event does not carry
						if (!hasEventData) {
							iter.remove();
						} else {
							IApplicationProcessData listenerData = listener.getEventData();
							boolean acceptListener = true;
							
							// Every data type the listener carries must also be present in the
							// event with a non-null value. The first type that fails ends the
							// check, and the listener is dropped.
							for (IApplicationProcessDataType listenerDataType : listenerData) {	
								// This check comes before the listener's own null check. So a type
								// the listener holds with a null value still requires the event to
								// carry a non-null value for it, even though the two values are
								// never compared.
								if (!eventData.containsNotNullData(listenerDataType)) {
									acceptListener = false;
									break;
								}
								if (!listenerData.containsNotNullData(listenerDataType)) {
									//no data for this type - nothing to check
									continue;
								}
								
								//compare the data
								Object listenerValue = listenerData.getData(listenerDataType);
								Object eventValue = eventData.getData(listenerDataType);
								// Uses the listener value's equals, which cannot be null here
								// because of the check above. For example, a listener holding "A"
								// for a type survives only if the event's value for that type
								// equals "A".
								if (!listenerValue.equals(eventValue)) {
									acceptListener = false;
									break;
								}
							}
							if (!acceptListener) {
								iter.remove();
							}
						}
					}
				}

				outputData.setData(CoreUIDataTypes.LIST_DATA, list);
				return CoreUIOutcomes.SUCCESS_OUTCOME;
			} else {
				throw new UIProcessException("MissingData", "The variable 'lorvemex.businessProcess.BPEvent' is required as an input");
			}
		} else {
			throw new UIProcessException("MissingData", "The variable 'lorvemex.coreUI.List' is required as an input");
		}

	}

}
