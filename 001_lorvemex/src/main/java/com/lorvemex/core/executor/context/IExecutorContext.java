package com.lorvemex.core.executor.context;

/**
 * The shared context of an engine, holding its executors.
 */
public interface IExecutorContext {
}
