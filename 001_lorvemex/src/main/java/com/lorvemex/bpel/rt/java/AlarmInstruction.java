/*
 * Records a pending alarm so that an alarm executor can fire it later, in a form that can be
 * stored as XML. AlarmHandlerActivity fills it through the setters with the delay (which also
 * fixes the absolute future date), the process name and version, the signature of the activity to
 * restart and the scope context id. The activity context is held only transiently and is found
 * again in ContextCache by its stored id. When the alarm runs, execute takes the waiting activity
 * out of the wait-for buffer and resubmits that activity to the activity executor with the
 * alarm-fired entry state. isBackupEnable reads the backup setting from the process descriptor.
 */
package com.lorvemex.bpel.rt.java;

import com.lorvemex.bpel.rt.InstructionFactory;
import com.lorvemex.bpel.rt.buffer.IWaitForMessageBuffer;
import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.context.IBpelExecutorContext;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.context.StorableContext;
import com.lorvemex.bpel.rt.java.activity.BaseScopeActivity;
import com.lorvemex.bpel.rt.java.activity.IAlarmInstruction;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.core.executor.ExecutionResult;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.IExecutionState;
import com.lorvemex.core.executor.IInstruction;
import com.lorvemex.core.executor.context.IRuntimeContext;
import com.lorvemex.core.executor.exception.ExecutorRuntimeException;
import com.lorvemex.core.executor.exception.InvalidRuntimeContext;
import com.lorvemex.core.utilities.Logger;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Stores what is needed to fire an alarm handler: the process, the
 * alarm handler definition, the delay and the context id of the
 * activity that should be woken up when the alarm has been fired.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "alarmInstruction", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "alarmInstruction")
public class AlarmInstruction extends StorableContext implements IAlarmInstruction {
    private static Logger logger = Logger.getLogger(AlarmInstruction.class.getName());
    
    public static final String ENTITY_NAME = "alarmInstruction";

    //Process name and version to extract alarm handler definitions
    @XmlElement
    private String processName;

    @XmlElement
    private String processVersion;

    //Alarm handler definition
    @XmlElement
    private String defintionSignature;

    /**
     * Not written to XML. setRuntimeContext fills it directly, and after reloading
     * getRuntimeContext fills it lazily from runtimeContextId.
     */
    @XmlTransient
    private IRuntimeContext currentRuntimeContext = null;

    /**
     * Only stored and returned here; execute checks the scope state through the runtime context
     * rather than through this id.
     */
    @XmlElement
    private String scopeContextId;

	/**
	 * Milliseconds, because setDelay adds it to System.currentTimeMillis.
	 */
	@XmlElement
	private long delay = 0;

    //Context id of activity instruction, which should be scheduled when alaram has
    //been fired
    @XmlElement
    private String runtimeContextId;

    /**
     * Absolute firing time, written only by setDelay: a delay of 5000 set at time T gives T + 5000
     * ms. Calling setDelay again recomputes it from the new current time.
     */
    @XmlElement
    private Date futureDate;
    
    /**
     * Removes the given activity context from the executor context's wait-for message buffer.
     * execute calls this first, so the activity stops waiting even when the alarm handler itself
     * is then skipped.
     */
    public void removePickActivityFromWaitForBuffer(IActivityInstructionContext activityContext) {
        IWaitForMessageBuffer waitForMessageBuffer = ContextCache.getInstance()
                .getExecutorContext().getWaitForMessageBuffer();

        waitForMessageBuffer.removeActivity(activityContext);
    }

