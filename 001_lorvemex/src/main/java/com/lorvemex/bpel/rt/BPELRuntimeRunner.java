package com.lorvemex.bpel.rt;

import com.lorvemex.bpel.rt.lifecycle.EmbeddedEngineLifecycleManager;
import com.lorvemex.core.executor.ILifecycleSupport;
import com.lorvemex.core.executor.LifecycleException;
import com.lorvemex.core.jndi.InMemoryJNDIInitialiser;
import com.lorvemex.core.utilities.PackageDeployerUtil;

import javax.naming.NamingException;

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
		// Startup runs in a fixed order: packages, then JNDI, then the executor factory class,
		// then the engine lifecycle. Each failure is printed and startup still goes on.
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


		try
		{
			ILifecycleSupport lifecycleSupport = new EmbeddedEngineLifecycleManager();

			// init must run before start.
			lifecycleSupport.init();
			lifecycleSupport.start();
		}
		catch (LifecycleException e)
		{
			e.printStackTrace();
		}

	}




}
