package com.lorvemex.bpel.rt.context;

import com.lorvemex.bpel.rt.InstructionFactory;
import com.lorvemex.bpel.rt.event.events.ActivityExecutionEvent;
import com.lorvemex.bpel.rt.event.events.IActivityExecutionEvent;
import com.lorvemex.bpel.rt.event.events.IProcessActivityExecutionEvent;
import com.lorvemex.bpel.rt.event.events.ProcessActvityExecutionEvent;
import com.lorvemex.bpel.rt.fault.MessageSendingFault;
import com.lorvemex.bpel.rt.java.ActivityInstruction;
import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.bpel.rt.java.activity.BaseScopeActivity;
import com.lorvemex.bpel.rt.java.activity.ExitActivity;
import com.lorvemex.bpel.rt.java.activity.IActivityElement;
import com.lorvemex.bpel.rt.java.activity.ProcessActivity;
import com.lorvemex.bpel.rt.java.activity.TerminateActivity;
import com.lorvemex.bpel.rt.java.partnerLink.IBPELPartnerLinkInstance;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.messaging.BPELOutboundMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELOutboundMessageContext;
import com.lorvemex.bpel.rt.messaging.RequestSender;
import com.lorvemex.bpel.rt.messaging.ResponseSender;
import com.lorvemex.bpel.rt.messaging.callback.IBPELCallbackHandler;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELInvoke;
import com.lorvemex.core.bpel.activity.IBPELReply;
import com.lorvemex.core.executor.ExecutionResult;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.IInstruction;
import com.lorvemex.core.executor.context.IRuntimeContext;
import com.lorvemex.core.utilities.Logger;

import java.util.List;
import java.util.UUID;

/**
 * Routes an activity's exit state to the next step: it schedules the next activity, parks the
 * context while it waits for a message or a send, sends the fault to an enclosing scope, or ends
 * the process instance. The shared flowLinksHandler is static, so every instance of this handler
 * uses the same one.
 */
public class GenericActivityExitHandler implements IActivityExitHandler {
	/**
	 * static Logger object.
	 */
	private static Logger logger = Logger.getLogger(GenericActivityExitHandler.class);

	/**
	 * Flow links handler.
	 */
	private static FlowLinksHandler flowLinksHandler = new FlowLinksHandler();

	/**
	 * Calls an activity with the given instruction context.
	 * 
	 * @param activity
	 *            Activity to be executed.
	 * @param runtimeContext
	 *            Runtime context.
	 */
	public static void callActivity(IExecutableActivity activity, IRuntimeContext runtimeContext) {
		// Uses S_NORMAL as the entry state for an ordinary move to the next activity.
		callActivity(activity, runtimeContext, IActivityInstructionContext.ExecutionEntryState.S_NORMAL);
	}

	/**
	 * Calls an activity with the given instruction context.
	 * 
	 * @param activity
	 *            Activity to be executed.
	 * @param runtimeContext
	 *            Runtime context.
	 * @param entryState
	 *            Entry state the activity is executed with.
	 */
	public static void callActivity(IExecutableActivity activity, IRuntimeContext runtimeContext,
			IActivityInstructionContext.ExecutionEntryState entryState) {
		// The runtime context must be an IActivityInstructionContext, or this cast throws
		// ClassCastException. The same object is passed to submit as both of its context
		// arguments.
		IActivityInstructionContext activityContext = (IActivityInstructionContext) runtimeContext;
		IInstruction instruction = InstructionFactory.getInstance().createActivityInstruction(activity, activityContext);
		// The instruction sets the entry state on the context when it runs, so the activity reads
		// it then, and a step still running or queued on the same context (a flow's) keeps its own.
		if (instruction instanceof ActivityInstruction) {
			((ActivityInstruction) instruction).setEntryState(entryState);
		}

		ContextCache.getInstance().getExecutorContext().getActivityExecutor().submit(instruction,
				activityContext, activityContext);
	}

