/*
 * Fills a business process event listener's event data by evaluating expression-based data
 * definitions against the running process's data. The listener, the list of definitions and the
 * business process data are each checked and read from the input data. A new data holder is seeded
 * with the listener's existing event data. Each definition's value expression is then evaluated
 * with the process data as input and stored under the definition's type, and the holder replaces
 * the listener's event data. The same listener object is written to the output under its input
 * name.
 */
package com.lorvemex.bpel.rt.business.process.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.ELContext;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.application.process.XMLApplicationProcessData;
import com.lorvemex.core.business.process.IBusinessProcessData;
import com.lorvemex.core.business.process.events.IBPEventDataDef;
import com.lorvemex.core.business.process.events.IBPEventListener;
import com.lorvemex.core.el.ApplicationProcessELEvaluator;
import com.lorvemex.core.el.IApplicationProcessELEvaluator;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.util.List;

/**
 * All three inputs are marked required, and execute also checks each one itself, throwing a
 * MissingData UIProcessException that names the variable.
 */
@Inputs ({
    @Input (
        name = "lorvemex.businessProcess.BPEventListener",
        type = IBPEventListener.class,
        required = true),
    @Input (
        name = "lorvemex.businessProcess.EventDataDefintionsList",
        type = List.class,
        required = true),
    @Input (
        name = "lorvemex.core.business.process.BusinessProcessData",
        type = IBusinessProcessData.class,
        required = true)})
@Outputs ({
    // The output is the input listener object, updated in place, not a new listener.
    @Output (
        name = "lorvemex.businessProcess.BPEventListener",
        type = IBPEventListener.class)})
@Outcomes ({"Success"})
public class PrepareEventListenerDataAction implements IUIAction {

    private static final long serialVersionUID = 1L;

    // Used only to log failures while building the event data.
    private static Logger     logger           = Logger.getLogger (PrepareEventListenerDataAction.class.getName ());

    @Override
    public IApplicationProcessOutcome execute (IApplicationProcessData inputData,
            IApplicationProcessData outputData)
        throws UIProcessException, ApplicationProcessException {

        IBPEventListener bpEventListener = null;
        // A value that fails containsNotNullData leads to the MissingData exception below rather
        // than to a null listener later on.
        if (inputData.containsNotNullData ("lorvemex.businessProcess.BPEventListener")) {
            bpEventListener =
                (IBPEventListener)inputData
                    .getData ("lorvemex.businessProcess.BPEventListener");
        } else {
            throw new UIProcessException ("MissingData",
                "The variable 'lorvemex.businessProcess.BPEventListener' is required as an input");
        }

        List<IBPEventDataDef> eventDataDefintionsList = null;
        if (inputData
            .containsNotNullData ("lorvemex.businessProcess.EventDataDefintionsList")) {
            // Unchecked cast. A list element that is not an IBPEventDataDef fails only inside the
            // loop below, where the exception is caught, logged and rethrown.
            eventDataDefintionsList =
                (List<IBPEventDataDef>)
                    inputData
                        .getData ("lorvemex.businessProcess.EventDataDefintionsList");
        } else {
            throw new UIProcessException ("MissingData",
                "The variable 'lorvemex.businessProcess.EventDataDefintionsList' is required as an input");
        }
        
        // Checked last. Its process data supplies the variables that the definition expressions
        // are evaluated against.
        IBusinessProcessData businessProcessData = null;
        if (inputData
            .containsNotNullData ("lorvemex.core.business.process.BusinessProcessData")) {
            businessProcessData =
                (IBusinessProcessData) inputData
                    .getData ("lorvemex.core.business.process.BusinessProcessData");
        } else {
            throw new UIProcessException ("MissingData",
                "The variable 'lorvemex.core.business.process.BusinessProcessData' is required as an input");
        }

        try {
            // A fresh holder is filled and then swapped in, so the listener's event data is
            // replaced only after every definition has been evaluated.
            IApplicationProcessData listenerData = new XMLApplicationProcessData ();
            // Copying the existing data first keeps earlier entries in the new holder. With an
            // empty definition list, the listener ends up with a copy of its old data.
            if (bpEventListener.getEventData () != null) {
                listenerData.addAll (bpEventListener.getEventData ());
            }

            // The evaluator is built on each call from the EL expression factory of the current
            // ELContext.
            IApplicationProcessELEvaluator evaluator =
                new ApplicationProcessELEvaluator (ELContext.getContext ()
                    .getELExpressionFactory ());
            evaluator.addInputData (businessProcessData.getProcessData ());

            for (IBPEventDataDef dataDef : eventDataDefintionsList) {
                // Each definition's value is an expression whose result is requested as the
                // definition's Java interface type.
                Object value = evaluator.evaluate (dataDef.getValue (),
                    dataDef.getJavaInterfaceName ());
                // The result is stored under the data type returned by the definition's getAsType.
                listenerData.setData (dataDef.getAsType (), value);
            }

            // Reached only when every definition was evaluated and stored without an exception.
            bpEventListener.setEventData (listenerData);
        } catch (Exception ex) {
            // Failures are logged and rethrown, so the action does not return Success. The listener
            // keeps its earlier event data.
            logger.log (1000,
                "Unexpected exception while populating event listener", ex);
            // The new exception carries only the original message, while the original exception
            // itself goes to the log above.
            throw new UIProcessException ("EventDataError",
                "Unexpected exception while populating event listener: " + ex.getMessage ());
        }
        // The data type is built here with the same name as the input, so later steps read the
        // updated listener under that name.
        outputData.setData (new ApplicationProcessDataType ("lorvemex.businessProcess.BPEventListener",
            IBPEventListener.class.getName ()), bpEventListener);
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
}
