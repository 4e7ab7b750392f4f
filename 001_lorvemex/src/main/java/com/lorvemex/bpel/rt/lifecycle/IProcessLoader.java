/*
 * Loader lifecycle: init starts it, shutdown stops it.
 */
package com.lorvemex.bpel.rt.lifecycle;

public interface IProcessLoader {

	public void init();

	public void shutdown();

}
