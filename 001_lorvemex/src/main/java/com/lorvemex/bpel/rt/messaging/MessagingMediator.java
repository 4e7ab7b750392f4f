package com.lorvemex.bpel.rt.messaging;

import com.lorvemex.bpel.rt.InstructionFactory;
import com.lorvemex.bpel.rt.buffer.IBPELMessagingEventHandlerBuffer;
import com.lorvemex.bpel.rt.buffer.IReceivedMessageBuffer;
import com.lorvemex.bpel.rt.buffer.IWaitForMessageBuffer;
import com.lorvemex.bpel.rt.buffer.correlation.CorrelationEvaluator;
import com.lorvemex.bpel.rt.context.ActivityInstructionContext;
import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.DefaultProcessInstanceContext;
import com.lorvemex.bpel.rt.context.EventHandlerContext;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IBpelExecutorContext;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.event.events.IActivityExecutionEvent;
import com.lorvemex.bpel.rt.event.events.IProcessActivityExecutionEvent;
import com.lorvemex.bpel.rt.event.events.ProcessActvityExecutionEvent;
import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.bpel.rt.java.activity.PickActivity;
import com.lorvemex.bpel.rt.java.activity.ReceiveActivity;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.messaging.callback.IBPELCallbackHandler;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.core.ModuleContext;
import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELMessageEndpoint;
import com.lorvemex.core.bpel.activity.IBPELPick;
import com.lorvemex.core.bpel.activity.IBPELReceive;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.executor.IInstruction;
import com.lorvemex.core.utilities.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;

import javax.xml.namespace.QName;

/**
 * Routes inbound messages to process instances and parks the activities that wait for one.
 * <p>
 * A received message goes, in this order, to a receive or pick that waits for it and correlates, to
 * a matching onMessage event handler of a running scope, or to a new instance when a
 * createInstance receive or pick accepts it; otherwise it is kept until a receive asks for it.
 * Messages meant for a receive wait in the received message buffer, where the receive takes them
 * through {@link #searchMatchForReceive}. The mediator also resumes the activities that wait for a
 * send to finish. All buffer work is done under one lock, so a message and a waiting activity
 * cannot miss each other.
 */
public class MessagingMediator implements IMessagingMediator {

	private static final Logger logger = Logger.getLogger(MessagingMediator.class);

	private final Object lock = new Object();

	/**
	 * Routes a translated inbound message of the process resolved for it (see the class comment).
	 * 
	 * @throws BPELMessagingException
	 *             when no process is resolved, none of its partner links offers the message's port
	 *             type, or the process to start is not registered
	 */
	@Override
	public void processReceive(IBPELInboundMessageContext messageContext) throws BPELMessagingException {
		IProcessContext processContext = (IProcessContext) messageContext
				.getProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_PROCESS_CONTEXT);
		if (processContext == null) {
			throw new BPELMessagingException("No process is resolved for the message to " + messageContext.getServiceName());
		}
		if (messageContext.getMessage() == null) {
			// An operation without parts: the receive still needs a message to take.
			messageContext.setMessage(new BPELMessage());
		}
		Collection<IBPELPartnerLink> partnerLinks = getMyRolePartnerLinks(processContext, messageContext.getPortType());
		if (partnerLinks.isEmpty()) {
			throw new BPELMessagingException("No partner link of process '" + processContext.getProcessName()
					+ "' offers the port type " + messageContext.getPortType());
		}
		IBpelExecutorContext executorContext = ContextCache.getInstance().getExecutorContext();

