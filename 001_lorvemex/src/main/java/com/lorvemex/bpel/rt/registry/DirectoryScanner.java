package com.lorvemex.bpel.rt.registry;

import com.lorvemex.bpel.rt.deployer.AlarmManager;
import com.lorvemex.bpel.rt.deployer.IAlarmEvent;
import com.lorvemex.bpel.rt.deployer.IAlarmManager;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This is the simplest of directory scanning. Scan forever. If a file is
 * modified or added, pass the file to the handler registered for its directory.
 * 
 * We'll also record the last modified date.
 */
public class DirectoryScanner implements IAlarmEvent {

	/**
	 * Only directories that existed when added are registered. Each directory has exactly one
	 * handler, and adding it again replaces the handler.
	 */
	HashMap<File, IDirectoryScanEventHandler> eventHandlers = new HashMap<File, IDirectoryScanEventHandler>();

	/**
	 * Entries are never removed, so a deleted file that reappears fires only if its timestamp is
	 * newer than the recorded one.
	 */
	HashMap<File, ScannedFile> scannedFiles = new HashMap<File, ScannedFile>();

	volatile boolean canRun = false;

	long scanInterval = 1000;

	public DirectoryScanner() {
	}

	public void addEvent(File directory, IDirectoryScanEventHandler eventHandler) {
		// Missing paths and plain files are ignored without any error.
		if (!directory.exists()) {
			return;
		}

		if (!directory.isDirectory()) {
			return;
		}

		eventHandlers.put(directory, eventHandler);
	}

	public void start() {
		canRun = true;
		// The first scan runs on the caller's thread. Every registered directory is scanned on
		// each alarm.
		alarmTriggered();
	}

	public void stop() {
		canRun = false;
	}

	private void scanDirectory(File directory) {
		// For each file in the directory we call the handler if the
		// lastModified date is later than the one we store.

		File files[] = directory.listFiles();

		// The directory may have been removed since it was registered
		if (files == null) {
			return;
		}

		for (int i = 0; i < files.length; i++) {
			File file = files[i];

			ScannedFile previousScannedFile = scannedFiles.get(file);

			// On the first scan every entry fires, including subdirectories, because each is new.
			if (previousScannedFile == null || file.lastModified() > previousScannedFile.getLastModified()) {
				// Find the handler.

				IDirectoryScanEventHandler handler = eventHandlers.get(directory);

				ScannedFile scannedFile = new ScannedFile();
				scannedFile.setFile(file);
				scannedFile.setLastModified(file.lastModified());

				// The timestamp is recorded before the handler runs. A handler failure is
				// therefore not retried until the file changes again.
				scannedFiles.put(file, scannedFile);

				DirectoryScanEvent event = new DirectoryScanEvent();
				event.setFile(file);

				try {
					handler.handle(event);
				} catch (Throwable t) {
					// A handler error affects only this file. The scan goes on with the next one.
					t.printStackTrace();
				}

			}
		}
	}

	@Override
	public void alarmTriggered() {

		if (!canRun) {
			return;
		}

		Iterator<File> directoryIterator = eventHandlers.keySet().iterator();

		while (directoryIterator.hasNext()) {
			File directory = directoryIterator.next();

			scanDirectory(directory);
		}

		IAlarmManager alarmManager = AlarmManager.getInstance();
		// The interval stays fixed. This scanner has no back-off after errors.
		alarmManager.setAlarm(scanInterval, this);
	}
}
