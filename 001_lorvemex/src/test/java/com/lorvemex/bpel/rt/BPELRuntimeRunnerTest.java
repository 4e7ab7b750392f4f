/*
 * Starts the engine through EngineTestSupport, with its home in a JUnit temporary folder and an
 * in-memory H2 database, after a file that is not an archive is placed in its deploy folder. Once
 * started, the test checks that the home folders exist, that the deployment of that file is
 * recorded as failed, that the activity executor runs a submitted instruction, that the runtime
 * manager MBean is registered and that the Axis2 services page answers 200. The engine is then
 * stopped, and its listener port must refuse connections.
 */
package com.lorvemex.bpel.rt;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.jmx.mbean.BPELRuntimeManagerMBean;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefact;
import com.lorvemex.core.jmx.JMXContext;
import com.lorvemex.core.utilities.DeploymentArtefactUtils;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import javax.management.ObjectName;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the engine as {@link BPELRuntimeRunner} does, with its home in a temporary folder, an
 * in-memory database and free ports; checks that its services run, then stops it.
 */
class BPELRuntimeRunnerTest {

    @TempDir
    File home;

    @Test
    void engineStartsRunsAndStops() throws Exception {
        // The file must exist before the engine starts, so that the first scan of the deploy
        // folder finds it; its plain text content is not a zip archive, so its deployment fails.
        File par = new File(home, "deploy/broken.par");
        par.getParentFile().mkdirs();
        Files.writeString(par.toPath(), "no archive");
        EngineTestSupport engine = EngineTestSupport.start(home, "jdbc:h2:mem:runnerTest");
        try {
            for (String folder : new String[] {"deploy", "work", "temp"}) {
                assertTrue(new File(home, folder).isDirectory(), folder);
            }
            // the first scan of the deploy folder tried the archive and recorded it in the database
            IDeploymentArtefact artefact = DeploymentArtefactUtils.getDeploymentArtefact(null, par, "ProcessArchiveDeployer",
                    PropertyRegistry.getClusterNode(), PropertyRegistry.getContainerDeviceId());
            assertEquals(IDeploymentArtefact.DeploymentStatus.DEPLOYMENT_FAILED, artefact.getDeploymentStatus());

            // Only the submitted instruction counts the latch down, so a true result from await
            // proves the executor ran it within 10 s.
            CountDownLatch ran = new CountDownLatch(1);
            ContextCache.getInstance().getExecutorContext().getActivityExecutor().submit((context, state) -> {
                ran.countDown();
                return null;
            }, null, null);
            assertTrue(ran.await(10, SECONDS), "activity executor runs instructions");

            assertTrue(ManagementFactory.getPlatformMBeanServer()
                    .isRegistered(new ObjectName(JMXContext.DOMAIN_NAME, "name", BPELRuntimeManagerMBean.MBEAN_NAME)));

            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + engine.getPort() + "/axis2/services/").openConnection();
            assertEquals(200, http.getResponseCode());
        } finally {
            // Stop runs even when a check fails, so the engine and the system properties set for
            // it do not carry over into later tests.
            engine.stop();
        }
        // Once the engine has stopped, nothing listens on the Axis2 port, so opening a socket to
        // it throws an IOException.
        assertThrows(IOException.class, () -> new Socket("127.0.0.1", engine.getPort()).close(), "Axis2 listener closed");
    }
}
