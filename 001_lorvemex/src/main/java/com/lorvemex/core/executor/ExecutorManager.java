package com.lorvemex.core.executor;

/**
 * Hands out executors made by the registered executor factory. A factory registers itself when its
 * class is loaded, e.g. by {@code Class.forName("com.lorvemex.core.executor.DefaultExecutorFactory")}.
 */
public final class ExecutorManager {

	private static volatile DefaultExecutorFactory executorFactory;

	private ExecutorManager() {
	}

	/**
	 * Registers the factory that makes the executors; the last one registered wins.
	 */
	public static void setExecutorFactory(DefaultExecutorFactory factory) {
		executorFactory = factory;
	}

	/**
	 * Returns a new multithreaded executor with the given pool sizes.
	 */
	public static IExecutor getMultithreadedExecutor(int corePoolSize, int maximumPoolSize) {
		return getFactory().createMultithreadedExecutor(corePoolSize, maximumPoolSize);
	}

	/**
	 * Returns a new multithreaded scheduled executor with the given pool size.
	 */
	public static IScheduledExecutor getMultithreadedScheduledExecutor(int poolSize) {
		return getFactory().createMultithreadedScheduledExecutor(poolSize);
	}

	private static DefaultExecutorFactory getFactory() {
		DefaultExecutorFactory factory = executorFactory;
		if (factory == null) {
			throw new IllegalStateException("No executor factory registered: load the executor factory class first");
		}
		return factory;
	}
}
