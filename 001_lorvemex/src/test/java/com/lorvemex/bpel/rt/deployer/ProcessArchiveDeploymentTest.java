/*
 * Takes one process archive through its whole life on a running engine whose H2 database is kept
 * in files under the temp folder. The stages run in order on shared state: deploy the hello
 * example, redeploy an edited copy under the same name, restart, delete the archive, then drop in
 * a copy that one deployer fails on. Each stage is checked through the SOAP answer, the work
 * folder or the recorded deployment status.
 */
package com.lorvemex.bpel.rt.deployer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.EngineTestSupport;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefact;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefact.DeploymentStatus;
import com.lorvemex.core.utilities.DeploymentArtefactUtils;
import com.lorvemex.core.utilities.FileUtils;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * As a user runs it: the example archive of examples/hello dropped into the deploy folder of a
 * running engine answers over SOAP/HTTP; a changed archive replaces it; after a restart the
 * deployed process answers again; once the archive is deleted its service and work folder are gone.
 * An archive that one of its deployers fails on is recorded as failed and not loaded.
 */
class ProcessArchiveDeploymentTest {

    private static final String REQUEST = "<h:hello xmlns:h=\"urn:example:hello\"><h:name>World</h:name></h:hello>";

    @TempDir
    File home;

    @Test
    void archiveDeploysReplacesReloadsAndUndeploys() throws Exception {
        EngineTestSupport engine = EngineTestSupport.start(new File(home, "engine"), "jdbc:h2:" + new File(home, "data/j1").getAbsolutePath());
        try {
            File par = engine.deploy(new File("examples/hello"), "hello.par");
            assertNotNull(call(engine, ">Hello World</"), "deployed process answers");

            File changed = new File(home, "changed");
            FileUtils.copy(new File("examples/hello"), changed);
            Path bpel = changed.toPath().resolve("def/Hello.bpel");
            // Only the greeting prefix changes, so a Hi answer shows that the second deploy
            // replaced the first.
            Files.writeString(bpel, Files.readString(bpel).replace("concat('Hello '", "concat('Hi '"));
            engine.deploy(changed, "hello.par");
            assertNotNull(call(engine, ">Hi World</"), "replaced process answers");

            engine.restart();
            assertNotNull(call(engine, ">Hi World</"), "process reloaded at restart answers");

            assertTrue(par.delete());
            // With the archive deleted, the endpoint must answer with status 500.
            assertNotNull(call(engine, "500"), "service gone");
            assertFalse(new File(engine.getHome(), "work/Hello_v1.0").exists(), "work folder removed");

            File broken = new File(home, "broken"); // the JMSDeployer finds no Hello.wsdl
            FileUtils.copy(new File("examples/hello"), broken);
            Path descriptor = broken.toPath().resolve("META-INF/processDescriptor.xml");
            // The descriptor now names Greeting.wsdl and gains a JMSDeployer deployment filter
            // ahead of useJaxb; the matching file rename follows.
            Files.writeString(descriptor, Files.readString(descriptor).replace("Hello.wsdl", "Greeting.wsdl")
                    .replace("<core:useJaxb>", "<core:deploymentFilter>JMSDeployer</core:deploymentFilter><core:useJaxb>"));
            Files.move(broken.toPath().resolve("def/Hello.wsdl"), broken.toPath().resolve("def/Greeting.wsdl"));
            File brokenPar = engine.deploy(broken, "broken.par");
            // Looks the artefact up again on every call, since its status changes while deployment
            // runs.
            Callable<IDeploymentArtefact> artefact = () -> DeploymentArtefactUtils.getDeploymentArtefact(null, brokenPar,
                    "ProcessArchiveDeployer", PropertyRegistry.getClusterNode(), PropertyRegistry.getContainerDeviceId());
            // Waits until the status leaves DEPLOYING, then reads it once more for the assertion.
            engine.waitFor(() -> artefact.call().getDeploymentStatus() != DeploymentStatus.DEPLOYING);
            assertEquals(DeploymentStatus.DEPLOYMENT_FAILED, artefact.call().getDeploymentStatus());
            // The failed archive must not leave a Hello process deployed.
            assertFalse(engine.deployed("Hello"));
        } finally {
            engine.stop();
        }
    }

    /**
     * Polls HelloService until an answer contains the expected text and returns that answer;
     * callers assert that it is not null.
     */
    private static String call(EngineTestSupport engine, String expected) throws InterruptedException {
        return engine.await("HelloService", "urn:example:hello:hello", REQUEST, a -> a.contains(expected));
    }
}
