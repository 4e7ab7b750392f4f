/*
 * Handles the result of an executed instruction, acting only on activity instruction contexts. The
 * exit handler is picked from the definition QName of the context's next activity, and the
 * activity-specific or standard state handling is called on it. The process's module context is
 * pushed for that call and popped in finally. The method always returns null, whatever the
 * context.
 */
package com.lorvemex.bpel.rt.context;

import com.lorvemex.bpel.rt.task.PeopleActivityHandler;
import com.lorvemex.bpel.task.ws.def.impl.TPeopleActivityImpl;
import com.lorvemex.core.ModuleContext;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.IExecutionState;
import com.lorvemex.core.executor.context.DefaultRuntimeContextHandler;
import com.lorvemex.core.executor.context.IRuntimeContext;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public class BPELRuntimeContextHandler extends DefaultRuntimeContextHandler {

	/**
	 * A static registry shared by all instances and filled once by the static block. Only people
	 * activities have their own handler, and any other type falls back to the generic one.
	 */
	private static Map<QName, IActivityExitHandler> exitHandlers = new HashMap<QName, IActivityExitHandler>();
	private static IActivityExitHandler defaultHandler = new GenericActivityExitHandler();
	
	static {
		exitHandlers.put(TPeopleActivityImpl.ENTITY_QNAME, new PeopleActivityHandler());
	}
	
	public IExecutionResult handle(final IRuntimeContext context, final IExecutionState executionState, final IExecutionResult result) {

		if (context instanceof IActivityInstructionContext) {
			final IActivityInstructionContext aic = (IActivityInstructionContext) context;

			// Records whether a push happened, so finally pops only a context this call pushed and
			// the module context stack stays balanced even if a handler throws.
			boolean contextPushed = false;
			try {
				if (aic.getScopeContext() != null) {
					ModuleContext.pushModuleContext(aic.getScopeContext().getProcessContext().getModuleContext());
					contextPushed = true;
				}
				switch (aic.getExecutionExitState()) {

				case S_ACTIVITY_SPECIFIC_EXIT:
					// specificExitState defined in a specific Activity
					getExitHandler(aic).handleSpecificState(aic);
					break;
				case S_OK:
				// Every exit state other than the activity-specific one, waiting states included,
				// goes to the standard handling.
				default: {
					getExitHandler(aic).handleStandardState(aic);
				}
					break;
				}
			} finally {
				if (contextPushed) {
					ModuleContext.popModuleContext();
				}
			}

		}

		return null;
	}
	
	protected IActivityExitHandler getExitHandler(IActivityInstructionContext aic)
	{
		IActivityExitHandler exitHandler = null;
		// Without a next activity, one without a definition (a termination handler), or with an
		// unregistered type, the generic handler is used.
		if (aic.getNextActivity() != null && aic.getNextActivity().getDefinition() != null) {
			// For example, a next activity whose definition QName is
			// TPeopleActivityImpl.ENTITY_QNAME yields the PeopleActivityHandler. Any other QName
			// yields null here.
			exitHandler = exitHandlers.get(aic.getNextActivity().getDefinition().getEntityQName());
		}
		if (exitHandler == null) {
			exitHandler = defaultHandler;
		}
		return exitHandler;
	}

}
