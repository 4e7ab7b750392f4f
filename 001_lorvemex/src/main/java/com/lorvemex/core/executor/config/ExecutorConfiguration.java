/*
 * Maps runtime context classes to result handlers using the class-name pairs bound from XML, and
 * builds and caches one handler per context class on its first request. getRuntimeContextHandler
 * checks the cache first. On a miss, createHandler asks findHandlerClass for a handler class name.
 * If no entry matches, a DefaultRuntimeContextHandler is used.
 */
package com.lorvemex.core.executor.config;

import com.lorvemex.core.executor.context.DefaultRuntimeContextHandler;
import com.lorvemex.core.executor.context.IExecutionResultHandler;
import com.lorvemex.core.executor.exception.ExecutorRuntimeException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Executor configuration read from XML: a list of runtime context class to result handler class
 * entries, e.g.
 * 
 * <pre>
 * &lt;core:executorConfig xmlns:core="http://www.lorvemex.com/core"&gt;
 *   &lt;core:runtimeContextHandler runtimeContextClass="a.Context" handlerClass="a.Handler"/&gt;
 * &lt;/core:executorConfig&gt;
 * </pre>
 * 
 * One handler instance is made per runtime context class, on first request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExecutorConfiguration", namespace = ExecutorConfiguration.NAMESPACE)
@XmlRootElement(name = ExecutorConfiguration.ENTITY_NAME, namespace = ExecutorConfiguration.NAMESPACE)
public class ExecutorConfiguration implements IExecutorConfiguration {

	public static final String NAMESPACE = "http://www.lorvemex.com/core";
	public static final String ENTITY_NAME = "executorConfig";

	@XmlElement(name = "runtimeContextHandler", namespace = NAMESPACE)
	private List<RuntimeContextHandlerEntry> runtimeContextHandlers = new ArrayList<RuntimeContextHandlerEntry>();

	/**
	 * Kept out of XML binding and empty until the first lookup. Being a ConcurrentHashMap, it
	 * rejects a null key, so callers must pass a non-null class.
	 */
	@XmlTransient
	private final Map<Class<?>, IExecutionResultHandler> handlers = new ConcurrentHashMap<Class<?>, IExecutionResultHandler>();

	/**
	 * One entry: the runtime context class name and the handler class name.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "RuntimeContextHandler", namespace = NAMESPACE)
	public static class RuntimeContextHandlerEntry {
		@XmlAttribute(required = true)
		private String runtimeContextClass;
		@XmlAttribute(required = true)
		private String handlerClass;
	}

	@Override
	public IExecutionResultHandler getRuntimeContextHandler(Class<?> runtimeContextClass) {
		IExecutionResultHandler handler = handlers.get(runtimeContextClass);
		if (handler == null) {
			handler = createHandler(runtimeContextClass);
			// Two threads may both build a handler on a miss. putIfAbsent keeps the first one
			// stored and drops the other, so every caller shares one instance.
			IExecutionResultHandler existing = handlers.putIfAbsent(runtimeContextClass, handler);
			if (existing != null) {
				handler = existing;
			}
		}
		return handler;
	}

	private IExecutionResultHandler createHandler(Class<?> runtimeContextClass) {
		String handlerClass = findHandlerClass(runtimeContextClass);
		if (handlerClass == null) {
			return new DefaultRuntimeContextHandler();
		}
		// A class from the bootstrap loader has a null class loader, so this class's own loader is
		// used in its place.
		ClassLoader loader = runtimeContextClass.getClassLoader() != null ? runtimeContextClass.getClassLoader()
				: ExecutorConfiguration.class.getClassLoader();
		try {
			// Needs a no-argument constructor. A class that is not a result handler fails the
			// cast, and that failure is rethrown with the reflective ones.
			return (IExecutionResultHandler) Class.forName(handlerClass, true, loader).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new ExecutorRuntimeException("Cannot create the result handler " + handlerClass + " for "
					+ runtimeContextClass.getName(), e);
		}
	}

	/**
	 * Looks for an entry of the class, then of its interfaces, then of its superclasses in turn.
	 */
	private String findHandlerClass(Class<?> type) {
		if (type == null) {
			return null;
		}
		// Only an exact name match counts, and the first entry in list order wins when names
		// repeat.
		for (RuntimeContextHandlerEntry entry : runtimeContextHandlers) {
			if (type.getName().equals(entry.runtimeContextClass)) {
				return entry.handlerClass;
			}
		}
		for (Class<?> itf : type.getInterfaces()) {
			String handlerClass = findHandlerClass(itf);
			if (handlerClass != null) {
				return handlerClass;
			}
		}
		// Past Object the superclass is null, which ends the recursion at the null check.
		return findHandlerClass(type.getSuperclass());
	}
}
