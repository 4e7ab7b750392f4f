/*
 * Deploys the process over SOAP with the Axis2 deployer. The base class calls handleInternal only
 * when the context's binding map holds a SOAP entry. The runtime configuration is read from the
 * property registry, and its "Axis2Deployer" section is handed to the deployer together with the
 * context. A failed lookup or deployment goes to doError, which only logs, at a level chosen by
 * the entry's lax flag. The same context object is returned in every case, so any later handlers
 * still run after a failure.
 */
package com.lorvemex.bpel.rt.deployer.handler;

import com.lorvemex.bpel.rt.config.IBpelRuntimeConfiguration;
import com.lorvemex.bpel.rt.config.IDeploymentConfiguration;
import com.lorvemex.bpel.rt.config.IDeploymentConfigurations;
import com.lorvemex.bpel.rt.deployer.Axis2Deployer;
import com.lorvemex.bpel.rt.deployer.DeploymentContext;
import com.lorvemex.bpel.rt.deployer.IDeployer;
import com.lorvemex.bpel.rt.deployer.context.DeploymentBinding;
import com.lorvemex.bpel.rt.deployer.context.ServiceDeploymentInfo;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;

public class Axis2DeployerHandler extends BaseContainerDeployer {

    private static Logger logger = Logger.getLogger(Axis2DeployerHandler.class.getName());
    /**
     * The base class uses this key to pick this handler's entry from the binding map.
     */
    private static DeploymentBinding DEPLOYMENT_BINDING = DeploymentBinding.SOAP;

    @Override
    public DeploymentContext handleInternal(DeploymentContext deploymentContext, ServiceDeploymentInfo deploymentInfo) {
        // Get the runtime configuration
        IBpelRuntimeConfiguration runtimeConfiguration = null;
        try {
            runtimeConfiguration = (IBpelRuntimeConfiguration) PropertyRegistry
                    .getPropertyConfigs("bpelRuntimeConfiguration");
        } catch (Throwable t) {
            doError(deploymentInfo, deploymentContext, t);
            // Returning here skips deployment entirely; the error has been logged but is not
            // rethrown.
            return deploymentContext;
        }

        IDeploymentConfigurations deploymentConfigurations = runtimeConfiguration.getDeploymentConfigurations();
        IDeploymentConfiguration deploymentConfiguration = deploymentConfigurations.getDeploymentConfiguration("Axis2Deployer");

        IDeployer axis2Deployer = new Axis2Deployer();

        try {
            axis2Deployer.deploy(deploymentContext, deploymentConfiguration);
        } catch (DeploymentException e) {

            doError(deploymentInfo, deploymentContext, e);

        }

        return deploymentContext;

    }

    @Override
    protected DeploymentBinding getDeploymentBinding() {
        return DEPLOYMENT_BINDING;
    }
}
