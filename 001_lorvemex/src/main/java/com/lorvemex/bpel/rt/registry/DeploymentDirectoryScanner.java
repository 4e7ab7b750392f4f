/*
 * Periodically scans one directory, sorts the archive names an analyser finds into new, updated
 * and deleted groups, and passes each one to a process archive deployer. start copies the deployer
 * name, cluster node and destination into a fresh analyser, so those setters must be called before
 * start. It then runs the first scan on the caller's thread, and every scan schedules the next one
 * through the alarm manager. A data access session is held open around the directory analysis.
 * Repeating errors are logged only once per key, using a static map shared by all instances; a key
 * is cleared when that step next succeeds.
 */
package com.lorvemex.bpel.rt.registry;

import com.lorvemex.bpel.rt.deployer.AlarmManager;
import com.lorvemex.bpel.rt.deployer.IAlarmEvent;
import com.lorvemex.bpel.rt.deployer.IAlarmManager;
import com.lorvemex.bpel.rt.deployer.ProcessArchiveDeployer;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.deployment.artefact.DeploymentArtefactState;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefact;
import com.lorvemex.core.executor.ILifecycleSupport;
import com.lorvemex.core.executor.LifecycleException;
import com.lorvemex.core.file.FileResource;
import com.lorvemex.core.utilities.DeploymentArtefactUtils;
import com.lorvemex.core.utilities.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class responsible for looking for new, updated or deleted deployment
 * archives and sending them to the right processors.
 */
public class DeploymentDirectoryScanner implements IAlarmEvent, ILifecycleSupport {

	private static Logger logger = Logger.getLogger(DeploymentDirectoryScanner.class.getName());

	/**
	 * Created only in start. It keeps the deployer settings from that moment, while the handler
	 * methods read the fields below directly, so changing a setter later splits the two.
	 */
	private BPELRuntimeDeploymentArtefactAnalyser analyser = null;

	/**
	 * These three values go both to the analyser and to every DeploymentArtefactUtils call, which
	 * identify stored artefacts by them together with the file name.
	 */
	private String deployerName;
	private String deployerClusterNode;
	private String destination;

	/**
	 * While this is null each scan does nothing, but the alarm is still re-armed, so scanning
	 * resumes once a directory is set.
	 */
	private File directory;

	/**
	 * Volatile because stop may run on a different thread from the alarm callback. Once it is
	 * false, the next alarm returns without scanning or re-arming, which ends the cycle.
	 */
	volatile boolean canRun = false;
	
	/**
	 * Keys of errors that have already been logged, so that a repeating error
	 * is only logged once until its key is cleared again.
	 */
	public static Map<String, Integer> loggedOnce = new HashMap<String, Integer>();
	/**
	 * Keys in loggedOnce are these names, or a name plus "." plus the file name for per-file
	 * steps; for file a.bar the deploy key is "ErrorInNewDeployment.a.bar".
	 */
	public static String LOG_SCAN_DIR_ERROR = "NoScanDir";
	public static String LOG_NEW_DATA_SESSION_ERROR = "NoDataAccessSession";
	public static String LOG_NEW_DEPLOY_ARTIFACT_ERROR = "ErrorInNewDeployment";
	public static String LOG_UPDATE_ARTIFACT_ERROR = "ErrorInUpdateDeployment";
	public static String LOG_DELETED_ARTIFACT_ERROR = "ErrorInDeletedDeployment";
	public static String LOG_SETTING_PROPERTIES_ERROR = "ErrorInSettingProperties";
	public static String LOG_LISTING_DEPLOYMENT_ARTIFACTS_ERROR = "ListingDeploymentArtefacts";
	public static String LOG_VALUE = "LogValue";
	
	/**
	 * The delay passed to the alarm manager after a clean scan. After a failure ten times this is
	 * used, so 1000 becomes 10000.
	 */
	long scanInterval = 1000;

	@Override
	public void start() {
		// This must be set before the first scan, or alarmTriggered would return at once and no
		// alarm would ever be set.
		canRun = true;
		analyser = new BPELRuntimeDeploymentArtefactAnalyser();
		analyser.setDeployerName(deployerName);
		analyser.setDeployerClusterNode(deployerClusterNode);
		analyser.setDestination(destination);

		alarmTriggered();

	}

