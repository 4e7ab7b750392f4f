package com.lorvemex.core.config;

/**
 * The settings of one deployment handler: named properties.
 */
public interface IDeploymentHandlerConfig extends IPropertyMap {
}