    /**
     * Removes the waiting activity from the wait-for buffer and submits
     * the alarm handler activity to the activity executor.
     */
    @Override
    public IExecutionResult execute(IRuntimeContext runtimeContext, IExecutionState executionState)
            throws ExecutorRuntimeException {
        removePickActivityFromWaitForBuffer((IActivityInstructionContext) runtimeContext);

        IExecutableActivity executableActivity = BpelDomUtil
                .getExcecutableActivityBySignature(getDefintionSignature(), getProcessName());
        // The onAlarm handler of a scope (or process) that no longer runs is not started.
        if (executableActivity instanceof BaseScopeActivity && ((IActivityInstructionContext) runtimeContext)
                .getScopeContext().getState() != IScopeContext.ScopeState.EXECUTING) {
            // Returns success although nothing is submitted; the waiting activity has already been
            // removed from the buffer above.
            return new ExecutionResult(ExecutionResult.EXECUTION_SUCCESS);
        }
        IBpelExecutorContext exeContext = ContextCache.getInstance().getExecutorContext();
        // The instruction is built from the activity found by signature together with the same
        // context, so the restarted activity shares the waiting activity's context.
        IInstruction statefulInstruction = InstructionFactory.getInstance().createActivityInstruction(executableActivity,
                (IActivityInstructionContext) runtimeContext);
        ((IActivityInstructionContext) runtimeContext)
                .setExecutionEntryState(IActivityInstructionContext.ExecutionEntryState.S_ALARM_FIRED);
        // The entry state is set on the context before submitting, so it is already in place when
        // the executor picks the instruction up.
        exeContext.getActivityExecutor().submit(statefulInstruction, runtimeContext, executionState);

        return new ExecutionResult(ExecutionResult.EXECUTION_SUCCESS);
    }

    @Override
    public IRuntimeContext getRuntimeContext() {
        // Resolves the context from ContextCache once and caches it; returns null when no id was
        // ever set.
        if (currentRuntimeContext == null && runtimeContextId != null) {
            currentRuntimeContext = ContextCache.getInstance().getActivityInstructionContext(runtimeContextId);
        }
        return currentRuntimeContext;
    }

    @Override
    public void setRuntimeContext(IRuntimeContext runtimeContext) throws InvalidRuntimeContext {
        // Accepts only an IActivityInstructionContext, because any other context type fails the
        // cast. The id is stored so that the context can be found again after reloading.
        this.runtimeContextId = ((IActivityInstructionContext) runtimeContext).getContextId();
        this.currentRuntimeContext = (IActivityInstructionContext) runtimeContext;
    }

    public String getDefintionSignature() {
        return this.defintionSignature;
    }

    @Override
    public void setDefintionSignature(String defintionSignature) {
        this.defintionSignature = defintionSignature;
    }

    public String getProcessName() {
        return this.processName;
    }

    @Override
    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getProcessVersion() {
        return this.processVersion;
    }

    @Override
    public void setProcessVersion(String processVersion) {
        this.processVersion = processVersion;
    }
    
    @Override
    public Date getFutureDate(){
    	return this.futureDate;
    }
    
    @Override
    public String getRuntimeContextId(){
    	return this.runtimeContextId;
    }
    
    @Override
    public long getDelay(){
    	return this.delay;
    }
    @Override
    public void setDelay(long delay){
    	this.delay = delay;
    	this.futureDate=new Date(System.currentTimeMillis()+delay);
	    }
    
    @Override
	public boolean isBackupEnable(){
		IProcessContext processContext;
		boolean enable = false;
		// Backup counts as off when the name or version is missing, when no process context is
		// cached for them, or when reading the descriptor throws (the error is logged).
		if(this.processName!=null && this.processVersion!=null){
			try {
				processContext = ContextCache.getInstance().getProcessContext(this.processName, this.processVersion);

				if(processContext == null){
					return false;
				}

				return processContext.getDescriptor().getBackupConfiguration().getEnabled();
			} catch (Exception e1) {
				logger.log(1000, "Reading process context error", e1);
				return enable;
			}
		}
		
		return enable;
		
	}

	@Override
	public String getScopeContextId() {
		return scopeContextId;
	}

	@Override
	public void setScopeContextId(String scopeContextId) {
		this.scopeContextId = scopeContextId;
	}
}
