/*
 * Keeps the engine-wide runtime state for BPEL execution: validated process definitions and the
 * instructions translated from them, the mapping between processes and their services, the current
 * context id per process name, and the executors, mediator and buffers that the instructions
 * share. Registration validates a definition, translates it through OMToRTTranslator and indexes
 * both results under the process name, which getExecutableActivity and getProcessDefinition then
 * read. When stored through JAXB, only the current-version ids, the service mapping and the
 * annotated buffers are written. Definitions, instructions, executors and the mediator are marked
 * transient for XML, so they must be registered or set again after loading.
 */
package com.lorvemex.bpel.rt.context;

import com.lorvemex.bpel.rt.buffer.HumanTaskBuffer;
import com.lorvemex.bpel.rt.buffer.IBPELMessagingEventHandlerBuffer;
import com.lorvemex.bpel.rt.buffer.IHumanTaskBuffer;
import com.lorvemex.bpel.rt.buffer.IKeyedBuffer;
import com.lorvemex.bpel.rt.buffer.IReceivedMessageBuffer;
import com.lorvemex.bpel.rt.buffer.IStorableAlarmInstructionBuffer;
import com.lorvemex.bpel.rt.buffer.IWaitForMessageBuffer;
import com.lorvemex.bpel.rt.buffer.LazyLoadingActivityInstructionContextBuffer;
import com.lorvemex.bpel.rt.buffer.StorableAlarmInstructionBuffer;
import com.lorvemex.bpel.rt.buffer.WaitForMessageBuffer;
import com.lorvemex.bpel.rt.fault.BPELValidationException;
import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.bpel.rt.java.translator.OMToRTTranslator;
import com.lorvemex.bpel.rt.jaxb.XMLQNamesList;
import com.lorvemex.bpel.rt.messaging.IMessagingMediator;
import com.lorvemex.bpel.rt.validator.ExecutableProcessValidator;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.executor.IExecutor;
import com.lorvemex.core.executor.IScheduledExecutor;
import com.lorvemex.core.jaxb.XMLMap;
import com.lorvemex.core.utilities.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Storable context holding the registered process definitions, their executable
 * instructions and the buffers and executors used by the BPEL instructions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = BpelExecutorContext.ENTITY_NAME)
@XmlRootElement(name = BpelExecutorContext.ENTITY_NAME)
public class BpelExecutorContext extends StorableContext implements IBpelExecutorContext
{
	/**
	 * Used as both the XML type name and the root element name, so stored documents depend on this
	 * value.
	 */
	public static final String ENTITY_NAME = "BpelExecutorContext";

	/**
	 * Context id of the current version of each process.
	 * 
	 * Key: Process name
	 */
	@XmlElement(name = "currentVersionProcessContexts", type = XMLMap.class)
	private Map<String, String> currentVersionProcessContexts = new HashMap<String, String>();

	/**
	 * Process name to its service names
	 */
	@XmlTransient
	private Map<String, Collection<QName>> processToServiceMap = new HashMap<String, Collection<QName>>();

	/**
	 * Service name to process name. Reverse of the process to service map.
	 */
	@XmlTransient
	private Map<QName, String> processToServiceReverseMap = new HashMap<QName, String>();

	/**
	 * Process definition index, keyed by process name.
	 */
	@XmlTransient
	private Map<String, IBPELProcess> executableProcesses = new HashMap<String, IBPELProcess>();

	/**
	 * Activity instruction contexts waiting for a message to be sent.
	 */
	@XmlElement(type = LazyLoadingActivityInstructionContextBuffer.class)
	private IKeyedBuffer<String, IActivityInstructionContext> waitForSendActivityBuffer;

	/**
	 * Process name to the executable instruction translated from its definition.
	 */
	@XmlTransient
	private Map<String, IExecutableActivity> defToInstruction = new HashMap<String, IExecutableActivity>();

	/**
	 * Executor running the BPEL activity instructions.
	 */
	@XmlTransient
	private IExecutor bpelActivityExecutor;

	/**
	 * Scheduled executor running the timer based BPEL instructions.
	 */
	@XmlTransient
	private IScheduledExecutor alarmSchedulableExecutor = null;

	/**
	 * Reference to the messaging mediator.
	 */
	@XmlTransient
	private IMessagingMediator messagingMediator;
	
	/**
	 * Buffer of received messages
	 */
	@XmlTransient
	private IReceivedMessageBuffer receivedMessageBuffer;
	
	/** Buffer of event handlers waiting for a message */
	@XmlTransient
	private IBPELMessagingEventHandlerBuffer eventBuffer;
	
	/**
	 * Reference to the servlet context in which the process is running
	 */
	private transient ServletContext servletContext;
	
	/**
	 * Buffer of instructions waiting for a message
	 */
	@XmlElement(type = com.lorvemex.bpel.rt.buffer.WaitForMessageBuffer.class)
	private IWaitForMessageBuffer waitForMessageBuffer;
	
	/**
	 * Stores human tasks
	 */
	@XmlElement(type = HumanTaskBuffer.class)
	private IHumanTaskBuffer humanTaskBuffer;