	@Override
	public void stop() {
		// A pending alarm is not cancelled. It fires once more, sees the flag and stops without
		// re-arming.
		canRun = false;
	}

	@Override
	public void destroy() throws LifecycleException {
	}

	@Override
	public void init() throws LifecycleException {
	}

	@Override
	public void alarmTriggered() {
		if (!canRun) {
			return;
		}

		// A DeploymentException was already logged, once, inside scanDirectory, so here it only
		// lengthens the delay. Any other Throwable is logged on every occurrence.
		long nextScan = scanInterval;

		try {
			scanDirectory();
		} catch (DeploymentException deploymentException) {
			nextScan = scanInterval * 10; // Wait for a while...     
		} catch (Throwable t) {			 
			logger.log(1000, "UnknownError: ", t);			
			nextScan = scanInterval * 10;	
		}

		// The alarm is set even after a failure, so a broken scan retries after the longer delay
		// instead of stopping.
		IAlarmManager alarmManager = AlarmManager.getInstance();
		alarmManager.setAlarm(nextScan, this);
	}

	public String getDeployerName() {
		return deployerName;
	}

	public void setDeployerName(String deployerName) {
		this.deployerName = deployerName;
	}

	public String getDeployerClusterNode() {
		return deployerClusterNode;
	}

	public void setDeployerClusterNode(String deployerClusterNode) {
		this.deployerClusterNode = deployerClusterNode;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public File getDirectory() {
		return directory;
	}

	public void setDirectory(File directory) {
		this.directory = directory;
	}

	public long getScanInterval() {
		return scanInterval;
	}

	public void setScanInterval(long scanInterval) {
		this.scanInterval = scanInterval;
	}

	private void scanDirectory() throws DeploymentException {
		if (directory == null) {
			return;
		}
		// Analyse the directory looking for new archives,
		// updated archives and deleted archives.
		// These go to the appropriate processor.

		Map<DeploymentArtefactState, List<String>> analysedFiles = null;
		IDataAccessSession  session = null;
		try {
			// The session is opened before the analysis and closed in the finally block. A failure
			// to open it is reported through the general Exception branch below.
			session = DataAccessContext.openSession();
			analysedFiles = analyser.analyseDirectory(directory);
			// Clearing both keys after a successful analysis means the next failure of either kind
			// is logged again.
			clearLoggedOnce(LOG_NEW_DATA_SESSION_ERROR);
			clearLoggedOnce(LOG_LISTING_DEPLOYMENT_ARTIFACTS_ERROR);
			
		} catch (DeploymentException e) {
			// Both catch branches wrap and rethrow, so alarmTriggered always sees a
			// DeploymentException and backs off tenfold.
			if (checkLoggedOnce(LOG_LISTING_DEPLOYMENT_ARTIFACTS_ERROR, 0) == false) {
				logger.log(1000, "Error: ", e);
				setLoggedOnce(LOG_LISTING_DEPLOYMENT_ARTIFACTS_ERROR, 0);
			}
			throw new DeploymentException("Error: ", e);
			
		} catch (Exception e) {
			
			if (checkLoggedOnce(LOG_NEW_DATA_SESSION_ERROR, 0) == false) {
				logger.log(1000, "Error occurred in opening new data access session ", e);
				setLoggedOnce(LOG_NEW_DATA_SESSION_ERROR, 0);
			}
			throw new DeploymentException("Error: ", e);
			
		} finally{
			
			try{
				// Close errors are ignored so they cannot replace the exception already being
				// thrown or abort an otherwise good scan.
				if(session!=null && !session.isClosed()){
					session.close();
				}
			}catch(Exception e){
				// DO NOTHING HERE...
			}
		}

		if (analysedFiles != null) {
			Iterator<DeploymentArtefactState> keySet = analysedFiles.keySet().iterator();

			while (keySet.hasNext()) {
				DeploymentArtefactState artefactState = keySet.next();
				List<String> list = analysedFiles.get(artefactState);

				// Each state group and its file names are logged at level 300 before any handling
				// starts.
				logger.log(300, "- " + artefactState + " -");
				for (int i = 0; i < list.size(); i++) {
					logger.log(300, "   " + list.get(i));
				}
			}
		}

		// Groups are handled in a fixed order: new, new multisource, updated, updated multisource,
		// deleted, and finally deleted multisource. If storing an artefact fails, the handler
		// throws and the remaining groups wait for the next scan.
		List<String> newArtefacts = analysedFiles.get(DeploymentArtefactState.NEW);

		if (newArtefacts != null) {
			handleNewArtefacts(newArtefacts);
		}


		// MULTISOURCE
		List<String> newMultisourceArtefacts = analysedFiles.get(DeploymentArtefactState.NEW_MULTISOURCE);
		if (newMultisourceArtefacts != null) {
			// Multisource names go through the same handler as plain ones, so their events carry
			// the plain NEW state.
			handleNewArtefacts(newMultisourceArtefacts);
		}


		List<String> updatedArtefacts = analysedFiles.get(DeploymentArtefactState.UPDATE);

		if (updatedArtefacts != null) {
			handleUpdatedArtefacts(updatedArtefacts);
		}

		// MULTISOURCE
		List<String> updatedMultisourceArtefacts = analysedFiles.get(DeploymentArtefactState.UPDATE_MULTISOURCE);
		if (updatedMultisourceArtefacts != null) {
			handleUpdatedArtefacts(updatedMultisourceArtefacts);
		}


		List<String> deletedArtefacts = analysedFiles.get(DeploymentArtefactState.DELETED);

		if (deletedArtefacts != null) {
			handleDeletedArtefacts(deletedArtefacts);
		}

		// MULTISOURCE
		List<String> deletedMultisourceArtefacts = analysedFiles.get(DeploymentArtefactState.DELETED_MULTISOURCE);
		// Deleted multisource entries are only removed from storage and never sent to a deployer.
		// A failure is logged every time and does not stop the loop.
		if (deletedMultisourceArtefacts != null) {

			// Handle the deletion of the deployment archive
			for (String fileName : deletedMultisourceArtefacts) {
				try {
					File file = new File(directory + File.separator + fileName);

					IDeploymentArtefact deploymentArtefact = DeploymentArtefactUtils.getDeploymentArtefact(file.getName(), file, deployerName, deployerClusterNode, destination);

					// Delete the deployment archive
					DeploymentArtefactUtils.deleteDeploymentArtefact(deploymentArtefact);
				} catch (Exception exception) {
					logger.log(1000, "Error in deleting the deployment artefact from storage: " + fileName, exception);
				}
			}

		}
	}

	/**
	 * Each file is stored first, then deployed. A storage failure throws and skips the remaining
	 * files. A deploy failure is logged once per file and the loop moves on to the next file.
	 */
	private void handleNewArtefacts(List<String> newArtefacts) throws DeploymentException {

		// Run through each one and push them off to the appropriate deployer.
		for (int i = 0; i < newArtefacts.size(); i++) {
			// The analyser's names are taken as relative to the scanned directory.
			File file = new File(directory + File.separator + newArtefacts.get(i));

			DeploymentArtefactScanEvent event = new DeploymentArtefactScanEvent();
			event.setArtefactFile(file);
			event.setDeploymentArtefactState(DeploymentArtefactState.NEW);

			// Add the deployment archive as a new entry and return the corresponding instance of the class
			IDeploymentArtefact deploymentArtefact = null;
			try {
				// The stored artefact is attached to the event, so the deployer receives both the
				// file and its database record.
				deploymentArtefact = DeploymentArtefactUtils.addOrUpdateDeploymentArchive(DeploymentArtefactState.NEW, file.getName(),new FileResource(file), deployerName, deployerClusterNode, destination);
				clearLoggedOnce(LOG_SETTING_PROPERTIES_ERROR+"."+file.getName());
			} catch (Exception exception) {
				if (checkLoggedOnce(LOG_SETTING_PROPERTIES_ERROR+"."+file.getName(), 0) == false) {
					logger.log(1000, "Error in setting properties of deployment artefact : " + file.getName(), exception);
					setLoggedOnce(LOG_SETTING_PROPERTIES_ERROR+"."+file.getName(), 0);
				}
				// The error is logged at most once per file, but it is thrown every time, which
				// keeps the scan backing off until storage succeeds.
				throw new DeploymentException("Error in setting properties of deployment artefact : " + file.getName(), exception);

			}

			event.setDeploymentArtefact(deploymentArtefact);

			// A new deployer instance is created for each file, so no deployer state is carried
			// from one file to the next.
			ProcessArchiveDeployer archiveDeployer = new ProcessArchiveDeployer();
			try {
				archiveDeployer.deploy(event);
				// After a success the file's key is removed, so a later failure of the same file
				// is logged again.
				clearLoggedOnce(LOG_NEW_DEPLOY_ARTIFACT_ERROR+"."+file.getName());
			} catch (DeploymentException exception) {
				if (checkLoggedOnce(LOG_NEW_DEPLOY_ARTIFACT_ERROR+"."+file.getName(), 0) == false) {
					logger.log(1000, "Error in deployment : " + file.getName(), exception);
					setLoggedOnce(LOG_NEW_DEPLOY_ARTIFACT_ERROR+"."+file.getName(), 0);
				}

			} catch (Throwable t) {
				if (checkLoggedOnce(LOG_NEW_DEPLOY_ARTIFACT_ERROR+"."+file.getName(), 0) == false) {
					logger.log(1000, "Error in deployment : " + file.getName(), t);
					setLoggedOnce(LOG_NEW_DEPLOY_ARTIFACT_ERROR+"."+file.getName(), 0);
				}

			}
		}
	}

	/**
	 * This follows the same flow as handleNewArtefacts, but uses the UPDATE state and its own
	 * deploy error key. It shares the storage error key with the new and deleted handlers.
	 */
	private void handleUpdatedArtefacts(List<String> updatedArtefacts) throws DeploymentException {

		// Run through each one and push them off to the appropriate deployer.
		for (int i = 0; i < updatedArtefacts.size(); i++) {
			File file = new File(directory + File.separator + updatedArtefacts.get(i));

			DeploymentArtefactScanEvent event = new DeploymentArtefactScanEvent();
			event.setArtefactFile(file);
			event.setDeploymentArtefactState(DeploymentArtefactState.UPDATE);

			// Update the deployment archive and return the corresponding instance of the class
			IDeploymentArtefact deploymentArtefact = null;
			try {
				deploymentArtefact = DeploymentArtefactUtils.addOrUpdateDeploymentArchive(DeploymentArtefactState.UPDATE,file.getName() , new FileResource(file), deployerName, deployerClusterNode, destination);
				clearLoggedOnce(LOG_SETTING_PROPERTIES_ERROR+"."+file.getName());
			} catch (Exception exception) {
				if (checkLoggedOnce(LOG_SETTING_PROPERTIES_ERROR+"."+file.getName(), 0) == false) {
					logger.log(1000, "Error in setting properties of deployment artefact : " + file.getName(), exception);
					setLoggedOnce(LOG_SETTING_PROPERTIES_ERROR+"."+file.getName(), 0);
				}
				throw new DeploymentException("Error in setting properties of deployment artefact : " + file.getName(), exception);

			}

			event.setDeploymentArtefact(deploymentArtefact);

			ProcessArchiveDeployer archiveDeployer = new ProcessArchiveDeployer();
			try {
				archiveDeployer.deploy(event);
				clearLoggedOnce(LOG_UPDATE_ARTIFACT_ERROR+"."+file.getName());
			} catch (DeploymentException exception) {
				if (checkLoggedOnce(LOG_UPDATE_ARTIFACT_ERROR+"."+file.getName(), 0) == false) {
					logger.log(1000, "Error in deployment : " + file.getName(), exception);
					setLoggedOnce(LOG_UPDATE_ARTIFACT_ERROR+"."+file.getName(), 0);
				}

			} catch (Throwable t) {
				if (checkLoggedOnce(LOG_UPDATE_ARTIFACT_ERROR+"."+file.getName(), 0) == false) {
					logger.log(1000, "Error in deployment : " + file.getName(), t);
					setLoggedOnce(LOG_UPDATE_ARTIFACT_ERROR+"."+file.getName(), 0);
				}

			}
		}
	}

	/**
	 * An existing artefact is looked up rather than created, an event with the DELETED state is
	 * deployed, and then the stored record is removed whether or not that deploy succeeded.
	 */
	private void handleDeletedArtefacts(List<String> deletedArtefacts) throws DeploymentException {

		// Run through each one and push them off to the appropriate deployer.
		for (int i = 0; i < deletedArtefacts.size(); i++) {
			File file = new File(directory + File.separator + deletedArtefacts.get(i));

			DeploymentArtefactScanEvent event = new DeploymentArtefactScanEvent();
			event.setArtefactFile(file);
			event.setDeploymentArtefactState(DeploymentArtefactState.DELETED);

			IDeploymentArtefact deploymentArtefact = null;
			try {
				deploymentArtefact = DeploymentArtefactUtils.getDeploymentArtefact(file.getName(), file, deployerName, deployerClusterNode, destination);
				clearLoggedOnce(LOG_SETTING_PROPERTIES_ERROR+"."+file.getName());
			} catch (Exception exception) {
				if (checkLoggedOnce(LOG_SETTING_PROPERTIES_ERROR+"."+file.getName(), 0) == false) {
					logger.log(1000, "Error in setting properties of deployment artefact : " + file.getName(), exception);
					setLoggedOnce(LOG_SETTING_PROPERTIES_ERROR+"."+file.getName(), 0);
				}
				throw new DeploymentException("Error in setting properties of deployment artefact : " + file.getName(), exception);
			}

			event.setDeploymentArtefact(deploymentArtefact);

			ProcessArchiveDeployer archiveDeployer = new ProcessArchiveDeployer();
			try {
				archiveDeployer.deploy(event);
				clearLoggedOnce(LOG_DELETED_ARTIFACT_ERROR+"."+file.getName());
			} catch (DeploymentException exception) {
				if (checkLoggedOnce(LOG_DELETED_ARTIFACT_ERROR+"."+file.getName(), 0) == false) {
					logger.log(1000, "Error in deployment : " + file.getName(), exception);
					setLoggedOnce(LOG_DELETED_ARTIFACT_ERROR+"."+file.getName(), 0);
				}
			} catch (Throwable t) {
				if (checkLoggedOnce(LOG_DELETED_ARTIFACT_ERROR+"."+file.getName(), 0) == false) {
					logger.log(1000, "Error in deployment : " + file.getName(), t);
					setLoggedOnce(LOG_DELETED_ARTIFACT_ERROR+"."+file.getName(), 0);
				}
			}

			try {
				// Delete the deployment artefact from the database
				if(deploymentArtefact != null){
					DeploymentArtefactUtils.deleteDeploymentArtefact(deploymentArtefact);
				}else{
					logger.log(300, "No such deployment artifact found in the database: " + file.getName());
				}
			} catch (Exception exception) {
				// Storage deletion errors are logged every time and do not stop the loop.
				logger.log(1000, "Error in deleting the deployment artefact from storage: " + file.getName(), exception);
			}
		}
	}
	
	// will check if we have already setLoggedOnce for this key
	private boolean checkLoggedOnce(String key, int value) {
		// The value argument is ignored; only whether the key is present decides the result.
		return loggedOnce.containsKey(key);
	}
	
	// records that the error for this key has been logged
	private void setLoggedOnce(String key, int value) {
		// Every call in this class stores 0, so the map is used as a set of keys.
		loggedOnce.put(key, value);
	}
	
	// removes the given key from the loggedOnce map
	private void clearLoggedOnce(String key) {
		// Removing an absent key is harmless, so clearing a key that was never set has no effect.
		if (loggedOnce.containsKey(key)) {
			loggedOnce.remove(key);
		}
	}
}
