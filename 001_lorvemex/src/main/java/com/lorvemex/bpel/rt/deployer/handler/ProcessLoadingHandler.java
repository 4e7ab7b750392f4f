/*
 * Loads the process from the context's working directory with WorkingDirectoryProcessLoader and
 * logs the outcome. A load failure is logged at level 1000, and the context is returned unchanged
 * either way.
 */
package com.lorvemex.bpel.rt.deployer.handler;

import com.lorvemex.bpel.rt.deployer.DeploymentContext;
import com.lorvemex.bpel.rt.deployer.WorkingDirectoryProcessLoader;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.utilities.Logger;

import java.io.File;

public class ProcessLoadingHandler implements IDeployerHandler {

    private static Logger logger = Logger.getLogger(ProcessLoadingHandler.class.getName());

    @Override
    public DeploymentContext handle(DeploymentContext deploymentContext) {
        // The working directory is dereferenced for the success message, so it must already be set
        // on the context.
        File workingDirectory = deploymentContext.getWorkingDirectory();

        WorkingDirectoryProcessLoader processLoader = new WorkingDirectoryProcessLoader();
        try {
            processLoader.loadProcess(workingDirectory);
            logger.log(300, "Process Loaded " + workingDirectory.getAbsolutePath());
        } catch (DeploymentException e) {
            logger.log(1000, ProcessLoadingHandler.class.getSimpleName() + " " + e.getMessage(), e);
        }

        return deploymentContext;
    }

}
