/*
 * Extends the embedded engine lifecycle with a runtime listener registered on ContextCache and the
 * instance housekeeping thread. init creates both and marks the thread as a daemon so it does not
 * keep the JVM alive. start registers the listener before the base start and launches the thread
 * after it, and stop undoes these steps in the reverse order. A Thread can be started only once,
 * so start needs a fresh init first.
 */
package com.lorvemex.bpel.rt.lifecycle;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.core.executor.LifecycleException;

public class SimpleEngineLifecycleManager extends EmbeddedEngineLifecycleManager
{
	private BPELInfoUpdateActivityListener bpelInfoUpdateActivityListener;
	private ProcessInstanceHouseKeeperDaemon processInstanceHouseKeeperDaemon;

	@Override
	public void init() throws LifecycleException
	{
		super.init();
		this.bpelInfoUpdateActivityListener = new BPELInfoUpdateActivityListener();
		this.processInstanceHouseKeeperDaemon = new ProcessInstanceHouseKeeperDaemon();
		this.processInstanceHouseKeeperDaemon.setName("ProcessInstanceHouseKeeperDaemon");
		// The daemon flag has to be set before start, or Thread throws.
		this.processInstanceHouseKeeperDaemon.setDaemon(true);
	}

	@Override
	public void start() throws LifecycleException
	{
		ContextCache.getInstance().addRuntimeListener(bpelInfoUpdateActivityListener);

		super.start();
		this.processInstanceHouseKeeperDaemon.start();

	}

	@Override
	public void stop()
	{

		// This only signals the thread and does not wait for it to finish its current pass.
		processInstanceHouseKeeperDaemon.shutDown();
		super.stop();
		ContextCache.getInstance().removeRuntimeListener(bpelInfoUpdateActivityListener);
	}

	@Override
	public void destroy()
	{
		processInstanceHouseKeeperDaemon = null;
		bpelInfoUpdateActivityListener = null;

		super.destroy();
	}
}
