package com.lorvemex.core.executor.config;

import com.lorvemex.core.executor.context.IExecutionResultHandler;

/**
 * Executor configuration, registered in the PropertyRegistry under {@link #CONFIG_NAME}: which
 * result handler serves which runtime context class.
 */
public interface IExecutorConfiguration {

	/**
	 * Name under which the configuration is registered.
	 */
	String CONFIG_NAME = "ExecutorConfig";

	/**
	 * Returns the result handler for a runtime context class: the one configured for the class, a
	 * superclass or an implemented interface, else a default handler. Never null.
	 */
	IExecutionResultHandler getRuntimeContextHandler(Class<?> runtimeContextClass);
}
