package com.lorvemex.bpel.rt.deployer.handler;

import com.lorvemex.bpel.rt.deployer.DeploymentContext;

/**
 * The interface for deployer handlers. These patterns are followed by all deployers, they hold context and pass it
 * around. The deployer itself is used to deploy a known thing eg. to server. These handlers on the other hand call the
 * deployers proper but also deal with context information.
 *
 */
public interface IDeployerHandler {

    /**
     * Handles the deployment context.
     *
     * @param deploymentContext
     * the deployment context
     * @return the deployment context
     */
    DeploymentContext handle(DeploymentContext deploymentContext);
}
