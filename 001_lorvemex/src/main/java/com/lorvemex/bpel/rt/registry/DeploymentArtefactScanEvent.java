/*
 * Carries one scanned artefact: its file on disk, its deployment artefact record and the state
 * assigned to it, read through the interface getters and filled only through this class's setters.
 */
package com.lorvemex.bpel.rt.registry;

import com.lorvemex.core.deployment.artefact.DeploymentArtefactState;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefact;

import java.io.File;

public class DeploymentArtefactScanEvent implements IDeploymentArtefactScanEvent {
 	
	/**
	 * Each field stays null until its setter is called, and nothing checks that the file, state
	 * and artefact belong together.
	 */
	private  File 				              artefactFile;
	private	 DeploymentArtefactState          deploymentArtefactState;
	private  IDeploymentArtefact 	          deploymentArtefact;
	 
	@Override
	public File getArtefactFile() {
		return artefactFile;
	}

	public void setArtefactFile(File artefactFile) {
		this.artefactFile = artefactFile;
	}

	@Override
	public DeploymentArtefactState getDeploymentArtefactState() {
		return deploymentArtefactState;
	}

	public void setDeploymentArtefactState(DeploymentArtefactState deploymentArtefactState) {
		this.deploymentArtefactState = deploymentArtefactState;
	}

	@Override
	public IDeploymentArtefact getDeploymentArtefact() {
		return deploymentArtefact;
	}

	public void setDeploymentArtefact(IDeploymentArtefact deploymentArtefact) {
		this.deploymentArtefact = deploymentArtefact;
	}
}
