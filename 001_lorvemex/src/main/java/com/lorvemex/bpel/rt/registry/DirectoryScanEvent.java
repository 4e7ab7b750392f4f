package com.lorvemex.bpel.rt.registry;

import java.io.File;

/**
 * Reports one new or modified entry that DirectoryScanner found in a watched directory.
 */
public class DirectoryScanEvent implements IDirectoryScanEvent {

	private File file = null;

	public File getFile() {
		return file;
	}

	/**
	 * Sets the entry found by the scan.
	 * @param file new or modified file or directory
	 */
	public void setFile(File file) {
		this.file = file;
	}
}
