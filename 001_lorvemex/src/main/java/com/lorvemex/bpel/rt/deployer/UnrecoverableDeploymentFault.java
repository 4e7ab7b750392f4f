package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.core.deployment.DeploymentException;

/**
 * This exception will get thrown when component of 
 * process deployment fails with error that can NOT be 
 * corrected by deployer.
 * 
 */
public class UnrecoverableDeploymentFault extends DeploymentException 
{
	/**
	 * Callers can tell an uncorrectable failure apart by type, and it is still caught as
	 * DeploymentException.
	 */
	private static final long serialVersionUID = 1L;

	public UnrecoverableDeploymentFault(String message) {
		super(message);
	}

	public UnrecoverableDeploymentFault(Exception e) {
		super(e);
	}

}
