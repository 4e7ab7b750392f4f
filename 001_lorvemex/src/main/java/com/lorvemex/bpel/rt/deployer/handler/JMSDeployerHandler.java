/*
 * Deploys the process over JMS with the JMS deployer. The base class calls handleInternal only
 * when the context's binding map holds a JMS entry. The runtime configuration comes from the
 * property registry, and its "JMSDeployer" section is handed to the deployer along with the
 * context. A success is logged at level 300.
 */
package com.lorvemex.bpel.rt.deployer.handler;

import com.lorvemex.bpel.rt.config.IBpelRuntimeConfiguration;
import com.lorvemex.bpel.rt.config.IDeploymentConfiguration;
import com.lorvemex.bpel.rt.config.IDeploymentConfigurations;
import com.lorvemex.bpel.rt.deployer.DeploymentContext;
import com.lorvemex.bpel.rt.deployer.IDeployer;
import com.lorvemex.bpel.rt.deployer.JMSDeployer;
import com.lorvemex.bpel.rt.deployer.context.DeploymentBinding;
import com.lorvemex.bpel.rt.deployer.context.ServiceDeploymentInfo;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;

public class JMSDeployerHandler extends BaseContainerDeployer {

    private static Logger logger = Logger.getLogger(JMSDeployerHandler.class.getName());
    /**
     * The base class uses this key to select the JMS entry from the binding map.
     */
    private static DeploymentBinding DEPLOYMENT_BINDING = DeploymentBinding.JMS;

    @Override
    public DeploymentContext handleInternal(DeploymentContext deploymentContext, ServiceDeploymentInfo deploymentInfo) {
        // Get the runtime configuration
        IBpelRuntimeConfiguration runtimeConfiguration = null;
        try {
            runtimeConfiguration = (IBpelRuntimeConfiguration) PropertyRegistry
                    .getPropertyConfigs("bpelRuntimeConfiguration");
        } catch (Throwable t) {
            // The stack trace goes to standard error as well as to the doError log entry.
            t.printStackTrace();
            doError(deploymentInfo, deploymentContext, t);
            return deploymentContext;
        }

        IDeploymentConfigurations deploymentConfigurations = runtimeConfiguration.getDeploymentConfigurations();
        IDeploymentConfiguration deploymentConfiguration = deploymentConfigurations.getDeploymentConfiguration("JMSDeployer");

        IDeployer jmsDeployer = new JMSDeployer();

        try {

            jmsDeployer.deploy(deploymentContext, deploymentConfiguration);
            logger.log(300, "JMSDeployerHandler completed succesfully. ");

        } catch (DeploymentException e) {
            // A deployment failure is only logged, at a level set by the entry's lax flag, and the
            // context is still returned so later handlers run.
            doError(deploymentInfo, deploymentContext, e);
        }
        return deploymentContext;
    }

    @Override
    protected DeploymentBinding getDeploymentBinding() {
        return DEPLOYMENT_BINDING;
    }

}
