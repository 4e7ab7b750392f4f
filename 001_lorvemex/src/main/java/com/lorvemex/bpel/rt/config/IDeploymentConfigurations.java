/*
 * Declares a collection of deployment configurations addressed by string key, with add, lookup,
 * removal and the set of current names.
 */
package com.lorvemex.bpel.rt.config;

import com.lorvemex.core.entities.IEntity;

import java.util.Set;

public interface IDeploymentConfigurations extends IEntity {

    public static final String DEPLOYMENT_CONFIGURATION = "deploymentConfiguration";

    public void addDeploymentConfiguration(String key, IDeploymentConfiguration value);

    public IDeploymentConfiguration getDeploymentConfiguration(String key);

    public void removeItem(String key);

    public Set<String> getConfigurationNames();

}
