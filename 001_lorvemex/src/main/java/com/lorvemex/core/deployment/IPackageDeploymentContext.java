package com.lorvemex.core.deployment;

import com.lorvemex.core.resources.IResourceReader;

import java.util.Set;

/**
 * The context in which the packages of a module are deployed (see
 * {@link com.lorvemex.core.utilities.PackageDeployerUtil#processPackages}): the module's resources,
 * its class loader and the deployment handler modes to run.
 */
public interface IPackageDeploymentContext extends IResourceReader {

    /**
     * Returns the class loader of the module, or null for the platform's.
     */
    ClassLoader getClassLoader();

    /**
     * Sets the deployment handler modes to run (e.g. "CLASS_LOADER", "MANDATORY",
     * "UNSPECIFIED").
     */
    void setDeploymentHandlerModes(Set<String> modes);

    /**
     * Returns the deployment handler modes to run.
     */
    Set<String> getDeploymentHandlerModes();
}