	/**
	 * Handles the standard exit states of an activity execution.
	 * 
	 * @param aic
	 *            Activity instruction context.
	 */
	@Override
	public IExecutionResult handleStandardState(IActivityInstructionContext aic) {
		IActivityInstructionContext activityContext = aic;
		boolean processExitTriggered = false;

		if (aic.getScopeContext() != null) {
			aic.getScopeContext().makeDirty();
		}

		fireActivityExecutionEvent(activityContext.getLastActivity(), activityContext);

		// The S_OK path and both E_FAIL sub-branches leave the switch early. The S_OK checks
		// return before the cache update at the end, and so does each exit that sets
		// processExitTriggered.
		switch (activityContext.getExecutionExitState()) {
		case S_OK:
			// Flow links, termination and fault handling completion are checked before moving to the next activity.
			if (flowLinksHandler.handleFlowLinks(activityContext) == true) {
				return new ExecutionResult(ExecutionResult.EXECUTION_SUCCESS);
			}

			if (handleTermination(activityContext) == true) {
				return new ExecutionResult(ExecutionResult.EXECUTION_SUCCESS);
			}

			// Check Fault Compensation Termination Handling (FCT)
			if (handleCompletingFCT(activityContext) == true) {
				// We have finished the FCT
				return new ExecutionResult(ExecutionResult.EXECUTION_SUCCESS);
			}

			// handleProcessExit has already removed the scope and activity contexts from the
			// cache. The flag stops the update below from adding them back.
			if (handleProcessExit(activityContext) == true) {
				processExitTriggered = true;
				break;
			}

			// The activity is ok, proceed to the next.
			callActivity(activityContext.getNextActivity(), activityContext);
			break;
		case S_WAIT_FOR_MESSAGE:
			ContextCache.getInstance().getExecutorContext().getMessagingMediator()
					.processWaitForMessage(activityContext);
			break;
		case S_WAIT_FOR_FLOW_COMPLETION:
			// The flow's other branches go on, so this context is no longer one that suspending,
			// resuming or killing its scope has to reach.
			activityContext.getScopeContext().getActivityInstructionsForEnclosedScope().remove(activityContext);
			break;
		case S_WAKEUP: // a wait, until its alarm resumes it
			// Nothing is scheduled here; the context is only cached below.
			break;
		case S_WAIT_FOR_SEND_COMPLETION:
			IBPELOutboundMessageContext outboundMessageContext = new BPELOutboundMessageContext();
			// The reply or invoke waiting to be sent is the next activity, not the last one. If it
			// is neither, nothing is sent, but the context is still cached below.
			IBPELActivity activityDef = activityContext.getNextActivity().getDefinition();

			if (activityDef instanceof IBPELReply) {
				// This is a reply.
				IBPELReply replyDef = (IBPELReply) activityDef;
				handleMessageReply(activityContext, outboundMessageContext, replyDef);
			} else if (activityDef instanceof IBPELInvoke) {
				IBPELInvoke invokeDef = (IBPELInvoke) activityDef;
				handleMessageInvoke(activityContext, outboundMessageContext, invokeDef);
			}
			break;
		case E_FAIL:
			// Fault Handling
			if (activityContext.getState() == IActivityInstructionContext.State.S_FAULTED) {
				// This path requires a scope context, although the check above allows it to be
				// null.
				if (activityContext.getScopeContext().getState() == IScopeContext.ScopeState.TERMINATING) {
					IActivityElement activityElement = ((IActivityElement) activityContext.getLastActivity());

					// Hand the fault to the parent of the last activity.
					callActivity(activityElement.getParent(), activityContext,
							IActivityInstructionContext.ExecutionEntryState.S_HANDLE_FAULT);
					break;
				} else if (activityContext.getScopeContext().getState() == IScopeContext.ScopeState.FAULT_HANDLING) {
					IActivityElement encloseScope = BpelDomUtil.getExcecutableActivityBySignature(
							activityContext.getScopeContext().getDefinition().getSignature(),
							activityContext.getScopeContext().getProcessContext().getProcessName());
					BaseScopeActivity parentBaseScopeActivity = encloseScope.getEnclosingScope();
					// The fault leaves the fault handler, so this scope returns to EXECUTING. The
					// enclosing scope of this scope's own activity then receives the fault.
					activityContext.getScopeContext().setState(IScopeContext.ScopeState.EXECUTING);

					callActivity(parentBaseScopeActivity, activityContext,
							IActivityInstructionContext.ExecutionEntryState.S_HANDLE_FAULT);
					break;
				}
			}

			handleFaultEvents(aic, activityContext);
			break;
		case S_COMPENSATE_ENTRY:
			IActivityElement activtyToCompensate = (IActivityElement) activityContext.getNextActivity();
			callActivity(activtyToCompensate, aic);
			break;
		case S_COMPENSATE_EXIT:
			activtyToCompensate = (IActivityElement) activityContext.getNextActivity();
			IScopeContext parentScopeContext = activityContext.getScopeContext().getParent();
			// The context moves to the parent scope before the call, so the parent scope is what
			// gets cached below. S_COMPENSATE_ENTRY keeps the current scope.
			activityContext.setScopeContext(parentScopeContext);
			callActivity(activtyToCompensate, activityContext);
			break;
		case S_RETHROW:
			// The current scope's own activity, found by signature and process name, is re-entered
			// to rethrow.
			IExecutableActivity eclosingScopeActivity = BpelDomUtil.getExcecutableActivityBySignature(
					activityContext.getScopeContext().getDefinition().getSignature(),
					activityContext.getScopeContext().getProcessContext().getProcessName());
			callActivity(eclosingScopeActivity, activityContext,
					IActivityInstructionContext.ExecutionEntryState.S_HANDLE_RETHROW);

			break;
		default:
			// Covers S_UNKNOWN, S_BREAK, S_FORK and S_ACTIVITY_SPECIFIC_EXIT. The state
			// is logged, nothing is scheduled, and the context is still cached.
			logger.log(800, "Unhandled result code:" + activityContext.getExecutionExitState());

			break;
		}

		// Update the cache with the latest activity context and its scope context.
		if (processExitTriggered == false) {
			ContextCache.getInstance().addActivityInstructionContext(activityContext);
			ContextCache.getInstance().addScopeContext(activityContext.getScopeContext());
		}

		return new ExecutionResult(ExecutionResult.EXECUTION_SUCCESS);
	}

