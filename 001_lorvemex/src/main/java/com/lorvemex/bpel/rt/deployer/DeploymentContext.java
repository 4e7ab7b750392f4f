/*
 * Mutable holder for the state of one deployment: the source archive file, temporary and working
 * directories, the process descriptor or descriptors, the archive, a map of deployment bindings
 * and the kind of deployment. It has no logic beyond its getters and setters. In the deployers
 * shown, only the working directory and the deployment type are read, and only REMOVE changes
 * their behaviour, so DEPLOY and UPDATE take the same path.
 */
package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.bpel.rt.deployer.context.DeploymentBinding;
import com.lorvemex.bpel.rt.deployer.context.ServiceDeploymentInfo;
import com.lorvemex.core.bpel.packaging.IProcessDescriptor;
import com.lorvemex.core.bpel.packaging.IProcessDescriptors;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DeploymentContext {
	
	/**
	 * The deployers shown compare against REMOVE only; any other value makes them start listeners.
	 */
	public enum DeploymentType {
		DEPLOY,
		UPDATE,
		REMOVE
	}
		
	private File sourceProcessArchiveFile;
	private File systemTempDirectory;
	private File tempParExplodedDirectory;
	private File workingDirectory;
	private IProcessDescriptor processDescriptor;
	private IProcessDescriptors processDescriptors;
	/**
	 * Starts as an empty map; the getter returns this same map, so callers that add entries change
	 * the context, and the setter replaces it outright, null included.
	 */
	private Map<DeploymentBinding, ServiceDeploymentInfo> deploymentBindingMap = new HashMap<DeploymentBinding, ServiceDeploymentInfo>();
	private IProcessArchive processArchive;
	/**
	 * Defaults to DEPLOY, so a context whose type is never set is treated as a deployment.
	 */
	private DeploymentType deploymentType = DeploymentType.DEPLOY;
	
	public File getSourceProcessArchiveFile() {
		return sourceProcessArchiveFile;
	}
	public void setSourceProcessArchiveFile(File sourceProcessArchiveFile) {
		this.sourceProcessArchiveFile = sourceProcessArchiveFile;
	}
	public File getSystemTempDirectory() {
		return systemTempDirectory;
	}
	public void setSystemTempDirectory(File tempDirectory) {
		this.systemTempDirectory = tempDirectory;
	}
	public File getTempParExplodedDirectory() {
		return tempParExplodedDirectory;
	}
	public void setTempParExplodedDirectory(File tempParExplodedDirectory) {
		this.tempParExplodedDirectory = tempParExplodedDirectory;
	}
	public File getWorkingDirectory() {
		return workingDirectory;
	}
	public void setWorkingDirectory(File workingDirectory) {
		this.workingDirectory = workingDirectory;
	}
	public IProcessDescriptor getProcessDescriptor() {
		return processDescriptor;
	}
	public void setProcessDescriptor(IProcessDescriptor processDescriptor) {
		this.processDescriptor = processDescriptor;
	}
	public IProcessDescriptors getProcessDescriptors() {
		return processDescriptors;
	}
	public void setProcessDescriptors(IProcessDescriptors processDescriptors) {
		this.processDescriptors = processDescriptors;
	}
	public Map<DeploymentBinding, ServiceDeploymentInfo> getDeploymentBindingMap() {
		return deploymentBindingMap;
	}
	public void setDeploymentBindingMap(
			Map<DeploymentBinding, ServiceDeploymentInfo> deploymentBindingMap) {
		this.deploymentBindingMap = deploymentBindingMap;
	}
	public IProcessArchive getProcessArchive() {
		return processArchive;
	}
	public void setProcessArchive(IProcessArchive processArchive) {
		this.processArchive = processArchive;
	}
	public DeploymentType getDeploymentType() {
		return deploymentType;
	}
	public void setDeploymentType(DeploymentType deploymentType) {
		this.deploymentType = deploymentType;
	}
}
