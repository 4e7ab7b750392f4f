package com.lorvemex.bpel.rt.deployer.handler;

import com.lorvemex.bpel.rt.deployer.DeploymentContext;
import com.lorvemex.bpel.rt.deployer.context.DeploymentBinding;
import com.lorvemex.bpel.rt.deployer.context.ServiceDeploymentInfo;
import com.lorvemex.core.utilities.Logger;

/**
 * Provides the base framework for Axis2 and JMS deployments as if the binding isnt found nothing will be done at all
 * which makes the work easier and we dont have to use proxies or anything. All other customizuations should be done
 * once the deployer is established.
 *
 */
public abstract class BaseContainerDeployer implements IDeployerHandler {

    private static Logger logger = Logger.getLogger(BaseContainerDeployer.class.getName());

    @Override
    public DeploymentContext handle(DeploymentContext deploymentContext) {
        // The map is filled by ProcessWSDLHandler from the bindings found on WSDL ports.
        ServiceDeploymentInfo deploymentInfo = deploymentContext.getDeploymentBindingMap().get(getDeploymentBinding());
        // No scanned port used this binding, so this handler does nothing and passes the context
        // on.
        if (deploymentInfo == null) {
            return deploymentContext;
        }
        // handleInternal is therefore only reached with a non-null deploymentInfo, which doError
        // relies on.
        return handleInternal(deploymentContext, deploymentInfo);
    }

    /**
     * Here the actual work for this handler is done. The deploymentInfo class holds the binding pertaining to the
     * deployer type, all locations to files, and other bits you might need. The method is only called when
     * a binding has been found.
     *
     * @param deploymentContext
     * the deployment context
     * @param deploymentInfo
     * all information to files for this deployment
     * @return the deployment context as is
     */
    protected abstract DeploymentContext handleInternal(DeploymentContext deploymentContext, ServiceDeploymentInfo deploymentInfo);

    /**
     * Gets the deployment binding we are handling for, eg. SOAP or JMS.
     *
     * @return the deployment binding
     */
    protected abstract DeploymentBinding getDeploymentBinding();

    /**
     * Generic error handler for when deployment errors occur.
     *
     * @param deploymentInfo
     * the deployment info
     * @param deploymentContext
     * the deployment context that was there before error occurred
     * @param t
     * the error that occurred
     */
    protected void doError(ServiceDeploymentInfo deploymentInfo, DeploymentContext deploymentContext, Throwable t) {
        // lax only chooses between level 1000 and 300; neither branch rethrows, so the handler
        // chain always continues.
        if (!deploymentInfo.isLax()) {
            logger.log(1000, "DeployerHandler failed. Deployment panic.", t);
        }
        else {
            logger.log(300, "DeployerHandler failed, but failure is relaxed.", t);
        }
    }

}
