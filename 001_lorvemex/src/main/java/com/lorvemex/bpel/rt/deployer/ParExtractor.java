package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.bpel.rt.config.IDeploymentConfiguration;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.utilities.FileUtils;
import com.lorvemex.core.utilities.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * This is an internally used deployer, which extracts the process archive in a
 * temporary directory, scans the extracted process archive and creates
 * {@link IProcessArchive} in the {@link DeploymentContext}
 */
class ParExtractor implements IDeployer {

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvemex.bpel.rt.deployer.IDeployer#deploy(com.lorvemex.bpel.rt.deployer.DeploymentContext,
     * com.lorvemex.bpel.rt.config.IDeploymentConfiguration)
     */
    @Override
    public void deploy(DeploymentContext deploymentContext,
            IDeploymentConfiguration deploymentConfiguration)
            throws DeploymentException {

        // The three checks run in this order, so the message names the first reason the archive
        // cannot be used. Each check stops the deployment before any directory is created.
        File sourceFile = deploymentContext.getSourceProcessArchiveFile();
        if (sourceFile == null) {            
            throw new DeploymentException("Process Archive is not specified:");
        }

        if (!sourceFile.exists()) {
            throw new DeploymentException("Process Archive does not exist:"
                    + sourceFile.getPath());
        }

        if (!sourceFile.isFile()) {
            throw new DeploymentException("Process Archive is not a file:"
                    + sourceFile.getPath());
        }

        // find the temp directory
        String tempDirectory = ClassLoaderUtil.getBpelRuntimeTempFolder();
        // If the temp folder setting is missing, nothing is extracted and no field of the context
        // is set.
        if (tempDirectory == null) {
            throw new DeploymentException("Temp Directory is not set:");
        }
        File tempDir = new File(tempDirectory);
        // create temp dir if does not exist
        if (!tempDir.exists()) {
            try {
                FileUtils.mkdir(tempDir);
            } catch (IOException e) {
                throw new DeploymentException("Can not create temp directory "
                        + tempDir, e);
            }
        }
        // The temp directory is recorded in the context only after it exists or has just been
        // created.
        deploymentContext.setSystemTempDirectory(tempDir);
        
        // find the root work directory, create it if it does not exist
        String predeployerWorkingDirectory = ClassLoaderUtil
                .getBpelRuntimeWorkingFolder();
        if (predeployerWorkingDirectory == null) {
            throw new DeploymentException(
                    "Predeployer Working Directory is not set:");
        }
        File workDirRoot = new File(predeployerWorkingDirectory);
        // The root work directory is only made to exist here. It is not stored in the context.
        if (!workDirRoot.exists()) {
            try {
                FileUtils.mkdir(workDirRoot);
            } catch (IOException e) {
                throw new DeploymentException(
                        "Can not create root work directory " + workDirRoot, e);
            }

        }

        // create a random name
        String uniqueName = UUID.randomUUID().toString();

        // A fresh UUID subfolder for each run keeps concurrent or repeated deployments of the same
        // archive from extracting into each other's files.
        String tempExtractDirName = tempDirectory + File.separator + uniqueName;
        File tempExtractDir = new File(tempExtractDirName);

        // set this value in the deployment context
        deploymentContext.setTempParExplodedDirectory(tempExtractDir);

        // extract the par archive to this working dir
        try {
            // The context already points at this directory, so it still does so if extraction
            // fails part way.
            ZipUtil.extract(sourceFile, tempExtractDir);
        } catch (IOException e) {
            throw new DeploymentException(
                    "Can not extract process archive:" + sourceFile.getPath(), e);
        }

        // populate the par archive with temp dir
        IProcessArchive processArchive = new ProcessArchive();
        // The archive is stored in the context only after a successful scan. A scan failure leaves
        // the context's archive unset by this deployer.
        try {
            processArchive.scan(tempExtractDir.getAbsolutePath());
            deploymentContext.setProcessArchive(processArchive);
        } catch (IOException e) {
            throw new DeploymentException(
                    "Error while scanning process archive:"
                            + sourceFile.getPath(), e);
        }
    }
}
