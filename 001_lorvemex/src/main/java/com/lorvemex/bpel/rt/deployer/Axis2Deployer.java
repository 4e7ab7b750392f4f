/*
 * Turns each process of a deployment into an Axis2 archive and hands it to a delayed upload, or
 * removes it on undeployment. Deploy and update requests go through doDeploy. It assembles
 * services.xml, classes, WSDL definitions and libraries from the exploded process archive into a
 * temporary folder, and zips the folder to name-version.aar in the runtime transient axis2 folder.
 * It then schedules an Axis2HttpDeployerHandler alarm to upload what that folder holds. Remove
 * requests go through doUndeploy, which deletes the archive from a configured Axis2 services
 * directory or takes the admin route when none is set.
 */
package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.bpel.rt.config.IDeploymentConfiguration;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.core.bpel.packaging.IProcessDescriptor;
import com.lorvemex.core.bpel.packaging.IProcessDescriptors;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.utilities.FileUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.ZipUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class Axis2Deployer implements IDeployer {

	public final static String DEPLOYER_NAME = "Axis2Deployer";
	protected final static String CONFIG_AXIS2_SERVICE_DIRECTORY = "axisServicesDir";
	protected final static String CONFIG_AXIS2_AXISTRANSIENT_DIRECTORY = "axisTransientDirectory";
	/**
	 * Key in the deployment configuration for the delay in milliseconds before the upload alarm
	 * fires; absent or negative values fall back to 1500.
	 */
	protected final static String CONFIG_WAIT_FOR_ALARM_TRIGGER = "waitTimeForAlarmTriggered";
	private final static long DEFALUT_WAIT_FOR_ALARM_TRIGGER = 1500;

	private static Logger logger = Logger.getLogger(Axis2Deployer.class
			.getName());

	@Override
	public void deploy(DeploymentContext deploymentContext,
			IDeploymentConfiguration deploymentConfiguration)
			throws DeploymentException {
		// Deploy and update take the same path, since both rebuild and replace the archive of the
		// same name; any other type is ignored.
		switch (deploymentContext.getDeploymentType()) {
		case DEPLOY:
		case UPDATE:
			doDeploy(deploymentContext, deploymentConfiguration);
			break;
		case REMOVE:
			doUndeploy(deploymentContext, deploymentConfiguration);
			break;
		default:
			break;
		}
	}

	private void doDeploy(DeploymentContext deploymentContext,
			IDeploymentConfiguration deploymentConfiguration)
			throws DeploymentException {
		// One random folder name serves every process of this request. Each per-process call
		// deletes the folder in its finally block, so the next process recreates it empty.
		String uniqueName = "aar_" + UUID.randomUUID().toString();
		IProcessDescriptor processDescriptor = deploymentContext
				.getProcessDescriptor();
		IProcessDescriptors processDescriptors = deploymentContext
				.getProcessDescriptors();

		// A single descriptor takes precedence over the list; when both are null nothing is
		// deployed.
		if (processDescriptor != null) {
			// single process
			doDeploy(deploymentContext, deploymentConfiguration, uniqueName,
					processDescriptor);
		} else if (processDescriptors != null) {
			// multiple processes...
			List<IProcessDescriptor> processDescList = processDescriptors
					.getProcessDescriptor();
			for (IProcessDescriptor processDescriptorEntry : processDescList) {
				doDeploy(deploymentContext, deploymentConfiguration,
						uniqueName, processDescriptorEntry);
			}
		}

	}

	private void doDeploy(DeploymentContext deploymentContext,
			IDeploymentConfiguration deploymentConfiguration,
			String uniqueName, IProcessDescriptor processDescriptor)
			throws DeploymentException {

		// make a temporary directory to house the axis2 archive components
		File tempAARDir = new File(deploymentContext
				.getSystemTempDirectory().getPath(), uniqueName);
		tempAARDir.mkdirs();

		// E.g. process Order at version 1.0 gives Order-1.0.aar; undeployment builds the same
		// name, so both must stay in step.
		String aarFileName = processDescriptor.getProcessName() + "-"
				+ processDescriptor.getProcessVersion() + ".aar";
		File aarTransientDir = new File(
				ClassLoaderUtil.getBpelRuntimeTransientFolder(), "axis2");

		if (!aarTransientDir.exists()) {
			aarTransientDir.mkdirs();
		}

		File aarFile = new File(aarTransientDir + File.separator + aarFileName);

		try {
			organizeAAR(tempAARDir,
					deploymentContext.getTempParExplodedDirectory(),
					processDescriptor);
			// An older archive of the same name and version is deleted first, so the zip is
			// written fresh rather than over it.
			if (aarFile.exists()) {
				aarFile.delete();
			}

			ZipUtil.archive(tempAARDir, aarFile);
			// remove the temporary aar directory
			FileUtils.delete(tempAARDir);

			// hand the aar file over to the axis2 deployment
			deployAxis2(aarFile, aarFileName, deploymentConfiguration);

		} catch (IOException e) {
			// IOExceptions are logged and rethrown as DeploymentExceptions.
			logger.log(1000, Axis2Deployer.class
					.getSimpleName() + ":" + e.getMessage(), e);
			throw new DeploymentException(e);
		} finally {
			// Runs on failure as well, so a half-built folder is not left in the system temp
			// directory.
			FileUtils.safeDelete(tempAARDir);
		}
	}

	private void doUndeploy(DeploymentContext deploymentContext,
			IDeploymentConfiguration deploymentConfiguration)
			throws DeploymentException {
		IProcessDescriptor processDescriptor = deploymentContext
				.getProcessDescriptor();
		IProcessDescriptors processDescriptors = deploymentContext
				.getProcessDescriptors();

		// Mirrors doDeploy: the single descriptor wins, otherwise each listed process is removed
		// in turn.
		if (processDescriptor != null) {
			// single process
			doUndeploy(deploymentConfiguration, processDescriptor);
		} else {
			if (processDescriptors != null) {
				// multiple processes...
				List<IProcessDescriptor> processDescList = processDescriptors
						.getProcessDescriptor();
				for (IProcessDescriptor processDescriptorEntry : processDescList) {
					doUndeploy(deploymentConfiguration, processDescriptorEntry);
				}
			}
		}
	}

	private void doUndeploy(IDeploymentConfiguration deploymentConfiguration,
			IProcessDescriptor processDescriptor) throws DeploymentException {
		String aarFileName = processDescriptor.getProcessName() + "-"
				+ processDescriptor.getProcessVersion() + ".aar";
		// The service name is the process name plus Service, e.g. OrderService, and is used by the
		// admin route.
		String serviceName = processDescriptor.getProcessName() + "Service";

		unDeployAxis2(aarFileName, serviceName, deploymentConfiguration);
	}

	private void organizeAAR(File aarExploded, File tempDir,
			IProcessDescriptor processDescriptor) throws IOException,
			DeploymentException {
		// Filled only when services.xml has to be generated from WSDLs; it stays empty when the
		// archive brings its own axis2-services.xml.
		List<String> wsdlFiles = new ArrayList<String>();
		File destFile = new File(aarExploded.getAbsolutePath() + File.separator
				+ "META-INF");
		destFile.mkdirs();

		// copy 'axis2-services.xml' and name it 'services.xml'
		// in 'META-INF' folder if this descriptor file is found. If not, we
		// just create all our services based on the WSDLs

		// copy the services.xml that Axis2 needs
		File sourceFile = new File(tempDir.getAbsolutePath() + File.separator
				+ "META-INF" + File.separator + "axis2-services.xml");

		// Without a supplied descriptor, services.xml is generated from the process WSDLs; with
		// one, it is copied under the name Axis2 reads.
		if (!sourceFile.exists()) {
			createAxis2ServiceDescriptor(aarExploded, tempDir,
					processDescriptor, wsdlFiles);
		} else {
			destFile = new File(aarExploded.getAbsolutePath() + File.separator
					+ "META-INF" + File.separator + "services.xml");
			destFile.createNewFile();
			FileUtils.copy(sourceFile, destFile);
		}

		// copy any compiled java classes required by axis2
		sourceFile = new File(tempDir.getAbsolutePath() + File.separator
				+ "classes");
		// Compiled classes are copied to the archive root so their packages lie at the top of the
		// aar.
		destFile = aarExploded;

		if (sourceFile.exists()) {
			FileUtils.copy(sourceFile, destFile);
		}

		// copy wsdls
		sourceFile = new File(tempDir.getAbsolutePath() + File.separator
				+ processDescriptor.getDefinitionLocation());

		// The process definition path is copied into META-INF, next to services.xml.
		destFile = new File(aarExploded.getAbsolutePath() + File.separator
				+ "META-INF");
		FileUtils.copy(sourceFile, destFile);

		// copy an axis2 library if present in the par
		sourceFile = new File(tempDir.getAbsolutePath() + File.separator
				+ "axis2-lib");

		// A dedicated axis2-lib folder wins over the general lib folder; only one of them ends up
		// as the archive's lib.
		if (sourceFile.exists()) {
			destFile = new File(aarExploded.getAbsolutePath() + File.separator
					+ "lib");
			FileUtils.copy(sourceFile, destFile);
		} else {
			// if not present, check if it is in "lib"
			sourceFile = new File(tempDir.getAbsolutePath() + File.separator
					+ "lib");

			if (sourceFile.exists()) {
				destFile = new File(aarExploded.getAbsolutePath()
						+ File.separator + "lib");
				FileUtils.copy(sourceFile, destFile);
			}
		}

		// copy any classes that will not be distributed by default
		copyCommonClasses(aarExploded);
	}

	private void createAxis2ServiceDescriptor(File aarExploded, File tempDir,
			IProcessDescriptor processDescriptor, List<String> wsdlFiles)
			throws DeploymentException, IOException {

		// Listed WSDL names are resolved under the def folder of the exploded process archive,
		// e.g. Order.wsdl becomes the temp folder's def/Order.wsdl.
		if (processDescriptor.getProcessWSDLFiles() != null) {
			Iterator<String> wsdlIterator = processDescriptor
					.getProcessWSDLFiles().iterator();
			while (wsdlIterator.hasNext()) {
				wsdlFiles.add(tempDir.getAbsolutePath() + File.separator
						+ "def" + File.separator + wsdlIterator.next());
			}
		}

		// When no WSDLs are listed, the fallback is def/processName.wsdl; if that file is missing,
		// deployment aborts with a DeploymentException.
		if (wsdlFiles.size() == 0) {
			File sourceFile = new File(tempDir.getAbsolutePath()
					+ File.separator + "def" + File.separator
					+ processDescriptor.getProcessName() + ".wsdl");

			if (!sourceFile.exists()) {
				// throw exception
				throw new DeploymentException(
						"Suitable wsdl not found in process archive for this process.");
			}

			wsdlFiles.add(tempDir.getAbsolutePath() + File.separator + "def"
					+ File.separator + sourceFile.getName());
		}

		IAxis2DeploymentDescriptorCreator axis2DeploymentDescriptorCreator = new Axis2DeploymentDescriptorCreator();
		String serviceXMLFragment = axis2DeploymentDescriptorCreator
				.createDeploymentDescriptorCreator("Axis2ServiceXMLTemplate.xsl",
						wsdlFiles);

		// The generated descriptor is written as META-INF/services.xml inside the folder that will
		// be zipped; organizeAAR created META-INF before this call.
		FileWriter fileWriter = new FileWriter(aarExploded.getAbsolutePath()
				+ File.separator + "META-INF" + File.separator + "services.xml");
		BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
		bufferedWriter.write(serviceXMLFragment);
		bufferedWriter.close();
	}

	private void copyCommonClasses(File aarExploded) {
	}

	private void deployAxis2(File aarFile, String destinationFileName,
			IDeploymentConfiguration configuration) throws DeploymentException {

		// deploy to the Axis2 web service engine via the core archive deployer
		deployAxis2ViaCore(aarFile, destinationFileName, configuration);
	}

	private void unDeployAxis2(String aarFileName, String serviceName,
			IDeploymentConfiguration configuration) throws DeploymentException {
		String axisServicesDir = null;
		if (configuration
				.getProperty(CONFIG_AXIS2_SERVICE_DIRECTORY) != null) {
			axisServicesDir = configuration
					.getProperty(CONFIG_AXIS2_SERVICE_DIRECTORY);
		}

		// A non-empty services directory selects deletion of the archive file; a missing or empty
		// setting selects the admin route by service name.
		if (axisServicesDir != null && axisServicesDir.length() > 0) {
			// axis service path has been set, un-deploy via Axis2 Service
			// Directory
			unDeployAxis2ViaDirectory(aarFileName, configuration);
		} else {
			// un-deploy Axis2 via remote Admin interface
			unDeployAxis2ViaAdmin(serviceName, configuration);
		}
	}

	private void unDeployAxis2ViaAdmin(String serviceName,
			IDeploymentConfiguration configuration) throws DeploymentException {

	}

	private void unDeployAxis2ViaDirectory(String destinationFileName,
			IDeploymentConfiguration configuration) throws DeploymentException {
		// get the axis2 services directory
		String axisServicesDir = configuration
				.getProperty(CONFIG_AXIS2_SERVICE_DIRECTORY);

		// The archive name must match the one used when deploying. A relative folder lies in the
		// application home, as the Axis2 repository does.
		File servicesDir = new File(axisServicesDir);
		// An absolute setting is used as given; a relative one such as repository/services is
		// resolved under the application home.
		File deployFile = new File(servicesDir.isAbsolute() ? servicesDir
				: new File(PropertyRegistry.getApplicationHome(), axisServicesDir), destinationFileName);

		try {
			FileUtils.delete(deployFile);
		} catch (IOException ex) {
			throw new DeploymentException(ex);
		}
	}

	/**
	 * @param aarFile
	 * @param destination
	 * @param configuration
	 * @throws DeploymentException
	 */
	private void deployAxis2ViaCore(File aarFile, String destination,
			IDeploymentConfiguration configuration) throws DeploymentException {

		// The upload is deferred to a fresh handler, which later uploads every archive in the
		// transient axis2 folder, not only this one. So deploy returns before Axis2 has the
		// service.
		IAlarmEvent alarmEvent = new Axis2HttpDeployerHandler();
		IAlarmManager alarmManager = AlarmManager.getInstance();
		long waitTimeToTriggered = -1;
		if (configuration
				.getProperty(Axis2Deployer.CONFIG_WAIT_FOR_ALARM_TRIGGER) != null) {
			waitTimeToTriggered = Long.valueOf(configuration
					.getProperty(Axis2Deployer.CONFIG_WAIT_FOR_ALARM_TRIGGER));
		}
		// Covers both the absent key, which leaves -1, and an explicit negative value.
		if (waitTimeToTriggered < 0) {
			waitTimeToTriggered = DEFALUT_WAIT_FOR_ALARM_TRIGGER;
		}
		alarmManager.setAlarm(waitTimeToTriggered, alarmEvent);
	}

}