	/**
	 * Storage buffer for running alarms.
	 */
	@XmlElement(type = StorableAlarmInstructionBuffer.class)
	private IStorableAlarmInstructionBuffer alarmInstructionBuffer;

	@Override
	public void addCurrentVersionProcessContext(IProcessContext processContext)
	{
		// Null input is ignored; otherwise the id replaces any earlier current version of the same
		// process name.
		if (processContext != null)
			this.currentVersionProcessContexts.put(processContext.getProcessName(), processContext.getContextId());
	}

	@Override
	public void removeCurrentVersionProcessContext(IProcessContext processContext)
	{
		// Removal is by process name only, so passing any context of that process clears the
		// entry, even one whose id is not the current one.
		if (processContext != null)
			this.currentVersionProcessContexts.remove(processContext.getProcessName());
	}

	@Override
	public IProcessContext getCurrentVersionProcessContext(String processName)
	{
		String contextId = this.currentVersionProcessContexts.get(processName);
		// An absent or empty id yields null without touching the cache; a present id is resolved
		// through the ContextCache singleton.
		if (StringUtils.notEmpty(contextId))
			return ContextCache.getInstance().getProcessContext(this.currentVersionProcessContexts.get(processName));

		return null;
	}

	@Override
	public void addServiceMapping(String processName, QName serviceName)
	{
		Collection<QName> serviceNames = this.processToServiceMap.get(processName);
		
		// Lazily creates the list on the first service of a process. The list allows duplicates,
		// so adding the same pair twice stores the service twice in the forward list while the
		// reverse map keeps one entry.
		if (serviceNames == null)
		{
			serviceNames = new ArrayList<QName>();
			this.processToServiceMap.put(processName, serviceNames);
		}

		serviceNames.add(serviceName);

		// And its reverse
		this.processToServiceReverseMap.put(serviceName, processName);
	}

	@Override
	public String getProcessName(QName serviceName)
	{
		// Returns null for a service that was never mapped.
		return this.processToServiceReverseMap.get(serviceName);
	}

	@Override
	public void registerExecutableProcess(IBPELProcess processDefinition) throws BPELValidationException
	{
		ExecutableProcessValidator validator = new ExecutableProcessValidator();
		
		// When validate returns false nothing is registered and no map changes; this method adds
		// no exception of its own.
		if (validator.validate(processDefinition, null) == true)
		{
			// Translation runs before either map is written, so if it throws neither map gains an
			// entry and both stay keyed by the same names. Registering a name again replaces both
			// the definition and its instruction.
			IExecutableActivity processInstruction = this.translateToInstruction(processDefinition);

			this.executableProcesses.put(processDefinition.getName(), processDefinition);
			this.defToInstruction.put(processDefinition.getName(), processInstruction);
		}
	}

	@Override
	public void unRegisterExecutableProcess(IBPELProcess processDefinition) throws BPELValidationException
	{
		ExecutableProcessValidator validator = new ExecutableProcessValidator();
		// Removal is gated by the same validation, so a definition that does not validate stays
		// registered. Removal itself uses only the name, so any valid definition with that name
		// removes the stored one and its instruction.
		if (validator.validate(processDefinition, null) == true)
		{
			this.executableProcesses.remove(processDefinition.getName());
			this.defToInstruction.remove(processDefinition.getName());
		}
	}

	@Override
	public IExecutableActivity getExecutableActivity(String processName)
	{
		// Returns null for a name never registered or already removed.
		return this.defToInstruction.get(processName);
	}

	@Override
	public IBPELProcess getProcessDefinition(String processName, String processVersion)
	{
		// Definitions are indexed by name alone, so one definition per process name is held here.
		return this.executableProcesses.get(processName);
	}

	@Override
	public IExecutor getActivityExecutor()
	{
		return this.bpelActivityExecutor;
	}

	@Override
	public void setActvityExecutor(IExecutor bpelActivityExecutor)
	{
		// The argument is stored in every case, null included, replacing any earlier executor.
		if (this.bpelActivityExecutor == null && bpelActivityExecutor != null)
			this.bpelActivityExecutor = bpelActivityExecutor;
		else
			this.bpelActivityExecutor = bpelActivityExecutor;
	}

	@Override
	public IScheduledExecutor getAlarmExecutor()
	{
		return this.alarmSchedulableExecutor;
	}

	@Override
	public void setAlarmExecutor(IScheduledExecutor alarmSchedulableExecutor)
	{
		// The argument is stored in every case, null included, replacing any earlier alarm
		// executor.
		if (this.alarmSchedulableExecutor == null && alarmSchedulableExecutor != null)
			this.alarmSchedulableExecutor = alarmSchedulableExecutor;
		else
			this.alarmSchedulableExecutor = alarmSchedulableExecutor;
	}

	@Override
	public IMessagingMediator getMessagingMediator()
	{
		return this.messagingMediator;
	}
	
	@Override
	public void setMessagingMediator(IMessagingMediator mediator)
	{
		this.messagingMediator = mediator;
	}

