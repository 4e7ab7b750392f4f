/*
 * Runs the pre-deployer, which the method comment says extracts and manipulates the process
 * archive, using the "PreDeployer" section of the runtime configuration. This class does not
 * implement IDeployerHandler and never reads the binding map, so it does not depend on which
 * bindings the WSDLs declare. Neither failure path rethrows, and the context passed in is always
 * the one returned.
 */
package com.lorvemex.bpel.rt.deployer.handler;

import com.lorvemex.bpel.rt.config.IBpelRuntimeConfiguration;
import com.lorvemex.bpel.rt.config.IDeploymentConfiguration;
import com.lorvemex.bpel.rt.config.IDeploymentConfigurations;
import com.lorvemex.bpel.rt.deployer.DeploymentContext;
import com.lorvemex.bpel.rt.deployer.IDeployer;
import com.lorvemex.bpel.rt.deployer.PreDeployer;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;

public class PreDeployerHandler {

    private static Logger logger = Logger.getLogger(PreDeployerHandler.class.getName());

    /**
     * Runs the pre deployer, which extracts and manipulates the process archive.
     *
     * @param deploymentContext
     * the deployment context
     * @return the deployment context
     */
    public DeploymentContext preDeploy(DeploymentContext deploymentContext) {

        IBpelRuntimeConfiguration runtimeConfiguration = null;
        try {
            runtimeConfiguration = (IBpelRuntimeConfiguration) PropertyRegistry
                    .getPropertyConfigs("bpelRuntimeConfiguration");
        } catch (Throwable t) {
            t.printStackTrace();
            // If the registry lookup fails, pre-deployment is skipped with only a stack trace;
            // nothing is written to the logger.
            return deploymentContext;
        }

        IDeploymentConfigurations deploymentConfigurations = runtimeConfiguration.getDeploymentConfigurations();
        IDeploymentConfiguration deploymentConfiguration = deploymentConfigurations.getDeploymentConfiguration("PreDeployer");

        IDeployer preDeployer = new PreDeployer();

        try {

            preDeployer.deploy(deploymentContext, deploymentConfiguration);
            logger.log(300, "Process archive is extracted and manipulated successfully.");

        } catch (DeploymentException e) {
            e.printStackTrace();
            // There is no lax flag here, so every deployment failure is logged at level 1000 and
            // the context is returned as given.
            logger.log(1000, "Failed to extract and manipulate process archive ", e);
        }

        return deploymentContext;
    }

}
