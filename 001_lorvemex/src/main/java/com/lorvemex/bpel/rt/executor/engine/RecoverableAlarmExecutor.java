/*
 * Schedules instructions on a delay pool and keeps each pending alarm in a buffer keyed by runtime
 * context id, so pending alarms can be saved on stop and rescheduled on start. The firing wrapper
 * and cancel remove entries. stop waits for running tasks, drops alarms whose backup is disabled
 * and stores the buffer on the executor context in ContextCache before shutting the pool down.
 * start reads that buffer back and resubmits each alarm with the time left until its future date.
 */
package com.lorvemex.bpel.rt.executor.engine;

import com.lorvemex.bpel.rt.buffer.IStorableAlarmInstructionBuffer;
import com.lorvemex.bpel.rt.buffer.StorableAlarmInstructionBuffer;
import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.java.activity.IAlarmInstruction;
import com.lorvemex.core.executor.DefaultScheduleExecutor;
import com.lorvemex.core.executor.IExecutionState;
import com.lorvemex.core.executor.ILifecycleSupport;
import com.lorvemex.core.executor.IScheduledStatefulInstruction;
import com.lorvemex.core.executor.context.IRuntimeContext;
import com.lorvemex.core.utilities.Logger;

import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class RecoverableAlarmExecutor 
extends 
DefaultScheduleExecutor
implements 
ILifecycleSupport 
{

	private IStorableAlarmInstructionBuffer alarmInstructionBuffer =  new StorableAlarmInstructionBuffer();
	private static Logger logger = Logger.getLogger(RecoverableAlarmExecutor.class.getName());

	public RecoverableAlarmExecutor(int poolSize) {
		super(poolSize);
	}



	protected class CallableAlarmInstructionWrapper 
	extends CallableInstructionWrapper {

		public CallableAlarmInstructionWrapper(InstructionSubmission instructionSubmission) {


			super(instructionSubmission);
		}

		@Override
		public Object call() throws Exception {
			IAlarmInstruction instruction = (IAlarmInstruction) this.instruction.instruction;


			System.out.println("alarm fired!"+instruction);

			// The entry is removed before the base call runs the instruction, so a fired alarm is
			// no longer in the buffer and stop will not save it.
			alarmInstructionBuffer.remove(instruction.getRuntimeContextId());

			return super.call();
		}


	}

	public void schedule(IScheduledStatefulInstruction instruction, IRuntimeContext runtimeContext, IExecutionState executionState)
	{
		DefaultScheduleExecutor.InstructionSubmission instructionSubmission =
			new DefaultScheduleExecutor.InstructionSubmission(this, instruction, runtimeContext, executionState);

		// Negative delays are clamped to zero, so a delay of -500 becomes 0 and the alarm fires at
		// once.
		long delay = instruction.getDelay() > 0 ? instruction.getDelay() : 0;
		
		Future<?> future =
			internalExecutor.schedule(
					new CallableAlarmInstructionWrapper(instructionSubmission),
					delay,
					TimeUnit.MILLISECONDS
			);
		
		ScheduledStatefulInstructionWrapper instructionWrapper = new ScheduledStatefulInstructionWrapper(instruction);
		instructionWrapper.setFuture(future);
		// Only alarm instructions get a buffer entry, since their runtime context id is the key;
		// any other scheduled instruction still runs but cannot be found by cancel or saved by
		// stop.
		if (instruction instanceof IAlarmInstruction) 
			alarmInstructionBuffer.put(((IAlarmInstruction) instruction).getRuntimeContextId(), instructionWrapper);
	} 
	
	public void stop()
	{
		// Running alarms finish and remove their own entries before the buffer is filtered.
		hasThreadPoolExecutorDoneInternalsPendings();

		//backing up data
		String contextId ;
		//double check all elements in map and only keep the elements with backupEnable=true ie recoverablke instruction
		for (Iterator<String> iterator = alarmInstructionBuffer.keySet().iterator(); iterator.hasNext();) {
			contextId = (String) iterator.next();		
			ScheduledStatefulInstructionWrapper statefulInstructionWrapper = alarmInstructionBuffer.get(contextId);
			// Entries that are not alarms are kept; alarms survive only with backup enabled, and
			// the rest are removed through the iterator rather than the buffer.
			if (statefulInstructionWrapper.getScheduledStatefulInstruction() instanceof IAlarmInstruction){
				boolean enable = ((IAlarmInstruction)statefulInstructionWrapper.getScheduledStatefulInstruction()).isBackupEnable();
				if (!enable) {
					iterator.remove();
				}
			}	

		}					
		// The filtered buffer is stored on the executor context so that a later start can find it
		// there.
		ContextCache.getInstance().getExecutorContext().setAlarmInstructionBuffer((IStorableAlarmInstructionBuffer) alarmInstructionBuffer);
		
		// shutdownNow drops alarms that are still waiting; only the buffer stored above keeps
		// them, until the lifecycle's backup of the executor context writes it.
		internalExecutor.shutdownNow();
			
	}
	
	/**
	 * On startup it will check for incomplete scheduled alarms in the buffer and re-execute them
	 */
	public void start()
	{
		fillIncompletedSchedulableAlarmEvents();
	}
	
	protected void fillIncompletedSchedulableAlarmEvents()
	{
		if (ContextCache.getInstance().getExecutorContext().getAlarmInstructionBuffer() == null)
			return;
		//retrieve alarmInstructionBuffer from the storage and re-execute them 
		
		ScheduledStatefulInstructionWrapper instructionWrapper ;
		for (Iterator<String> iterator = ContextCache.getInstance().getExecutorContext().getAlarmInstructionBuffer().keySet().iterator(); iterator.hasNext();) {
			String contextId = (String) iterator.next();			
			instructionWrapper  = ContextCache.getInstance().getExecutorContext().getAlarmInstructionBuffer().get(contextId);

			//calculate the time left for alarm
			IAlarmInstruction alarmInstruction = (IAlarmInstruction)instructionWrapper.getScheduledStatefulInstruction();
			// The remaining delay is the future date minus now, floored at zero: an alarm due at
			// 10,000 ms and read at 7,000 ms gets 3,000, and one already past gets 0.
			long timeLeftToTriggerAlarm = alarmInstruction.getFutureDate().getTime() - System.currentTimeMillis();
			if (timeLeftToTriggerAlarm < 0)
				timeLeftToTriggerAlarm = 0;
			
			alarmInstruction.setDelay(timeLeftToTriggerAlarm);
			
			IActivityInstructionContext aic= ContextCache.getInstance().getActivityInstructionContext(contextId);
			// The cached activity instruction context serves as both runtime context and execution
			// state, and the resubmission goes through the base class submit rather than this
			// class's schedule.
			super.submit(alarmInstruction, aic, aic);
		}
	}// end of fillIncompletedSchedulableAlarmEvents


	public void hasThreadPoolExecutorDoneInternalsPendings(){
		// Polls every 100 ms until the pool reports no active threads; an interrupt is only logged
		// and the wait continues.
		while (internalExecutor.getActiveCount() != 0){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				logger.log(1000, RestartableExecutorEngine.class.getSimpleName()+":"+e.getMessage());
			}
		}
	}// end of hasThreadPoolExecutorDoneInternalsPendings
	
	public void cancel(IScheduledStatefulInstruction instruction, IRuntimeContext runtimeContext, IExecutionState executionState) 
	{	
		if (alarmInstructionBuffer == null)
			return;
		
		if (runtimeContext instanceof IActivityInstructionContext) {
			// Only an activity instruction context carries the id used as the buffer key; other
			// contexts, or an id with no entry, leave everything unchanged.
			ScheduledStatefulInstructionWrapper instructionWrapper = alarmInstructionBuffer.get(((IActivityInstructionContext)runtimeContext).getContextId());
			if(instructionWrapper==null){ return; }
			// The stored future is removed from the pool's queue if it is still waiting there, and
			// then its buffer entry is dropped.
			internalExecutor.remove((Runnable)instructionWrapper.getFuture());
			alarmInstructionBuffer.remove(((IActivityInstructionContext)runtimeContext).getContextId());
		}

	}//end of cancel

}//end of RecoverableAlarmExecutor
