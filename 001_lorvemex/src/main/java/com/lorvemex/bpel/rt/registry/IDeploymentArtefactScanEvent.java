package com.lorvemex.bpel.rt.registry;

import com.lorvemex.core.deployment.artefact.DeploymentArtefactState;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefact;

import java.io.File;

/**
 * Carries one artefact from a directory scan to the deployer: its file, its state and its stored
 * record.
 */
public interface IDeploymentArtefactScanEvent {

	/**
	 * For a deleted file with no stored record, the artefact is null.
	 */
	public File getArtefactFile();	
	public DeploymentArtefactState getDeploymentArtefactState();	
	
	/**
	 * Return the corresponding instance of the deployment class, obtained from the database.
	 * 
	 * @return IDeploymentArtefact
	 */
	public IDeploymentArtefact getDeploymentArtefact();
}