	/**
	 * Handles specific state of the activity execution.
	 */
	@Override
	public IExecutionResult handleSpecificState(IActivityInstructionContext aic) {
		// Does nothing except report success.
		return new ExecutionResult(ExecutionResult.EXECUTION_SUCCESS);
	}

	/**
	 * Checks the current state and triggers the next step in the execution.
	 * 
	 * @param activityContext
	 *            Activity Context
	 */
	protected boolean handleCompletingFCT(IActivityInstructionContext activityContext) {
		// Applies only when the scope has nothing left to run, that is S_OK with no next activity.
		// FAULT_HANDLING_COMPLETED of a scope ends here and schedules nothing.
		if (activityContext.getExecutionExitState() == IActivityInstructionContext.ExecutionExitState.S_OK
				&& activityContext.getNextActivity() == null) {
			// There is nothing left to execute in this scope. A process whose fault handling has
			// finished, an exit and a terminate (also in a fault handler) go on to the process exit.
			boolean processExit = activityContext.getLastActivity() instanceof ProcessActivity
					|| activityContext.getLastActivity() instanceof ExitActivity
					|| activityContext.getLastActivity() instanceof TerminateActivity;
			if (activityContext.getScopeContext().getState() == IScopeContext.ScopeState.FAULT_HANDLING_COMPLETED
					&& !processExit) {
				// We have finished the handling of this scope.
				return true;
			}

			// When the process activity itself has finished, this returns false so that
			// handleProcessExit can handle it.
			if (processExit == false) {
				if (activityContext.getScopeContext().getState() == IScopeContext.ScopeState.FAULT_HANDLING) {
					IActivityElement nextActivity = BpelDomUtil.getExcecutableActivityBySignature(
							activityContext.getScopeContext().getDefinition().getSignature(),
							activityContext.getScopeContext().getProcessContext().getProcessName());
					// The scope's own activity is re-entered with S_HANDLE_FAULT_COMPLETE, whether
					// the scope was fault handling or terminating.
					callActivity(nextActivity, activityContext,
							IActivityInstructionContext.ExecutionEntryState.S_HANDLE_FAULT_COMPLETE);
					return true;
				} else if (activityContext.getScopeContext().getState() == IScopeContext.ScopeState.TERMINATING) {
					IActivityElement nextActivity = BpelDomUtil.getExcecutableActivityBySignature(
							activityContext.getScopeContext().getDefinition().getSignature(),
							activityContext.getScopeContext().getProcessContext().getProcessName());
					callActivity(nextActivity, activityContext,
							IActivityInstructionContext.ExecutionEntryState.S_HANDLE_FAULT_COMPLETE);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reflects whether this scope or flow is being terminated or not.
	 * 
	 * @param activityContext
	 *            Activity Context
	 * @return Is in termination mode.
	 */
	private boolean handleTermination(IActivityInstructionContext activityContext) {
		// A terminating context with a next activity still pending returns true, so that activity
		// is never scheduled.
		if (activityContext.getExecutionExitState() == IActivityInstructionContext.ExecutionExitState.S_OK
				&& activityContext.getNextActivity() != null
				&& activityContext.getState() == IActivityInstructionContext.State.S_TERMINATE) {
			return true;
		}

		return false;
	}

	/**
	 * Handles process exit.
	 * 
	 * @param activityContext
	 *            Activity Context
	 * @return Process exit is triggered.
	 */
	private boolean handleProcessExit(IActivityInstructionContext activityContext) {
		if (activityContext.getExecutionExitState() == IActivityInstructionContext.ExecutionExitState.S_OK
				&& activityContext.getNextActivity() == null
				&& (activityContext.getLastActivity() instanceof ProcessActivity || activityContext
						.getLastActivity() instanceof ExitActivity || activityContext.getLastActivity() instanceof TerminateActivity)) {
			// We have completed this process instance. Let the world know.
			IScopeContext scopeContext = activityContext.getScopeContext();
			// Ended by a fault that reached the process: by its rethrow (1.1) or exit (2.0).
			String reason = (scopeContext.getState() == IScopeContext.ScopeState.FAULT_HANDLING_COMPLETED
					|| scopeContext.getState() == IScopeContext.ScopeState.FAULT_HANDLING)
					&& activityContext.getCurrentFault() != null
					? "The process instance ended on the fault " + activityContext.getCurrentFault().getFaultName()
					: "The process instance ended without a reply";

			// Only the current scope is marked EXECUTION_COMPLETED, or TERMINATION_COMPLETED when it
			// was terminated (killed); its ancestors are not.
			boolean terminated = scopeContext.getState() == IScopeContext.ScopeState.TERMINATING
					|| scopeContext.getState() == IScopeContext.ScopeState.TERMINATION_COMPLETED;
			scopeContext.setState(terminated ? IScopeContext.ScopeState.TERMINATION_COMPLETED
					: IScopeContext.ScopeState.EXECUTION_COMPLETED);

			while (scopeContext.getParent() != null) {
				// Lets track down the root one.
				scopeContext = scopeContext.getParent();
			}

			// Requesters still waiting for a reply get none.
			if (scopeContext instanceof DefaultProcessInstanceContext) {
				((DefaultProcessInstanceContext) scopeContext).failPendingCallbacks(reason);
			}

			// The root scope is used so that the whole hierarchy leaves the cache, including
			// variables and partner links.
			ContextCache.getInstance().removeScopeContextHierachy(scopeContext);
			clearBuffers(scopeContext);
			// Fired before discard, which clears the last activity that the event names.
			fireProcessExitEvent(activityContext);
			activityContext.discard();
			ContextCache.getInstance().removeActivityInstructionContext(activityContext.getContextId());
			return true;
		}

		return false;
	}

	/**
	 * Handle fault events.
	 * 
	 * @param runtimeContext
	 *            Runtime Context
	 * @param activityContext
	 *            Activity Context
	 */
	private void handleFaultEvents(IRuntimeContext runtimeContext, IActivityInstructionContext activityContext) {
		// The scope returns to EXECUTING before the enclosing scope of the last activity receives
		// the fault.
		activityContext.getScopeContext().setState(IScopeContext.ScopeState.EXECUTING);
		IActivityElement lastActivity = ((IActivityElement) activityContext.getLastActivity());
		BaseScopeActivity enclosingScope = lastActivity.getEnclosingScope();
		callActivity(enclosingScope, runtimeContext, IActivityInstructionContext.ExecutionEntryState.S_HANDLE_FAULT);
	}

	/**
	 * Fires a process exit event.
	 * 
	 * @param activityContext
	 *            Activity Context.
	 */
	private void fireProcessExitEvent(IActivityInstructionContext activityContext) {
		IProcessActivityExecutionEvent processEvent = new ProcessActvityExecutionEvent(
				activityContext.getLastActivity().getDefinition(), activityContext);

		processEvent.setEventType(IActivityExecutionEvent.EventType.END);
		ContextCache.getInstance().fireRuntimeEvent(processEvent);
	}

	/**
	 * Fires an activity execution event.
	 * 
	 * @param activity
	 *            Activity which reports the execution event.
	 * @param aic
	 *            Activity Instruction context related to type event.
	 */
	private void fireActivityExecutionEvent(IExecutableActivity activity, IActivityInstructionContext aic) {
		ActivityExecutionEvent event = new ActivityExecutionEvent(activity.getDefinition(), aic);
		ContextCache.getInstance().fireRuntimeEvent(event);
	}

	/**
	 * Handles a message reply.
	 * 
	 * @param activityContext
	 *            Activity Context.
	 * @param outboundMessageContext
	 *            Outbound Message Context.
	 * @param replyDef
	 *            Definition element of the BPEL Reply activity.
	 */
	private void handleMessageReply(IActivityInstructionContext activityContext,
			IBPELOutboundMessageContext outboundMessageContext, IBPELReply replyDef) {
		outboundMessageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_REPLY_DEFINITION,
				replyDef);
		outboundMessageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_SCOPE_CONTEXT,
				activityContext.getScopeContext());
		outboundMessageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_PROCESS_CONTEXT,
				activityContext.getScopeContext().getProcessContext());

		boolean failedToStartSending = false;
		// The handler is looked up by the reply's partner link, port type and operation. A missing
		// handler, a handler without a state listener, or a MessageSendingFault all lead to the
		// send-failed path.
		IBPELCallbackHandler handler = activityContext.getScopeContext().getCallbackHandler(replyDef.getPartnerLink(),
				replyDef.getPortType(), replyDef.getOperation());

		if (handler != null) {
			// There is an existing handler.
			if (handler.getStateListener() == null) {
				logger.log(800, "Handler State listener not found for reply '" + replyDef.getName()
						+ "' of process '" + activityContext.getScopeContext().getProcessContext().getProcessName()
						+ "'. TODO : Add this process instance to unrecoverable buffer.");
				failedToStartSending = true;
			} else {
				ResponseSender responseSender = new ResponseSender();

				try {
					// The activity context will be in a wait for send status and will need to wait for an event.
					String waitActivityReference = UUID.randomUUID().toString();
					// The random reference is stored on the outbound message and as the buffer key
					// before send. Whatever reports the send result can then find this context by
					// that reference.
					outboundMessageContext.setProperty(
							IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_WAIT_ACTIVITY_REFERENCE,
							waitActivityReference);
					ContextCache.getInstance().getExecutorContext().getWaitForSendActivityBuffer()
							.put(waitActivityReference, activityContext);

					responseSender.send(outboundMessageContext);
				} catch (MessageSendingFault e) {
					logger.log(1000, "Message sending fault:", e);
					failedToStartSending = true;
				}
			}
		} else {
			logger.log(1000, "Failed to find a contact handler for reply '" + replyDef.getName() + "'");
			failedToStartSending = true;
		}

		if (failedToStartSending == true) {
			activityContext.setExecutionEntryState(IActivityInstructionContext.ExecutionEntryState.S_SEND_FAILED);

			// The instruction has no activity. The S_SEND_FAILED entry state set above tells the
			// resumed context that the reply was not sent.
			IInstruction instruction = InstructionFactory.getInstance()
					.createActivityInstruction(null, activityContext);

			ContextCache.getInstance().getExecutorContext().getActivityExecutor()
					.submit(instruction, activityContext, activityContext);
		}
	}

	/**
	 * Handles a message invoke.
	 * 
	 * @param activityContext
	 *            Activity Context.
	 * @param outboundMessageContext
	 *            Outbound Message Context.
	 * @param invokeDef
	 *            Definition element of the BPEL Invoke activity.
	 */
	private void handleMessageInvoke(IActivityInstructionContext activityContext,
			IBPELOutboundMessageContext outboundMessageContext, IBPELInvoke invokeDef) {
		outboundMessageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_INVOKE_DEFINITION,
				invokeDef);
		outboundMessageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_SCOPE_CONTEXT,
				activityContext.getScopeContext());
		outboundMessageContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_PROCESS_CONTEXT,
				activityContext.getScopeContext().getProcessContext());

		RequestSender requestSender = new RequestSender();

		try {
			// The activity context will be in a wait for send status and will need to wait for an event.
			String waitActivityReference = UUID.randomUUID().toString();
			// Both the buffer entry and the reference are in place before send, as for replies. A
			// MessageSendingFault is only logged here, and no send-failed instruction is
			// submitted.
			ContextCache.getInstance().getExecutorContext().getWaitForSendActivityBuffer()
					.put(waitActivityReference, activityContext);
			outboundMessageContext.setProperty(
					IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_WAIT_ACTIVITY_REFERENCE,
					waitActivityReference);

			requestSender.send(outboundMessageContext);
		} catch (MessageSendingFault e) {
			logger.log(1000, "Message invocation fault:", e);
		}
	}

	/**
	 * Removes the variable and partner link contexts of the scope and all its child scopes from the cache and
	 * discards the scope contexts.
	 * 
	 * @param scopeContext
	 *            Scope context.
	 */
	private void clearBuffers(IScopeContext scopeContext) {
		List<IScopeContext> childScopes = scopeContext.getChildScopeContext();

		// Works depth first, so child scopes are cleared and discarded before their parent.
		for (IScopeContext childScope : childScopes) {
			clearBuffers(childScope);
		}

		for (IBPELVariableImpl var : scopeContext.getVariables().values()) {
			ContextCache.getInstance().removeVariableImplContext(var.getContextId());
		}

		for (IBPELPartnerLinkInstance pl : scopeContext.getPartnerLinks().values()) {
			ContextCache.getInstance().removePartnerLinkInstanceContext(pl.getContextId());
		}

		scopeContext.discard();
	}
}
