/*
 * Turns an uploaded process archive into a starting point for deployment in two steps. First,
 * processParFile writes the upload to a temporary file and records its absolute path in a
 * ProcessArchiveDetails. Then processArchiveDeploy builds a new DeploymentContext whose source
 * archive is that file. The path is the only state carried between the two calls.
 */
package com.lorvemex.bpel.rt.deployer.handler;

import com.lorvemex.bpel.rt.deployer.DeploymentContext;
import com.lorvemex.bpel.rt.deployer.ParFile;
import com.lorvemex.bpel.rt.deployer.ProcessArchiveDetails;
import com.lorvemex.core.utilities.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ProcessArchiveHandler {

    private static Logger logger = Logger.getLogger(ProcessArchiveHandler.class.getName());

    /**
     * A null or empty path leaves the source archive unset on the new context.
     */
    public DeploymentContext processArchiveDeploy(ProcessArchiveDetails processArchiveDetails) {
        DeploymentContext deploymentContext = new DeploymentContext();

        // Set the extracted par file.
        if (processArchiveDetails.getProcessArchivePath() != null && processArchiveDetails.getProcessArchivePath().length() != 0) {
            File processArchive = new File(processArchiveDetails.getProcessArchivePath());
            deploymentContext.setSourceProcessArchiveFile(processArchive);
        }

        return deploymentContext;
    }

    /**
     * Accepts the par file, extracts the file from input stream and saves it temporarily in the file system.
     *
     * @param parFile
     * the processdeploy file
     * @return the process archive details
     */
    public ProcessArchiveDetails processParFile(ParFile parFile) {
        ProcessArchiveDetails result = new ProcessArchiveDetails();

        if (parFile.getParFileData() != null) {
            try {

                String fileName = parFile.getParFileData().getName();
                // The random UUID prefix keeps temporary names distinct when the same archive name
                // is uploaded twice, and the original name becomes the suffix.
                String uuid = UUID.randomUUID().toString();

                File diskParFile = File.createTempFile(uuid, fileName);
                // Try-with-resources closes the stream even if writeTo throws.
                try (FileOutputStream outputStream = new FileOutputStream(diskParFile)) {
                    parFile.getParFileData().writeTo(outputStream);
                }
                result.setProcessArchivePath(diskParFile.getAbsolutePath());
            } catch (IOException e) {
                // On an I/O failure the error is logged and the details are returned without a
                // path being set.
                logger.log(1000, e.getMessage(), e);
            }
        }

        return result;
    }

}
