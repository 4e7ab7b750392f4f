package com.lorvemex.bpel.rt.lifecycle;

import com.lorvemex.bpel.rt.BPELRuntimeRunner;
import com.lorvemex.core.executor.ILifecycleSupport;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Runs the engine inside a servlet container (web mode): starts it as {@link BPELRuntimeRunner}
 * does, with the web application's servlet context, when the application starts, and stops and
 * destroys it when the application ends. Named in the application's WEB-INF/web.xml.
 */
public class EngineServletContextListener implements ServletContextListener {

	private ILifecycleSupport engine;

	/** Starts the engine with the application's servlet context. */
	@Override
	public void contextInitialized(ServletContextEvent event) {
		engine = BPELRuntimeRunner.start(event.getServletContext());
	}

	/** Stops and destroys the engine, when it started. */
	@Override
	public void contextDestroyed(ServletContextEvent event) {
		if (engine != null) {
			BPELRuntimeRunner.stop(engine);
		}
	}
}
