package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.bpel.rt.registry.IDirectoryScanEvent;
import com.lorvemex.bpel.rt.registry.IDirectoryScanEventHandler;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.utilities.Logger;

import java.io.File;

/**
 * Handle DirectoryScanEvents by loading the process from the
 * scanned process working directory.
 *  
 */
public class ProcessWorkingDirScanHandler implements IDirectoryScanEventHandler 
{

	private static Logger logger = 
		Logger.getLogger(ProcessWorkingDirScanHandler.class.getName());

	/**
	 * Handle DirectoryScanEvent by loading the Process found in the
	 * event's directory. Deployment faults are logged.
	 * 
	 * @param event
	 *            The event holding the Process Working directory.
	 */
	@Override
	public void handle(IDirectoryScanEvent event) 
	{
		// A new loader is made for each event. Only DeploymentException is caught and logged, so
		// handle returns normally for deployment faults while runtime exceptions still reach its
		// caller.
		try
		{
			File processDir = event.getFile();
			WorkingDirectoryProcessLoader processLoader = 
				new WorkingDirectoryProcessLoader();
			processLoader.loadProcess(processDir);
		} 
		catch(DeploymentException e)
		{
			logger.log(1000, "Deployment Fault ", e);
		}
	}
}
