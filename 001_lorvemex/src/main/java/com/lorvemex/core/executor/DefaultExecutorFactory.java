package com.lorvemex.core.executor;

/**
 * Makes the default executors. Loading the class registers an instance with
 * {@link ExecutorManager}; a subclass loaded by name registers itself the same way.
 */
public class DefaultExecutorFactory {

	static {
		ExecutorManager.setExecutorFactory(new DefaultExecutorFactory());
	}

	/**
	 * Makes a thread pool executor.
	 */
	public IExecutor createMultithreadedExecutor(int corePoolSize, int maximumPoolSize) {
		return new DefaultExecutorEngine(corePoolSize, maximumPoolSize);
	}

	/**
	 * Makes a scheduled thread pool executor.
	 */
	public IScheduledExecutor createMultithreadedScheduledExecutor(int poolSize) {
		return new DefaultScheduleExecutor(poolSize);
	}
}