		ModuleContext.pushModuleContext(processContext.getModuleContext());
		try {
			synchronized (lock) {
				if (deliverToWaitingActivity(executorContext, partnerLinks, messageContext)
						|| deliverToEventHandler(executorContext, partnerLinks, messageContext)) {
					return;
				}
				if (isStartMessage(processContext, partnerLinks, messageContext)) {
					startInstance(executorContext, processContext, messageContext);
					return;
				}
				logger.log(800, "No instance of process '" + processContext.getProcessName() + "' waits for "
						+ messageContext.getOperation() + " on " + messageContext.getPortType()
						+ "; the message is kept for a later receive");
				executorContext.getReceivedMessageBuffer().add(
						executorContext.getReceivedMessageBuffer().generateGroupKey(messageContext), messageContext);
			}
		} finally {
			ModuleContext.popModuleContext();
		}
	}

	/**
	 * Parks a receive or pick that found no message; it is resumed at once with S_MESSAGE_RECEIVED
	 * when a matching message is already kept.
	 */
	@Override
	public void processWaitForMessage(IActivityInstructionContext waitContext) {
		IBpelExecutorContext executorContext = ContextCache.getInstance().getExecutorContext();
		synchronized (lock) {
			IWaitForMessageBuffer waitBuffer = executorContext.getWaitForMessageBuffer();
			waitBuffer.addActivity(waitContext);
			// A message may have arrived between the activity's own search and now.
			for (IBPELMessageEndpoint endpoint : getEndpoints(waitContext.getNextActivity())) {
				Collection<IBPELInboundMessageContext> waiting = executorContext.getReceivedMessageBuffer()
						.getMessages(endpoint, waitContext.getScopeContext());
				if (waiting != null && !waiting.isEmpty()) {
					waitBuffer.removeActivity(waitContext);
					resume(executorContext, waitContext, IActivityInstructionContext.ExecutionEntryState.S_MESSAGE_RECEIVED);
					return;
				}
			}
		}
	}

	/**
	 * Resumes the activity that waits for the send of the given outbound message, found under the
	 * message's OUTBOUND_WAIT_ACTIVITY_REFERENCE: with S_SEND_FAILED when the message carries an
	 * ERROR_MESSAGE, else with S_SEND_COMPLETE.
	 */
	@Override
	public void processCallback(IBPELOutboundMessageContext messageContext) {
		String reference = messageContext
				.getStringProperty(IBPELMessageContext.BPELMessageContextProperty.OUTBOUND_WAIT_ACTIVITY_REFERENCE);
		IBpelExecutorContext executorContext = ContextCache.getInstance().getExecutorContext();
		IActivityInstructionContext waiting = reference == null ? null
				: executorContext.getWaitForSendActivityBuffer().remove(reference);
		if (waiting == null) {
			logger.log(800, "No activity waits for the send " + reference);
			return;
		}
		boolean failed = messageContext.getProperty(IBPELMessageContext.BPELMessageContextProperty.ERROR_MESSAGE) != null;
		resume(executorContext, waiting, failed ? IActivityInstructionContext.ExecutionEntryState.S_SEND_FAILED
				: IActivityInstructionContext.ExecutionEntryState.S_SEND_COMPLETE);
	}

	/**
	 * Takes the first kept message that the endpoint accepts and that correlates in the scope,
	 * initiates the endpoint's correlation sets from it and keeps the requester's callback on the
	 * instance; null when no message matches.
	 */
	@Override
	public IBPELMessage searchMatchForReceive(IBPELMessageEndpoint endpoint, IScopeContext context)
			throws BPELMessagingException {
		IReceivedMessageBuffer buffer = ContextCache.getInstance().getExecutorContext().getReceivedMessageBuffer();
		synchronized (lock) {
			Collection<IBPELInboundMessageContext> matching = buffer.getMessages(endpoint, context);
			if (matching == null || matching.isEmpty()) {
				return null;
			}
			IBPELInboundMessageContext messageContext = matching.iterator().next();
			buffer.remove(messageContext);
			// Initiating correlations take their values from the message taken.
			CorrelationEvaluator.correlate(endpoint, messageContext, context, true);
			registerCallback(endpoint, messageContext, context);
			return messageContext.getMessage();
		}
	}

	/**
	 * Wakes the first waiting receive or pick that correlates with the message; the message is left
	 * in the received message buffer for it.
	 */
	private boolean deliverToWaitingActivity(IBpelExecutorContext executorContext,
			Collection<IBPELPartnerLink> partnerLinks, IBPELInboundMessageContext messageContext) {
		IWaitForMessageBuffer waitBuffer = executorContext.getWaitForMessageBuffer();
		Collection<IActivityInstructionContext> waiting = waitBuffer.getActivities(partnerLinks, messageContext);
		if (waiting.isEmpty()) {
			return false;
		}
		IActivityInstructionContext waitContext = waiting.iterator().next();
		waitBuffer.removeActivity(waitContext);
		IReceivedMessageBuffer received = executorContext.getReceivedMessageBuffer();
		received.add(received.generateGroupKey(messageContext), messageContext);
		resume(executorContext, waitContext, IActivityInstructionContext.ExecutionEntryState.S_MESSAGE_RECEIVED);
		return true;
	}

	/**
	 * Runs the onMessage event handler of the innermost running scope whose correlations the message
	 * meets, in a new activity context of that scope.
	 */
	private boolean deliverToEventHandler(IBpelExecutorContext executorContext,
			Collection<IBPELPartnerLink> partnerLinks, IBPELInboundMessageContext messageContext) {
		IBPELMessagingEventHandlerBuffer eventBuffer = executorContext.getEventBuffer();
		for (String key : eventBuffer.generateGroupKeyList(messageContext, partnerLinks)) {
			Stack<EventHandlerContext> handlers = eventBuffer.get(key);
			for (int i = handlers == null ? -1 : handlers.size() - 1; i >= 0; i--) {
				EventHandlerContext handler = handlers.get(i);
				IScopeContext scope = handler.getScopeContext();
				if (!CorrelationEvaluator.correlate(handler.getOnMessage(), messageContext, scope, false)) {
					continue;
				}
				CorrelationEvaluator.correlate(handler.getOnMessage(), messageContext, scope, true);
				IBPELVariableImpl variable = messageContext.getMessage().getMessageVariable();
				String variableName = handler.getOnMessage().getVariable();
				if (variableName != null && variable != null) {
					if (variable.getDefinition() == null) {
						variable.setDefinition(BpelDomUtil.getVariableDef(handler.getOnMessage(), variableName));
					}
					scope.setVariable(variableName, variable);
				}
				registerCallback(handler.getOnMessage(), messageContext, scope);

				IActivityInstructionContext handlerContext = new ActivityInstructionContext();
				handlerContext.setScopeContext(scope);
				handlerContext.setNextActivity(handler.getActivityToExecute());
				ContextCache.getInstance().addActivityInstructionContext(handlerContext);
				resume(executorContext, handlerContext, IActivityInstructionContext.ExecutionEntryState.S_NORMAL);
				return true;
			}
		}
		return false;
	}

	/**
	 * Tells whether a createInstance receive or pick of the process accepts the message.
	 */
	private boolean isStartMessage(IProcessContext processContext, Collection<IBPELPartnerLink> partnerLinks,
			IBPELInboundMessageContext messageContext) {
		for (IBPELActivity startable : processContext.getStartableActivities()) {
			List<IBPELMessageEndpoint> endpoints = new ArrayList<IBPELMessageEndpoint>();
			if (startable instanceof IBPELReceive) {
				endpoints.add((IBPELReceive) startable);
			} else if (startable instanceof IBPELPick) {
				endpoints.addAll(((IBPELPick) startable).getOnMessage());
			}
			for (IBPELMessageEndpoint endpoint : endpoints) {
				if (messageContext.getOperation().equals(endpoint.getOperation())
						&& (endpoint.getPortType() == null || endpoint.getPortType().equals(messageContext.getPortType()))) {
					for (IBPELPartnerLink partnerLink : partnerLinks) {
						if (partnerLink.getName().equals(endpoint.getPartnerLink())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Creates a process instance for the message, keeps the message for its createInstance activity,
	 * fires the process START event and runs the process activity.
	 */
	private void startInstance(IBpelExecutorContext executorContext, IProcessContext processContext,
			IBPELInboundMessageContext messageContext) throws BPELMessagingException {
		IExecutableActivity processActivity = executorContext.getExecutableActivity(processContext.getProcessName());
		if (processActivity == null) {
			throw new BPELMessagingException("Process '" + processContext.getProcessName() + "' is not registered for execution");
		}
		DefaultProcessInstanceContext instance = new DefaultProcessInstanceContext(processContext.getDefinition());
		instance.setProcessContext(processContext);

		IReceivedMessageBuffer received = executorContext.getReceivedMessageBuffer();
		received.add(received.generateGroupKey(messageContext), messageContext);

		IActivityInstructionContext instanceContext = new ActivityInstructionContext();
		instanceContext.setScopeContext(instance);
		instanceContext.setNextActivity(processActivity);
		ContextCache.getInstance().addActivityInstructionContext(instanceContext);
		logger.log(300, "New instance " + instance.getContextId() + " of process '" + processContext.getProcessName() + "'");

		// Fired before the first step, so listeners see the start before any activity event.
		IProcessActivityExecutionEvent startEvent = new ProcessActvityExecutionEvent(processActivity.getDefinition(),
				instanceContext);
		startEvent.setEventType(IActivityExecutionEvent.EventType.START);
		ContextCache.getInstance().fireRuntimeEvent(startEvent);

		resume(executorContext, instanceContext, IActivityInstructionContext.ExecutionEntryState.S_NORMAL);
	}

	/**
	 * Submits the context's next activity to the activity executor with the given entry state.
	 */
	private void resume(IBpelExecutorContext executorContext, IActivityInstructionContext context,
			IActivityInstructionContext.ExecutionEntryState entryState) {
		IInstruction instruction = InstructionFactory.getInstance().createActivityInstruction(null, context);
		if (instruction == null) {
			logger.log(1000, "Activity context " + context.getContextId() + " has no activity to resume");
			return;
		}
		context.setExecutionEntryState(entryState);
		executorContext.getActivityExecutor().submit(instruction, context, context);
	}

	/**
	 * Keeps the requester's callback on the instance, so that the reply to this request finds it.
	 */
	private void registerCallback(IBPELMessageEndpoint endpoint, IBPELInboundMessageContext messageContext,
			IScopeContext scope) {
		IBPELCallbackHandler callback = (IBPELCallbackHandler) messageContext
				.getProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_BPEL_CALLBACK_HANDLER);
		if (callback != null) {
			scope.addCallbackHandler(endpoint.getPartnerLink(), endpoint.getPortType(), endpoint.getOperation(), callback);
		}
	}

	/**
	 * The process's partner links whose myRole has the given port type.
	 */
	private Collection<IBPELPartnerLink> getMyRolePartnerLinks(IProcessContext processContext, QName portType) {
		Collection<IBPELPartnerLink> result = new ArrayList<IBPELPartnerLink>();
		if (processContext.getDefinition().getPartnerLinks() == null) {
			return result;
		}
		for (IBPELPartnerLink partnerLink : processContext.getDefinition().getPartnerLinks().getPartnerLink()) {
			if (partnerLink.getMyRole() != null && portType.equals(
					processContext.getWSDLCache().getPortType(partnerLink.getPartnerLinkType(), partnerLink.getMyRole()))) {
				result.add(partnerLink);
			}
		}
		return result;
	}

	/**
	 * The message endpoints a waiting receive or pick listens on.
	 */
	private List<IBPELMessageEndpoint> getEndpoints(IExecutableActivity activity) {
		List<IBPELMessageEndpoint> endpoints = new ArrayList<IBPELMessageEndpoint>();
		if (activity instanceof ReceiveActivity) {
			endpoints.add((IBPELMessageEndpoint) activity.getDefinition());
		} else if (activity instanceof PickActivity) {
			for (PickActivity.OnMessageWrapper onMessage : ((PickActivity) activity).getOnMessages()) {
				endpoints.add(onMessage.message);
			}
		}
		return endpoints;
	}
}
