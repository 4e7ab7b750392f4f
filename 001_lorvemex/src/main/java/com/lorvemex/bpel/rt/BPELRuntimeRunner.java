package com.lorvemex.bpel.rt;

import com.lorvemex.bpel.rt.lifecycle.SimpleEngineLifecycleManager;
import com.lorvemex.core.executor.ILifecycleSupport;
import com.lorvemex.core.executor.LifecycleException;
import com.lorvemex.core.jndi.InMemoryJNDIInitialiser;
import com.lorvemex.core.shutdown.ShutdownManager;
import com.lorvemex.core.utilities.PackageDeployerUtil;

import javax.naming.NamingException;
import javax.servlet.ServletContext;

/**
 * The Class BPELRuntimeRunner, which starts the embedded engine.
 */
public class BPELRuntimeRunner
{

	/**
	 * The main method.
	 *
	 * @param args
	 *            the arguments
	 */
	public static void main(String[] args)
	{
		final ILifecycleSupport lifecycleSupport = start();
		// The engine's threads keep the JVM running; Ctrl+C or SIGTERM stops and destroys the engine.
		ShutdownManager.registerShutdownHook(() -> stop(lifecycleSupport));
	}

	/**
	 * Starts the engine as main does.
	 *
	 * @return the engine's lifecycle, for {@link #stop(ILifecycleSupport)}
	 */
	public static ILifecycleSupport start()
	{
		return start(null);
	}

	/**
	 * Starts the engine as main does; with a servlet context, its processes find their package
	 * resources under the web application's WEB-INF.
	 *
	 * @param servletContext
	 *            the web application's context, or null outside a servlet container
	 * @return the engine's lifecycle, for {@link #stop(ILifecycleSupport)}
	 */
	public static ILifecycleSupport start(ServletContext servletContext)
	{
		// Startup runs in a fixed order: packages, then JNDI, then the executor factory class,
		// then the engine lifecycle. A failure in the first three steps is printed and startup
		// still goes on; an engine that fails to init or start is reported by an exception.
		PackageDeployerUtil.registerPackages(false, false);

		try
		{
			InMemoryJNDIInitialiser.init();
		}
		catch (NamingException e1)
		{
			e1.printStackTrace();
		}

		try
		{
			// Lazy initialisation of the executor factory
			Class.forName("com.lorvemex.core.executor.DefaultExecutorFactory"); //$NON-NLS-1$
		}
		catch (ClassNotFoundException e1)
		{
			e1.printStackTrace();
		}


		// The embedded engine, plus the instance records and their housekeeping.
		SimpleEngineLifecycleManager lifecycleSupport = new SimpleEngineLifecycleManager();
		lifecycleSupport.setServletContext(servletContext);
		try
		{
			// init must run before start.
			lifecycleSupport.init();
			lifecycleSupport.start();
		}
		catch (LifecycleException e)
		{
			e.printStackTrace();
			throw new IllegalStateException("The engine failed to start", e); //$NON-NLS-1$
		}
		return lifecycleSupport;
	}

	/**
	 * Stops and destroys the engine.
	 *
	 * @param lifecycleSupport
	 *            the engine's lifecycle, from {@link #start()}
	 */
	public static void stop(ILifecycleSupport lifecycleSupport)
	{
		try
		{
			lifecycleSupport.stop();
			lifecycleSupport.destroy();
		}
		catch (LifecycleException e)
		{
			e.printStackTrace();
		}
	}




}
