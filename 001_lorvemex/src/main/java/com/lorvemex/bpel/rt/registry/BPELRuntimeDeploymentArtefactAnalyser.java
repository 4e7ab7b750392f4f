package com.lorvemex.bpel.rt.registry;

import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.core.bpel.packaging.IProcessDescriptor;
import com.lorvemex.core.bpel.packaging.IProcessDescriptors;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.deployment.artefact.DeploymentArtefact;
import com.lorvemex.core.deployment.artefact.DeploymentArtefactAnalyser;
import com.lorvemex.core.deployment.artefact.DeploymentArtefactKey;
import com.lorvemex.core.deployment.artefact.DeploymentArtefactState;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefact;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefactKey;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.file.FileResource;
import com.lorvemex.core.utilities.FileUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.ZipUtil;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

/**
 * Overrides the default analyser to make it suitable for analysing deployment artifacts of type par.It encapsulates
 * searching for artifacts as well as identifying their state.It delivers a set of all artifacts with their identified status
 * grouped together by their status.
 */
public class BPELRuntimeDeploymentArtefactAnalyser extends DeploymentArtefactAnalyser {
	private static Logger logger = Logger.getLogger(
			BPELRuntimeDeploymentArtefactAnalyser.class.getName());

	private  File		   directory;
	private  String		   deployerName;
	private  String		   deployerClusterNode;
	private  String		   destination;

			 public static final String SUB_DIR_META_INF	           = "META-INF";
			 public static final String FILE_NAME_PROCESS_DESCRIPTOR   = "processDescriptor.xml";

	public BPELRuntimeDeploymentArtefactAnalyser() {
	}

	/**
	 * Returns the directory in which this analyser looks for deployment artifact.
	 *
	 * @return the directory in which this deployment analyser looks for deployment artifacts.
	 */
	public File getDirectory() {
		return directory;
	}

	/**
	 * Sets the directory in which this analyser looks for deployment artifacts and associates itself.
	 *
	 * @param directory the directory in which this analyser is looking for deployment artifacts.
	 */
	public void setDirectory(File directory) {
		this.directory = directory;
	}

	/**
	 * Returns the name of the deployer which created the analyser.
	 *
	 * @return the name of the deployer which created the analyser.
	 */
	public String getDeployerName() {
		return this.deployerName;
	}

	/**
	 * Sets the name of the deployer which created the analyser.
	 *
	 * @param deployerName the name of the deployer which created the analyser.
	 */
	public void setDeployerName(String deployerName) {
		this.deployerName = deployerName;
	}

	/**
	 * Returns the name of the deployers cluster node.
	 *
	 * @return the name of the deployers cluster node.
	 */
	public String getDeployerClusterNode() {
		return deployerClusterNode;
	}

	/**
	 * Sets the name of the deployers cluster node.
	 *
	 * @param deployerClusterNode the name of the deployers cluster node.
	 */
	public void setDeployerClusterNode(String deployerClusterNode) {
		this.deployerClusterNode = deployerClusterNode;
	}

    /**
     * Returns the destination in associated with the deployer which created this analyser object.
     *
     * @return the destination identifier in associated with the deployer which created this analyser object.
     */
    public String getDestination() {
        return destination;
    }

    /**
     * Sets the destination in associated with the deployer which created this analyser object.
     *
     * @param destination the destination identifier in associated with the deployer which created this analyser object.
     */
    public void setDestination(String destination) {
        this.destination = destination;
    }

