package com.lorvemex.core.deployment;

import com.lorvemex.core.config.IDeploymentHandlerConfig;

/**
 * The state of one run of a deployment handler: the settings it runs with.
 */
public interface IDeploymentExecutionState {

    /**
     * Returns the settings of the handler.
     */
    IDeploymentHandlerConfig getHandlerConfig();
}
