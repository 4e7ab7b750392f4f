/*
 * Pass-through handler that does no work and returns the given context unchanged.
 */
package com.lorvemex.bpel.rt.deployer.handler;

import com.lorvemex.bpel.rt.deployer.DeploymentContext;

public class DeploymentCleanupHandler implements IDeployerHandler {

    @Override
    public DeploymentContext handle(DeploymentContext deploymentContext) {
        return deploymentContext;
    }

}
