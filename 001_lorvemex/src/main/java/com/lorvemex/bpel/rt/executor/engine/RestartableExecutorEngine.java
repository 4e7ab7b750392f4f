/*
 * Feeds activity instructions to the thread pool through an in-memory queue and a separate
 * consumer thread, so pending work can be saved on stop and restored on start. submit queues
 * instructions that come with an activity instruction context and wakes the consumer; other work
 * goes straight to the base pool, and suspended contexts are only logged. stop ends the consumer,
 * waits for it and for running tasks, and then moves what is left in the queue into the storable
 * wrapper held by ContextCache. start drains that stored list back into the queue before starting
 * the pool and a fresh consumer.
 */
package com.lorvemex.bpel.rt.executor.engine;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IActivityInstructionContext;
import com.lorvemex.bpel.rt.java.IActivityInstruction;
import com.lorvemex.bpel.rt.java.StorableActivityInstructionSubmission;
import com.lorvemex.core.executor.DefaultExecutorEngine;
import com.lorvemex.core.executor.IExecutionState;
import com.lorvemex.core.executor.IInstruction;
import com.lorvemex.core.executor.context.IRuntimeContext;
import com.lorvemex.core.executor.context.IRuntimeLifecycleSupport;
import com.lorvemex.core.utilities.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RestartableExecutorEngine 
extends DefaultExecutorEngine {

	public static final String ENTITY_NAME = "BPELMessageVariableImpl";
	private static final int THREAD_JOIN_TIME          = 20000;
	

	private ConcurrentLinkedQueue<StorableActivityInstructionSubmission>  instructionQueue;
	/**
	 * The consumer reads this flag on each pass; stop clears it and start sets it again.
	 */
	private boolean consumerThreadAlive;
	private Object instructionQueuSync ;
	private ConsumerThread consumerThread ;
	private IStorableInstructionQueueWrapper storableInstructionQueueWrapper;
	
	private static Logger logger=Logger.getLogger(RestartableExecutorEngine.class.getName());
	
	public RestartableExecutorEngine(int corePoolSize, int maximumPoolSize) {
		super(corePoolSize, maximumPoolSize);
		this.instructionQueue = new ConcurrentLinkedQueue<StorableActivityInstructionSubmission>();
		this.consumerThreadAlive = true;
		this.instructionQueuSync = new Object();
		this.consumerThread = null;
		setStorableInstructionQueueWrapper();
		
	}

	private class ConsumerThread
	extends Thread
	{

		public void run()
		{

			while(consumerThreadAlive)
			{
				
				// On an empty queue the consumer waits up to 100 ms on the lock, or less if
				// submit's notifyAll wakes it, and then polls regardless.
				if (instructionQueue.size() <= 0)  {
					try {
						synchronized (instructionQueuSync) {
							instructionQueuSync.wait(100);		// Don't hog the CPU
						}
					} catch (InterruptedException e) {
						// Ignore
					}
				}	
				
				StorableActivityInstructionSubmission instructionSubmission = instructionQueue.poll();

				// Empty polls are skipped; a submission without an instruction is dropped for
				// good.
				if (instructionSubmission == null || instructionSubmission.getActivityInstruction() == null)
				{
					continue;
				}

				CallableInstructionWrapper callableWrapper = new CallableInstructionWrapper(
						
						RestartableExecutorEngine.this,instructionSubmission.getActivityInstruction(), instructionSubmission.getActivityInstructionContext(), instructionSubmission.getActivityInstructionContext()
						);
				
				threadPool.submit(callableWrapper);
				
			}//end of while consumer thread alive
		}
	}//end of consumer thread
	

	@Override
	public void start()
	{	
		// Stored work is restored before the consumer starts, so it runs ahead of anything
		// submitted after start.
		fillInstructionQueueWithPreviousState();
		super.start();
		//start consumer thread that will consume in thread pool the instruction queue; after a stop
		//its loop has ended, so a new one is started
		consumerThreadAlive = true;
		// A new consumer is created only if none exists or the previous one has ended, so calling
		// start twice does not run two consumers.
		if (consumerThread == null || !consumerThread.isAlive()) {
			consumerThread = new ConsumerThread();
			consumerThread.setName("RestartableExecutor_ConsumerThread");
			consumerThread.setDaemon(false);		/* Non daemon thread */
			consumerThread.setPriority(Thread.NORM_PRIORITY);
			consumerThread.start();
		}
	}
	
	protected void fillInstructionQueueWithPreviousState(){
		//retrieve instructionQueueIncompleted from the storage and re-execute them 
		IStorableInstructionQueueWrapper concurrenQueue = (IStorableInstructionQueueWrapper) ContextCache.getInstance().getInstructionQueue();
		// Each stored submission is moved into the live queue and removed from the stored list,
		// and the emptied wrapper is stored back in ContextCache.
		if (concurrenQueue !=null) {
			List<StorableActivityInstructionSubmission> _instructionList = concurrenQueue.getRuntimeContextList();			
			for (Iterator<StorableActivityInstructionSubmission> iterator = _instructionList.iterator(); iterator.hasNext();) {
				StorableActivityInstructionSubmission activityInstruction = (StorableActivityInstructionSubmission) iterator.next();
				instructionQueue.offer(activityInstruction);
				//remove from the stored queue
				iterator.remove();
				//update Context cache
				ContextCache.getInstance().setInstructionQueue(concurrenQueue);
			}
		}

	}// end of fillInstructionQueueWithPreviousState



	public void stop()
	{

		// Without a consumer, start never ran, and stop saves nothing.
		if (consumerThread != null)
		{
			this.consumerThreadAlive = false;

			try
			{
				// Waits at most 20 seconds for the consumer to leave its loop; the join can time
				// out.
				consumerThread.join(THREAD_JOIN_TIME);
				hasThreadPoolExecutorDoneInternalsPendings();
				//back up instructionQueue
				while(instructionQueue.size()!=0)
				{
					// Each leftover submission is appended to the wrapper's list, and the wrapper
					// is stored in ContextCache so that the next start replays it.
					StorableActivityInstructionSubmission instructionSubmission = instructionQueue.poll();
					if(instructionSubmission!=null){
						storableInstructionQueueWrapper.getRuntimeContextList().add(instructionSubmission);
						ContextCache.getInstance().setInstructionQueue(storableInstructionQueueWrapper);
					}
				}

			}
			catch(InterruptedException e)
			{
				logger.log(1000, RestartableExecutorEngine.class.getSimpleName()+":"+e.getMessage());
			}
		}
	}//end of stop



	public void submit(IInstruction instruction, IRuntimeContext runtimeContext, IExecutionState executionState) {


		if (runtimeContext instanceof IRuntimeLifecycleSupport) 
		{
			IRuntimeLifecycleSupport rtLifecycleSupport = (IRuntimeLifecycleSupport)runtimeContext;
					
			// An instruction for a suspended context is neither queued nor executed; handlePause
			// only prints the state.
			if (rtLifecycleSupport.getRuntimeState() == IRuntimeLifecycleSupport.RuntimeState.SUSPENDED) 
			{
				handlePause(instruction, runtimeContext, rtLifecycleSupport);
				return;
			}
		}
		
		// Other instruction or context types cannot be stored, so they go to the pool at once.
		if (instruction instanceof IActivityInstruction && runtimeContext instanceof IActivityInstructionContext)
		{
			StorableActivityInstructionSubmission instructionSubmission =
					new StorableActivityInstructionSubmission();
			instructionSubmission.setActivityInstruction((IActivityInstruction) instruction);
			instructionSubmission.setActivityInstructionContext((IActivityInstructionContext) runtimeContext);
	
			instructionQueue.offer(instructionSubmission);
		}
		else
		{
			super.submit(instruction, runtimeContext, executionState);
		}
	
		// The wake-up lets the consumer poll at once instead of finishing its 100 ms wait.
		synchronized (instructionQueuSync) {
			instructionQueuSync.notifyAll();
		}


	}



	public IStorableInstructionQueueWrapper getStorableInstructionQueueWrapper() {
		return storableInstructionQueueWrapper;
	}

	public void setStorableInstructionQueueWrapper() {
		// The wrapper is created only once, so repeated calls keep the same list that stop fills.
		if (storableInstructionQueueWrapper ==null) 
			storableInstructionQueueWrapper = new StorableInstructionQueueWrapper();
	}	
	
	public void hasThreadPoolExecutorDoneInternalsPendings(){
		while (threadPool.getActiveCount() != 0){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				logger.log(1000, RestartableExecutorEngine.class.getSimpleName()+":"+e.getMessage());
			}
		}
	}//end of hasThreadPoolExecutorDoneInternalsPendings
	
	
	
	private void handlePause(IInstruction instruction,
			IRuntimeContext runtimeContext, IRuntimeLifecycleSupport rtLifecycleSupport) 
	{
		System.out.println("handlePauseAndTermination: "+rtLifecycleSupport.getRuntimeState());
	}
	
}//end of RestartableExecutorEngine
