/*
 * Holds the runtime state that BPEL process instances share: current-version process contexts
 * found by process name, a map from service QName to process name, registration of executable
 * process definitions, lookup of executable activities by key, the executors, the messaging
 * mediator and the buffers that park activity contexts and messages. The activity exit handler
 * reaches it through the context cache. It submits each next activity instruction to the activity
 * executor, hands contexts that wait for a message to the mediator, and parks contexts awaiting
 * send completion in the wait-for-send buffer.
 */
package com.lorvemex.bpel.rt.context;

import com.lorvemex.bpel.rt.buffer.IBPELMessagingEventHandlerBuffer;
import com.lorvemex.bpel.rt.buffer.IHumanTaskBuffer;
import com.lorvemex.bpel.rt.buffer.IKeyedBuffer;
import com.lorvemex.bpel.rt.buffer.IReceivedMessageBuffer;
import com.lorvemex.bpel.rt.buffer.IStorableAlarmInstructionBuffer;
import com.lorvemex.bpel.rt.buffer.IWaitForMessageBuffer;
import com.lorvemex.bpel.rt.fault.BPELValidationException;
import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.bpel.rt.messaging.IMessagingMediator;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.executor.IExecutor;
import com.lorvemex.core.executor.IScheduledExecutor;
import com.lorvemex.core.executor.context.IExecutorContext;

import javax.servlet.ServletContext;
import javax.xml.namespace.QName;

public interface IBpelExecutorContext extends IExecutorContext, IStorableContext, IXMLSerializable {

	/**
	 * @param processContext
	 */
	void addCurrentVersionProcessContext(IProcessContext processContext);

	/**
	 * @param processContext
	 */
	void removeCurrentVersionProcessContext(IProcessContext processContext);

	/**
	 * @param processName
	 */
	IProcessContext getCurrentVersionProcessContext(String processName);

	/**
	 * @param processName
	 * @param serviceName
	 */
	void addServiceMapping(String processName, QName serviceName);

	/**
	 * @param serviceName
	 * @return Process name.
	 */
	String getProcessName(QName serviceName);
	
	/**
	 * @param processDefinition BPEL Process.
	 * @throws BPELValidationException 
	 */
	void registerExecutableProcess(IBPELProcess processDefinition) throws BPELValidationException;

	/**
	 * @param processDefinition BPEL Process.
	 * @throws BPELValidationException
	 */
	void unRegisterExecutableProcess(IBPELProcess processDefinition) throws BPELValidationException;
	
	/**
	 * @param key
	 */
	IExecutableActivity getExecutableActivity(String key);

	/**
	 * @param processName
	 * @param processNamespace
	 */
	IBPELProcess getProcessDefinition(String processName, String processNamespace);

	/**
	 * The exit handler submits every step it schedules here, along with that step's activity
	 * instruction context. This covers the next activity, fault, rethrow and compensation
	 * hand-offs, and the S_SEND_FAILED re-entry after a reply could not be sent.
	 */
	IExecutor getActivityExecutor();

	/**
	 * @param activityExecutor
	 */
	void setActvityExecutor(IExecutor activityExecutor);

	IScheduledExecutor getAlarmExecutor();

	/**
	 * @param alarmExecutor
	 */
	void setAlarmExecutor(IScheduledExecutor alarmExecutor);

	/**
	 * @param messagingMediator
	 */
	void setMessagingMediator(IMessagingMediator messagingMediator);

	/**
	 * When an activity exits with S_WAIT_FOR_MESSAGE, the exit handler passes its context to this
	 * mediator's processWaitForMessage and schedules nothing itself.
	 */
	IMessagingMediator getMessagingMediator();

	/**
	 * Keys are random UUID strings. Before a reply or invoke is sent, the exit handler puts the
	 * activity context here under a fresh key and stores the same key on the outbound message as
	 * OUTBOUND_WAIT_ACTIVITY_REFERENCE. Both steps happen before send, so the entry already exists
	 * when sending starts.
	 */
	IKeyedBuffer<String, IActivityInstructionContext> getWaitForSendActivityBuffer();

	/**
	 * @param waitForSendActivityBuffer
	 */
	void setWaitForSendActivityBuffer(IKeyedBuffer<String, IActivityInstructionContext> waitForSendActivityBuffer);

	public IReceivedMessageBuffer getReceivedMessageBuffer();

	/**
	 * @param receivedMessageBuffer
	 */
	public void setReceivedMessageBuffer(IReceivedMessageBuffer receivedMessageBuffer);

	public IWaitForMessageBuffer getWaitForMessageBuffer();

	/**
	 * @param waitForMessageBuffer
	 */
	public void setWaitForMessageBuffer(IWaitForMessageBuffer waitForMessageBuffer);

	public IHumanTaskBuffer getHumanTaskBuffer();

	/**
	 * @param humanTaskBuffer
	 */
	public void setHumanTaskBuffer(IHumanTaskBuffer humanTaskBuffer);

	IStorableAlarmInstructionBuffer getAlarmInstructionBuffer();

	/**
	 * @param alarmInstructionBuffer
	 */
	void setAlarmInstructionBuffer(IStorableAlarmInstructionBuffer alarmInstructionBuffer);

	IBPELMessagingEventHandlerBuffer getEventBuffer();

	/**
	 * @param eventBuffer
	 */
	void setEventBuffer(IBPELMessagingEventHandlerBuffer eventBuffer);

	/**
	 * @param servletContext
	 *            Servlet Context.
	 */
	public void setServletContext(ServletContext servletContext);

	/**
	 * @return servletContext
	 */
	public ServletContext getServletContext();
}
