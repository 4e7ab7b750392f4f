/*
 * Carries the file that DirectoryScanner found new or modified.
 */
package com.lorvemex.bpel.rt.registry;

import java.io.File;

public interface IDirectoryScanEvent {

	public File getFile();
}