	@Override
	public IKeyedBuffer<String, IActivityInstructionContext> getWaitForSendActivityBuffer()
	{
		return this.waitForSendActivityBuffer;
	}

	@Override
	public void setWaitForSendActivityBuffer(IKeyedBuffer<String, IActivityInstructionContext> buffer)
	{
		this.waitForSendActivityBuffer = buffer;
	}

	@Override
	public IReceivedMessageBuffer getReceivedMessageBuffer()
	{
		return this.receivedMessageBuffer;
	}

	@Override
	public void setReceivedMessageBuffer(IReceivedMessageBuffer receivedMessageBuffer)
	{
		this.receivedMessageBuffer = receivedMessageBuffer;
	}

	@Override
	public IWaitForMessageBuffer getWaitForMessageBuffer()
	{
		return this.waitForMessageBuffer;
	}
	
	@Override
	public void setWaitForMessageBuffer(IWaitForMessageBuffer waitForMessageBuffer)
	{
		this.waitForMessageBuffer = waitForMessageBuffer;
	}
	
	@Override
	public IHumanTaskBuffer getHumanTaskBuffer()
	{
		return this.humanTaskBuffer;
	}
	
	@Override
	public void setHumanTaskBuffer(IHumanTaskBuffer humanTaskBuffer)
	{
		this.humanTaskBuffer = humanTaskBuffer;
	}

	@Override
	public IStorableAlarmInstructionBuffer getAlarmInstructionBuffer()
	{
		return this.alarmInstructionBuffer;
	}

	@Override
	public void setAlarmInstructionBuffer(IStorableAlarmInstructionBuffer alarmInstructionBuffer)
	{
		this.alarmInstructionBuffer = alarmInstructionBuffer;
		// Reports the change through the inherited notifyNonTransientUpdate, as the alarm buffer
		// is a field persisted with this context.
		this.notifyNonTransientUpdate();
	}

	@Override
	public IBPELMessagingEventHandlerBuffer getEventBuffer()
	{
		return this.eventBuffer;
	}

	@Override
	public void setEventBuffer(IBPELMessagingEventHandlerBuffer eventBuffer)
	{
		this.eventBuffer = eventBuffer;
	}

	@Override
	public ServletContext getServletContext()
	{
		return this.servletContext;
	}

	@Override
	public void setServletContext(ServletContext servletContext)
	{
		this.servletContext = servletContext;
	}

	/**************************************************************************************************************
	 * Internal Helpers
	 *************************************************************************************************************/

	/**
	 * Translates the process definition into its executable instruction.
	 * 
	 * @param processDefinition
	 *            the process to translate.
	 * @return the generated executable activity.
	 */
	private IExecutableActivity translateToInstruction(IBPELProcess processDefinition)
	{
		OMToRTTranslator translator = new OMToRTTranslator();

		return translator.translate(processDefinition, null);
	}

	/**************************************************************************************************************
	 * XML adaption
	 *************************************************************************************************************/

	/**
	 * JAXB getter converting the process to service map into its XML form.
	 * 
	 * @return the generated Map.
	 */
	@XmlElement(name = "processToServiceMap", type = XMLMap.class)
	private XMLMap<XMLQNamesList> getProcessToServiceMap()
	{
		// Builds a fresh XML map from the live map on every marshal, copying each process's
		// service names into an XMLQNamesList so JAXB can write the QNames grouped under the
		// process name; for example {P1: [S1, S2]} becomes one entry P1 holding a two-name list.
		XMLMap<XMLQNamesList> xmlMap = new XMLMap<XMLQNamesList>();

		for (String key : this.processToServiceMap.keySet())
		{
			XMLQNamesList qnamesWrapper = new XMLQNamesList();
			Collection<QName> qNameCollection = this.processToServiceMap.get(key);

			for (QName name : qNameCollection)
			{
				qnamesWrapper.getQNamesList().add(name);
			}

			xmlMap.put(key, qnamesWrapper);
		}

		return xmlMap;
	}

	/**
	 * JAXB setter rebuilding the process to service map and its reverse from the XML form.
	 * 
	 * @param map
	 *            the XML form of the process to service map.
	 */
	private void setProcessToServiceMap(XMLMap<XMLQNamesList> map)
	{
		// Clears the forward map so the XML content replaces, rather than adds to, what was held
		// before.
		this.processToServiceMap.clear();

		// Keys here are process names, as written by getProcessToServiceMap, even though the loop
		// variable is called serviceName.
		for (String serviceName : map.keySet())
		{
			XMLQNamesList wrapperMap = map.get(serviceName);
			List<QName> qNamesLst = wrapperMap.getQNamesList();

			// The list from the XML wrapper is stored as is, so later addServiceMapping calls for
			// this process append to that same list.
			this.processToServiceMap.put(serviceName, qNamesLst);

			for (QName qName : qNamesLst)
			{
				// Rebuilds the reverse lookup from the stored lists; when one service appears
				// under two processes, the process read last wins.
				this.processToServiceReverseMap.put(qName, serviceName);
			}
		}
	}
}
