package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.core.deployment.DeploymentException;

/**
 * This exception will get thrown when component of 
 * process deployment fails with error that can be 
 * corrected by deployer.
 */
public class RecoverableDeploymentFault extends DeploymentException {

	/**
	 * Callers can tell a correctable failure apart by type, and it is still caught as
	 * DeploymentException.
	 */
	private static final long serialVersionUID = 1L;

	public RecoverableDeploymentFault(String message) {
		super(message);
	}

	public RecoverableDeploymentFault(Exception e) {
		super(e);
	}

}
