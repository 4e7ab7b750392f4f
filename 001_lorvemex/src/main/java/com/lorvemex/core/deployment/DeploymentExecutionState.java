package com.lorvemex.core.deployment;

import com.lorvemex.core.config.IDeploymentHandlerConfig;

/**
 * A run of a deployment handler with the given settings.
 */
public class DeploymentExecutionState implements IDeploymentExecutionState {

    private final IDeploymentHandlerConfig handlerConfig;

    /**
     * @param handlerConfig the settings of the handler
     */
    public DeploymentExecutionState(IDeploymentHandlerConfig handlerConfig) {
        this.handlerConfig = handlerConfig;
    }

    public IDeploymentHandlerConfig getHandlerConfig() {
        return handlerConfig;
    }
}
