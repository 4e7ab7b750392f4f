/*
 * Uploads the Axis2 archives waiting in the runtime transient axis2 folder when its alarm fires,
 * and reschedules itself while uploads fail. alarmTriggered loads the runtime configuration and
 * calls deployAxis2. deployAxis2 reads the retry count and delay from the core configuration,
 * tries each archive with a fresh Axis2ArchiveDeployer and deletes those that upload. The same
 * instance is passed back to AlarmManager for each retry, so its count field carries over between
 * runs and bounds the total number of retries.
 */
package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.bpel.rt.config.IBpelRuntimeConfiguration;
import com.lorvemex.bpel.rt.config.IDeploymentConfiguration;
import com.lorvemex.bpel.rt.config.IDeploymentConfigurations;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.core.config.DeploymentHandlerConfig;
import com.lorvemex.core.config.IDeploymentHandlerConfig;
import com.lorvemex.core.deployment.DeploymentExecutionState;
import com.lorvemex.core.deployment.IDeploymentExecutionState;
import com.lorvemex.core.deployment.axis2.Axis2ArchiveDeployer;
import com.lorvemex.core.file.FileResource;
import com.lorvemex.core.file.IFileResource;
import com.lorvemex.core.utilities.FileUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.io.File;

public class Axis2HttpDeployerHandler implements IAlarmEvent {

	protected static final String CONFIG_AXIS2_DEPLOYER = "Axis2Deployer";

	protected static final String CONFIG_WAIT_FOR_ALARM_TRIGGER = "Bpel.Runtime.Axis2.Deployment.RetryDelay";

	private static final long DEFAULT_WAIT_FOR_ALARM_TRIGGER = 1500;

	private static final String RETRY_COUNT = "Bpel.Runtime.Axis2.Deployment.RetryCount";

	private static final Logger logger = Logger
			.getLogger(Axis2HttpDeployerHandler.class);

	private Integer retryCount;

	/**
	 * Retries already scheduled by this instance; it survives across runs because the alarm reuses
	 * this object.
	 */
	private Integer count = 0;

	@Override
	public void alarmTriggered() {
		IBpelRuntimeConfiguration runtimeConfiguration = null;
		try {
			runtimeConfiguration = (IBpelRuntimeConfiguration) PropertyRegistry
					.getPropertyConfigs("bpelRuntimeConfiguration");
		} catch (Throwable t) {
			logger.log(1000,
					"Error in reading BpelRuntimeConfiguration.", t);
			// Without a configuration nothing is uploaded and no retry is scheduled, so waiting
			// archives stay in the folder.
			return;
		}
		IDeploymentConfigurations deploymentConfigurations = runtimeConfiguration
				.getDeploymentConfigurations();
		IDeploymentConfiguration axisConfigs = deploymentConfigurations
				.getDeploymentConfiguration(CONFIG_AXIS2_DEPLOYER);
		deployAxis2(axisConfigs);
	}

	public void deployAxis2(IDeploymentConfiguration configuration) {
		long waitTimeToTriggered = -1;
		File aarDirectory = new File(
				ClassLoaderUtil.getBpelRuntimeTransientFolder(), "axis2");
		if (PropertyRegistry.getCoreConfigs().getProperty(RETRY_COUNT) != null) {
			try {

				// Re-read on each run; a malformed value is logged and leaves the previous value,
				// which is null on the first run.
				retryCount = Integer.parseInt(PropertyRegistry
						.getCoreConfigs().getProperty(RETRY_COUNT));
			} catch (NumberFormatException e) {
				logger.log(1000,
						"Can not read the value from property  " + RETRY_COUNT,
						e);
			}
		}
		if (PropertyRegistry.getCoreConfigs().getProperty(
				CONFIG_WAIT_FOR_ALARM_TRIGGER) != null) {
			waitTimeToTriggered = Long.valueOf(PropertyRegistry.getCoreConfigs()
					.getProperty(CONFIG_WAIT_FOR_ALARM_TRIGGER));
		}
		if (waitTimeToTriggered < 0) {
			waitTimeToTriggered = DEFAULT_WAIT_FOR_ALARM_TRIGGER;
		}
		boolean hasFailed = false;
		File[] aars = aarDirectory.listFiles();
		for (int i = 0; i < aars.length; i++) {
			IFileResource archiveFile = new FileResource(aars[i]);
			IDeploymentHandlerConfig currentHandlerConfig = new DeploymentHandlerConfig();
			IDeploymentExecutionState state = new DeploymentExecutionState(
					currentHandlerConfig);
			StringBuffer errors = new StringBuffer();
			Axis2ArchiveDeployer archiveDeployer = new Axis2ArchiveDeployer();
			Axis2ArchiveDeployer.ResolvedAxis2DeploymentConfigs deploymentConfigs = archiveDeployer
					.getDeploymentConfigs(state, errors);
			// Each archive gets its own state and error buffer, so one failure does not affect the
			// others. Only a successful upload deletes the file, so failed ones are tried again on
			// the next run.
			if (archiveDeployer.uploadArchive(archiveFile, state,
					deploymentConfigs, errors)) {
				FileUtils.safeDelete(aars[i]);
			} else {
				hasFailed = true;

			}
		}

		// without a configured retry count no retry is scheduled
		if (hasFailed && retryCount != null && count < retryCount) {
			IAlarmManager alarmManager = AlarmManager.getInstance();
			alarmManager.setAlarm(waitTimeToTriggered, this);
			count++;
		}

	}

}