	/**
	 * Builds a map from state to artefact names. Only states that occur get a key, so callers must
	 * handle absent states. Artefacts are keyed by signature digest, so a server record with the
	 * same digest as a file from step 1 replaces it.
	 */
	public Map<DeploymentArtefactState,List<String>> analyseDirectory(File directory) throws DeploymentException {
		Map<DeploymentArtefactState,List<String>> result = new HashMap<DeploymentArtefactState,List<String>>();

		Map<String,IDeploymentArtefact> allDeploymentArtefacts = new HashMap<String,IDeploymentArtefact>();

		// Step 1 : Get all the artifacts from the directory and create a deployment artifact for each .par file.
		File[] files = directory.listFiles();
		for (int i=0 ; i<files.length ; i++) {
			File file = files[i];
			if (file.isFile() && !file.isHidden()) {
				String extension = FileUtils.getFileExtension(file.getName());
				// The extension match ignores case, so ".PAR" counts. Hidden files and subfolders
				// are never picked up.
				if ("par".equalsIgnoreCase(extension)) {
					IDeploymentArtefact deploymentArtefact = null;
					try {
						IDeploymentArtefactKey deploymentArtefactKey = null;
						// Each scan creates a fresh random key, so the key of a file-based
						// artefact is not stable between scans.
						deploymentArtefactKey = new DeploymentArtefactKey(UUID.randomUUID().toString());
						deploymentArtefact = new DeploymentArtefact();
						deploymentArtefact.setKeyProperties(deploymentArtefactKey);
						deploymentArtefact.setArtefactName(file.getName());
						deploymentArtefact.setDestination(destination);
						deploymentArtefact.setDeployerName(deployerName);
						deploymentArtefact.setDeployerClusterNode(deployerClusterNode);
					} catch (Exception e) {
						throw new DeploymentException("analyseDirectory() - error in setting properties of deployment artefact "+e);
					}
					allDeploymentArtefacts.put(deploymentArtefact.getSignatureDigest(),deploymentArtefact);
				}
			}
		}

		// Step 2 : Get all the artifacts handled by this deployer in the past for this destination and merge them in.
		List<IDeploymentArtefact> artefactsFromServer = getDeploymentArtefactsByDeployer(deployerName,deployerClusterNode);
		for (int i=0; i<artefactsFromServer.size(); i++) {
			IDeploymentArtefact deploymentArtefact = artefactsFromServer.get(i);
			String destination = deploymentArtefact.getDestination();
			// A server artefact must have a non-null destination. Only those for this analyser's
			// destination are merged.
			if (destination.equals(this.destination)){
				allDeploymentArtefacts.put(deploymentArtefact.getSignatureDigest(),deploymentArtefact);
			}
		}

		// Getting Working Directory Names
		File workingDirectory = new File(ClassLoaderUtil.getBpelRuntimeWorkingFolder());
		String[] workingDirectoryFiles = null;
		// If the working folder is missing, the list stays null and every artefact still on disk
		// is reported as NEW.
		if (workingDirectory.isDirectory()) {
			workingDirectoryFiles = workingDirectory.list(new FilenameFilter() {
				public boolean accept(File current, String name) {
                    return new File(current, name).isDirectory();
				}
			});
		}

		// Step 3: Determine the current state of each deployment artifact and add it to the result.
		// Artifacts without an unpacked working folder are treated as new; artifacts missing on disk as deleted.
		Iterator<IDeploymentArtefact> iterator = allDeploymentArtefacts.values().iterator();
		while (iterator.hasNext()) {
			IDeploymentArtefact deploymentArtefact = iterator.next();
			// The path is resolved against the scanned directory parameter, which hides the field
			// of the same name.
			File file = new File(directory+File.separator+deploymentArtefact.getArtefactName());
			DeploymentArtefactState state = null;
			if (file.exists()) {			
				// Short-circuit order matters: the archive's descriptor is read only when at least
				// one working subfolder exists. A descriptor read or parse failure here throws and
				// aborts the whole scan.
				if (workingDirectoryFiles != null && workingDirectoryFiles.length != 0 && checkWorkingDirectoryAvailable(workingDirectoryFiles,file)) {
					state = analyse(deploymentArtefact,new FileResource(file));
				} else {
					state = DeploymentArtefactState.NEW;
				}
				
				nullSafeAdd(result,state,deploymentArtefact.getArtefactName());
			} else {
				// A missing file already handled by other deployers is reported as
				// DELETED_MULTISOURCE rather than DELETED.
				if (hasDeploymentArtefactHandledByOtherDeployersBefore(deploymentArtefact.getSignatureDigest(), deploymentArtefact.getDeployerName(),deploymentArtefact.getDeployerClusterNode())) {
					nullSafeAdd(result,DeploymentArtefactState.DELETED_MULTISOURCE,deploymentArtefact.getArtefactName());
				} else {
					nullSafeAdd(result,DeploymentArtefactState.DELETED,deploymentArtefact.getArtefactName());
				}
			}
		}

		return result;
	}

	/**
	 * Reads the process descriptor from the archive and checks whether a working subfolder named
	 * after its process name and version already exists. An unreadable or unparsable descriptor
	 * raises DeploymentException instead of returning false.
	 */
	private boolean checkWorkingDirectoryAvailable(String[] workingDirectoryFiles, File archiveFile) throws DeploymentException {
		boolean workingFolderAvailable = false;
		IXMLSerializable contentObject = null;
		
		try {
			String xml = ZipUtil.readTextFile(archiveFile.getAbsolutePath(), SUB_DIR_META_INF + File.separator + FILE_NAME_PROCESS_DESCRIPTOR);		
			contentObject = (IXMLSerializable) XMLDeserializerUtil.getInstance(IXMLDeserializerUtil.DeserializerType.NAMESPACE_FILTER_DESERIALIZER).createFromXML(xml);
		} catch (IOException e) {
			throw new DeploymentException("Error while reading process descriptor from archive "+archiveFile.getPath());
		} catch (XMLParseException e) {
			throw new DeploymentException("Error while unmarshalling process descriptor from archive "+archiveFile.getPath());
		}
		
		IProcessDescriptor processDescriptor = null;		
		if (contentObject instanceof IProcessDescriptor) {
			processDescriptor = (IProcessDescriptor) contentObject;
		} else if (contentObject instanceof IProcessDescriptors) {
			// TODO: handling of multiple packages in a .par file.
			// for the time being we take the first one
			IProcessDescriptors processDescriptors = (IProcessDescriptors) contentObject;
			// Only the first descriptor of a multi-descriptor archive decides the working folder
			// name.
			processDescriptor = processDescriptors.getProcessDescriptor().get(0);
		} else {
			throw new DeploymentException("Could not identify the process descripttor of type "+contentObject.getClass().getName());
		}
		String processName    = processDescriptor.getProcessName();
		String processVersion = processDescriptor.getProcessVersion();
		String workingDirectoryName = ClassLoaderUtil.getWorkingFolderName(processName, processVersion);
		
		for (String file: workingDirectoryFiles) {
			// The match is exact and case-sensitive against the name from getWorkingFolderName.
			if (file.equals(workingDirectoryName)) {
				workingFolderAvailable = true;
				break;
			}
		}
		
		return workingFolderAvailable;
	}
	
	/**
	 * Creates the list for a state only on first use, so no state maps to an empty list. Names are
	 * appended in iteration order and may repeat.
	 */
	private void nullSafeAdd(Map<DeploymentArtefactState,List<String>> result, DeploymentArtefactState state,String artefactName) {
		List<String> filesList = result.get(state);
		if (filesList == null) {
			filesList = new Vector<String>();
			result.put(state,filesList);
		}
		filesList.add(artefactName);
	}

}
