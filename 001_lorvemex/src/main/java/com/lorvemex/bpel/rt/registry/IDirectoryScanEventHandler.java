/*
 * DirectoryScanner calls this once for each new or modified file.
 */
package com.lorvemex.bpel.rt.registry;

public interface IDirectoryScanEventHandler {

	public void handle(IDirectoryScanEvent event);
}
