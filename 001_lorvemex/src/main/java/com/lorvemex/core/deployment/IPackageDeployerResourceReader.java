package com.lorvemex.core.deployment;

import com.lorvemex.core.resources.IResourceReader;

/**
 * The resource reader through which the package deployer reads a module's package resources.
 */
public interface IPackageDeployerResourceReader extends IResourceReader {
}
