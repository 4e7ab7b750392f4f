package com.lorvemex.core.deployment.axis2;

import com.lorvemex.core.deployment.IDeploymentExecutionState;
import com.lorvemex.core.file.IFileResource;
import com.lorvemex.core.utilities.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.deployment.DeploymentEngine;
import org.apache.axis2.engine.AxisConfiguration;

/**
 * Deploys Axis2 service archives (.aar) into the Axis2 running in this JVM
 * ({@link EmbeddedAxis2Server}): the archive goes into the services folder of its repository and
 * Axis2 deploys it at once, replacing an earlier archive of the same name. Deleting the archive
 * from that folder later undeploys it (the repository scan of EmbeddedAxis2Server).
 */
public class Axis2ArchiveDeployer {

    private static final Logger logger = Logger.getLogger(Axis2ArchiveDeployer.class);

    /**
     * Where archives go: the running Axis2 and the services folder of its repository.
     */
    public static class ResolvedAxis2DeploymentConfigs {

        private final ConfigurationContext configurationContext;
        private final File servicesDirectory;

        ResolvedAxis2DeploymentConfigs(ConfigurationContext configurationContext, File servicesDirectory) {
            this.configurationContext = configurationContext;
            this.servicesDirectory = servicesDirectory;
        }

        /** Returns the configuration context of the running Axis2. */
        public ConfigurationContext getConfigurationContext() {
            return configurationContext;
        }

        /** Returns the services folder of its repository. */
        public File getServicesDirectory() {
            return servicesDirectory;
        }
    }

    /**
     * Resolves the target of deployments from the running Axis2; null, with the reason added to the
     * errors, when Axis2 is not running.
     */
    public ResolvedAxis2DeploymentConfigs getDeploymentConfigs(IDeploymentExecutionState state, StringBuffer errors) {
        ConfigurationContext context = EmbeddedAxis2Server.getConfigurationContext();
        if (context == null) {
            errors.append("Axis2 is not running. ");
            return null;
        }
        return new ResolvedAxis2DeploymentConfigs(context, engine(context.getAxisConfiguration()).getServicesDir());
    }

    /**
     * Deploys the archive; true when Axis2 runs its service group afterwards. On failure the
     * reason is added to the errors and the archive is taken out again.
     */
    public boolean uploadArchive(IFileResource archive, IDeploymentExecutionState state,
            ResolvedAxis2DeploymentConfigs configs, StringBuffer errors) {
        if (configs == null) {
            errors.append("No Axis2 to deploy ").append(archive.getName()).append(" to. ");
            return false;
        }
        String fileName = archive.getName();
        String groupName = fileName.endsWith(".aar") ? fileName.substring(0, fileName.length() - 4) : fileName;
        File target = new File(configs.getServicesDirectory(), fileName);
        AxisConfiguration axisConfig = configs.getConfigurationContext().getAxisConfiguration();
        DeploymentEngine engine = engine(axisConfig);
        synchronized (Axis2ArchiveDeployer.class) {
            try {
                // The new archive is read first: when it cannot be read, the deployed one stays.
                File part = new File(configs.getServicesDirectory(), fileName + ".part");
                try (InputStream in = archive.getInputStream()) {
                    Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                if (target.delete()) {
                    engine.getRepoListener().startListener();
                }
                Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                engine.getRepoListener().startListener();
            } catch (IOException e) {
                errors.append("Cannot copy ").append(fileName).append(" into Axis2: ").append(e.getMessage()).append(". ");
                return false;
            }
            if (axisConfig.getServiceGroup(groupName) != null) {
                logger.log(800, "Deployed " + fileName + " into Axis2");
                return true;
            }
            errors.append("Axis2 did not deploy ").append(fileName);
            for (Object entry : axisConfig.getFaultyServices().entrySet()) {
                if (entry.toString().contains(fileName)) {
                    errors.append(": ").append(entry);
                }
            }
            errors.append(". ");
            target.delete();
            engine.getRepoListener().startListener();
            logger.log(1000, errors.toString());
            return false;
        }
    }

    private static DeploymentEngine engine(AxisConfiguration axisConfig) {
        return (DeploymentEngine) axisConfig.getConfigurator();
    }
}
