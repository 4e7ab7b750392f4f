package com.lorvemex.bpel.rt.registry;

import java.io.File;

/**
 * What DirectoryScanner remembers of an entry it has reported: the file and its last modified
 * time at that scan.
 */
public class ScannedFile {

	private File file = null;

	private long lastModified;

	/**
	 * @return the scanned file
	 */
	public File getFile() {
		return file;
	}

	/**
	 * @param file the scanned file
	 */
	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * @return last modified time of the file when it was scanned, in milliseconds
	 */
	public long getLastModified() {
		return lastModified;
	}

	/**
	 * @param lastModified last modified time of the file when it was scanned, in milliseconds
	 */
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
}
