/*
 * Deploys from a DeploymentContext using settings from an IDeploymentConfiguration, reporting
 * failure as DeploymentException.
 */
package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.bpel.rt.config.IDeploymentConfiguration;
import com.lorvemex.core.deployment.DeploymentException;

public interface IDeployer {
	void deploy(DeploymentContext deploymentContext, IDeploymentConfiguration deploymentConfiguration) throws DeploymentException;
}
