package com.lorvemex.core.executor;

import com.lorvemex.core.executor.context.IRuntimeContext;
import com.lorvemex.core.executor.exception.ExecutorRuntimeException;
import com.lorvemex.core.executor.exception.InvalidRuntimeContext;
import com.lorvemex.core.utilities.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Scheduled thread pool executor: a submitted instruction is bound to its runtime context and runs
 * once its delay has passed. Pending instructions are tracked by runtime context so that cancel can
 * find them. The instruction itself moves the work on (an alarm submits its handler activity), so
 * no result handler is called here.
 */
public class DefaultScheduleExecutor implements IScheduledExecutor, ILifecycleSupport {

	private static final Logger logger = Logger.getLogger(DefaultScheduleExecutor.class);

	private final int poolSize;

	/**
	 * Pending submissions by runtime context; also the lock that orders scheduling and firing.
	 */
	private final Map<IRuntimeContext, List<InstructionSubmission>> pending = new HashMap<IRuntimeContext, List<InstructionSubmission>>();

	protected ScheduledThreadPoolExecutor internalExecutor;

	public DefaultScheduleExecutor(int poolSize) {
		this.poolSize = Math.max(1, poolSize);
		this.internalExecutor = new ScheduledThreadPoolExecutor(this.poolSize);
	}

	/**
	 * An instruction with the context and state it was submitted with.
	 */
	public static class InstructionSubmission {

		public final DefaultScheduleExecutor executor;
		public final IScheduledStatefulInstruction instruction;
		public final IRuntimeContext runtimeContext;
		public final IExecutionState executionState;
		private Future<?> future;

		public InstructionSubmission(DefaultScheduleExecutor executor, IScheduledStatefulInstruction instruction,
				IRuntimeContext runtimeContext, IExecutionState executionState) {
			this.executor = executor;
			this.instruction = instruction;
			this.runtimeContext = runtimeContext;
			this.executionState = executionState;
		}
	}

	/**
	 * Runs a submission when its delay has passed.
	 */
	public static class CallableInstructionWrapper implements Callable<Object> {

		protected final InstructionSubmission instruction;

		public CallableInstructionWrapper(InstructionSubmission instructionSubmission) {
			this.instruction = instructionSubmission;
		}

		@Override
		public Object call() throws Exception {
			instruction.executor.release(instruction);
			try {
				return instruction.instruction.execute(instruction.runtimeContext, instruction.executionState);
			} catch (RuntimeException | Error e) {
				logger.log(1000, "Scheduled instruction " + instruction.instruction + " failed", e);
				throw e;
			}
		}
	}

	/**
	 * Binds the instruction to the runtime context, then schedules it.
	 */
	@Override
	public void submit(IScheduledStatefulInstruction instruction, IRuntimeContext runtimeContext,
			IExecutionState executionState) {
		try {
			instruction.setRuntimeContext(runtimeContext);
		} catch (InvalidRuntimeContext e) {
			throw new ExecutorRuntimeException("Instruction " + instruction + " refuses runtime context " + runtimeContext, e);
		}
		schedule(instruction, runtimeContext, executionState);
	}

	/**
	 * Schedules the instruction after its delay (a negative delay runs it at once) and tracks it
	 * under its runtime context.
	 */
	public void schedule(IScheduledStatefulInstruction instruction, IRuntimeContext runtimeContext,
			IExecutionState executionState) {
		InstructionSubmission submission = new InstructionSubmission(this, instruction, runtimeContext, executionState);
		synchronized (pending) {
			submission.future = internalExecutor.schedule(new CallableInstructionWrapper(submission),
					Math.max(0L, instruction.getDelay()), TimeUnit.MILLISECONDS);
			List<InstructionSubmission> submissions = pending.get(runtimeContext);
			if (submissions == null) {
				submissions = new ArrayList<InstructionSubmission>();
				pending.put(runtimeContext, submissions);
			}
			submissions.add(submission);
		}
	}

	/**
	 * Cancels the pending instructions of the runtime context (of the instruction's context when
	 * none is given): only the given instruction, or all when it is null.
	 */
	@Override
	public void cancel(IScheduledStatefulInstruction instruction, IRuntimeContext runtimeContext,
			IExecutionState executionState) {
		IRuntimeContext key = runtimeContext == null && instruction != null ? instruction.getRuntimeContext() : runtimeContext;
		synchronized (pending) {
			List<InstructionSubmission> submissions = pending.get(key);
			if (submissions == null) {
				return;
			}
			for (Iterator<InstructionSubmission> it = submissions.iterator(); it.hasNext();) {
				InstructionSubmission submission = it.next();
				if (instruction == null || submission.instruction == instruction) {
					submission.future.cancel(false);
					internalExecutor.remove((Runnable) submission.future);
					it.remove();
				}
			}
			if (submissions.isEmpty()) {
				pending.remove(key);
			}
		}
	}

	/**
	 * Forgets a submission that is about to run.
	 */
	private void release(InstructionSubmission submission) {
		synchronized (pending) {
			List<InstructionSubmission> submissions = pending.get(submission.runtimeContext);
			if (submissions != null && submissions.remove(submission) && submissions.isEmpty()) {
				pending.remove(submission.runtimeContext);
			}
		}
	}

	/**
	 * Makes a new pool if the current one was shut down.
	 */
	@Override
	public void init() {
		if (internalExecutor.isShutdown()) {
			internalExecutor = new ScheduledThreadPoolExecutor(poolSize);
		}
	}

	/**
	 * Starts the executor; a stopped executor gets a new pool.
	 */
	@Override
	public void start() {
		init();
	}

	/**
	 * Drops every pending instruction and interrupts running ones.
	 */
	@Override
	public void stop() {
		synchronized (pending) {
			internalExecutor.shutdownNow();
			pending.clear();
		}
	}

	@Override
	public void destroy() {
		stop();
	}
}
