package com.lorvemex.core.executor;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.executor.config.IExecutorConfiguration;
import com.lorvemex.core.executor.context.DefaultRuntimeContextHandler;
import com.lorvemex.core.executor.context.IExecutionResultHandler;
import com.lorvemex.core.executor.context.IRuntimeContext;
import com.lorvemex.core.executor.context.IRuntimeLifecycleSupport;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool executor. Each submitted instruction runs on a pool thread; its result then goes to
 * the result handler configured (ExecutorConfig) for the runtime context's class, which usually
 * submits the next instruction. Instructions of a SUSPENDED context are held back, and run in place of
 * the instruction submitted when it is resumed; for a TERMINATING context the context's termination
 * runs in place of the instruction.
 */
public class DefaultExecutorEngine implements IExecutor, ILifecycleSupport {

	private static final Logger logger = Logger.getLogger(DefaultExecutorEngine.class);

	/**
	 * Milliseconds stop waits for running and queued instructions before interrupting them.
	 */
	private static final long STOP_WAIT_TIME = 20000;

	private final int corePoolSize;
	private final int maximumPoolSize;
	private final IExecutionResultHandler defaultHandler = new DefaultRuntimeContextHandler();

	/**
	 * The instruction held back for each SUSPENDED context (the context is the key).
	 */
	private final Map<IRuntimeContext, CallableInstructionWrapper> held = new ConcurrentHashMap<IRuntimeContext, CallableInstructionWrapper>();

	/**
	 * The pool; the queue is unbounded so that a handler submitting from a pool thread never blocks.
	 */
	protected ThreadPoolExecutor threadPool;

	public DefaultExecutorEngine(int corePoolSize, int maximumPoolSize) {
		this.corePoolSize = corePoolSize;
		this.maximumPoolSize = Math.max(corePoolSize, maximumPoolSize);
		this.threadPool = createThreadPool();
	}

	/**
	 * Runs one instruction on a pool thread through {@link DefaultExecutorEngine#execute}.
	 */
	public static class CallableInstructionWrapper implements Callable<Object> {

		protected final DefaultExecutorEngine engine;
		protected final IInstruction instruction;
		protected final IRuntimeContext runtimeContext;
		protected final IExecutionState executionState;

		public CallableInstructionWrapper(DefaultExecutorEngine engine, IInstruction instruction,
				IRuntimeContext runtimeContext, IExecutionState executionState) {
			this.engine = engine;
			this.instruction = instruction;
			this.runtimeContext = runtimeContext;
			this.executionState = executionState;
		}

		@Override
		public Object call() throws Exception {
			try {
				// The steps of one context run one at a time: the handler of a step may submit the
				// next one and still update the context afterwards.
				synchronized (runtimeContext == null ? this : runtimeContext) {
					return engine.execute(instruction, runtimeContext, executionState);
				}
			} catch (RuntimeException | Error e) {
				// Nobody reads the Future, so the failure is logged here.
				logger.log(1000, "Instruction " + instruction + " failed on runtime context " + runtimeContext, e);
				throw e;
			}
		}
	}

	private ThreadPoolExecutor createThreadPool() {
		return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
	}

	/**
	 * Makes a new pool if the current one was shut down.
	 */
	@Override
	public void init() {
		if (threadPool.isShutdown()) {
			threadPool = createThreadPool();
		}
	}

	/**
	 * Starts the engine; a stopped engine gets a new pool.
	 */
	@Override
	public void start() {
		init();
	}

	/**
	 * Lets running and queued instructions finish, up to STOP_WAIT_TIME, then interrupts the rest.
	 */
	@Override
	public void stop() throws LifecycleException {
		threadPool.shutdown();
		try {
			if (!threadPool.awaitTermination(STOP_WAIT_TIME, TimeUnit.MILLISECONDS)) {
				threadPool.shutdownNow();
			}
		} catch (InterruptedException e) {
			threadPool.shutdownNow();
			Thread.currentThread().interrupt();
			throw new LifecycleException(e);
		}
	}

	/**
	 * Drops what is still queued and interrupts running instructions.
	 */
	@Override
	public void destroy() {
		threadPool.shutdownNow();
	}

	@Override
	public void submit(IInstruction instruction, IRuntimeContext runtimeContext, IExecutionState executionState) {
		if (instruction == null) {
			logger.log(800, "No instruction to run for runtime context " + runtimeContext);
			return;
		}
		try {
			threadPool.submit(new CallableInstructionWrapper(this, instruction, runtimeContext, executionState));
		} catch (RejectedExecutionException e) {
			logger.log(1000, "Executor is stopped, instruction " + instruction + " not run", e);
		}
	}

	/**
	 * One step: runs the instruction (or the termination of a TERMINATING context) and passes the
	 * result to the context's result handler, whose answer is returned. The instruction of a
	 * SUSPENDED context is held: resuming it submits an instruction again, in whose place the held
	 * one (with its entry state) runs.
	 */
	protected IExecutionResult execute(IInstruction instruction, IRuntimeContext runtimeContext,
			IExecutionState executionState) {
		// A data access session kept on the context (opened by an earlier step) is the thread's
		// session while the step runs, so the step's database work shares it.
		IDataAccessSession session = runtimeContext == null ? null : runtimeContext.getDataAccessSession();
		if (session == null || session.isClosed()) {
			return executeStep(instruction, runtimeContext, executionState);
		}
		IDataAccessSession previous = DataAccessContext.bindSession(session);
		try {
			return executeStep(instruction, runtimeContext, executionState);
		} finally {
			DataAccessContext.bindSession(previous);
		}
	}

	private IExecutionResult executeStep(IInstruction instruction, IRuntimeContext runtimeContext,
			IExecutionState executionState) {
		IExecutionResult result = null;
		IRuntimeLifecycleSupport.RuntimeState state = runtimeContext instanceof IRuntimeLifecycleSupport
				? ((IRuntimeLifecycleSupport) runtimeContext).getRuntimeState() : null;
		if (state == IRuntimeLifecycleSupport.RuntimeState.SUSPENDED) {
			logger.log(300, "Runtime context " + runtimeContext + " suspended, instruction " + instruction + " held");
			held.put(runtimeContext, new CallableInstructionWrapper(this, instruction, runtimeContext, executionState));
			return null;
		}
		CallableInstructionWrapper heldInstruction = runtimeContext == null ? null : held.remove(runtimeContext);
		if (heldInstruction != null) {
			instruction = heldInstruction.instruction;
			executionState = heldInstruction.executionState;
		}
		if (state != IRuntimeLifecycleSupport.RuntimeState.TERMINATING
				|| !((IRuntimeLifecycleSupport) runtimeContext).doTermination()) {
			result = instruction.execute(runtimeContext, executionState);
		}
		return getResultHandler(runtimeContext).handle(runtimeContext, executionState, result);
	}

	/**
	 * Returns the handler that ExecutorConfig names for the context's class, or a default handler
	 * when no configuration is registered.
	 */
	protected IExecutionResultHandler getResultHandler(IRuntimeContext runtimeContext) {
		Object config = PropertyRegistry.getPropertyConfigs(IExecutorConfiguration.CONFIG_NAME);
		if (config instanceof IExecutorConfiguration && runtimeContext != null) {
			return ((IExecutorConfiguration) config).getRuntimeContextHandler(runtimeContext.getClass());
		}
		return defaultHandler;
	}
}
