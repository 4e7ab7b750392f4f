/*
 * Starts the web application from its own deployment descriptor in an embedded Jetty and checks
 * that the engine's life follows the servlet context. While Jetty runs, the engine's executor
 * context holds the exact servlet context Jetty created, the Axis2 services page answers, and the
 * deployed example process reads a resource placed under WEB-INF. After Jetty stops, the executor
 * context is gone and the engine's port refuses connections. The engine is only configured here,
 * not started, because these assertions concern the engine that the web application starts.
 */
package com.lorvemex.bpel.rt.lifecycle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lorvemex.bpel.rt.BPELWebPackageDeploymentContext;
import com.lorvemex.bpel.rt.EngineTestSupport;
import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefact;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefact.DeploymentStatus;
import com.lorvemex.core.resources.IResourceReader;
import com.lorvemex.core.utilities.DeploymentArtefactUtils;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the web application of 001_lorvemex/src/main/webapp in an embedded Jetty: its listener starts
 * the engine with the servlet context, the example process deploys, finds a package resource under
 * WEB-INF and answers over SOAP, and the engine stops with the application.
 */
class EngineServletContextListenerTest {

    @TempDir
    File home;

    /**
     * The application root: it holds only the WEB-INF resource written below, while the descriptor
     * comes from the source tree.
     */
    @TempDir
    File webapp;

    @Test
    void webApplicationStartsAndStopsTheEngine() throws Exception {
        EngineTestSupport engine = EngineTestSupport.configure(home, "jdbc:h2:mem:webTest");

        // Port 0 lets the system pick a free port. The SOAP checks go to the engine's port, not to
        // Jetty's.
        Server jetty = new Server(new InetSocketAddress("127.0.0.1", 0));
        File greeting = new File(webapp, "WEB-INF/greeting.txt");
        greeting.getParentFile().mkdirs();
        // Written before Jetty starts, so the file is in place when the process looks for it.
        Files.writeString(greeting.toPath(), "Hello");
        WebAppContext app = new WebAppContext(webapp.getPath(), "/");
        app.setDescriptor("001_lorvemex/src/main/webapp/WEB-INF/web.xml");
        jetty.setHandler(app);
        jetty.start();
        try {
            // Checks identity, not equality: the engine must hold the very servlet context that
            // Jetty created.
            assertSame(app.getServletContext(), ContextCache.getInstance().getExecutorContext().getServletContext());
            assertEquals(200, ((HttpURLConnection) new URL("http://127.0.0.1:" + engine.getPort() + "/axis2/services/").openConnection()).getResponseCode());

            File par = engine.deploy(new File("examples/hello"), "hello.par");
            Callable<IDeploymentArtefact> artefact = () -> DeploymentArtefactUtils.getDeploymentArtefact(null, par, "ProcessArchiveDeployer",
                    PropertyRegistry.getClusterNode(), PropertyRegistry.getContainerDeviceId());
            // The result of waitFor is not asserted, so a timeout shows up as a failure of the
            // status check on the next line.
            engine.waitFor(() -> artefact.call().getDeploymentStatus() != DeploymentStatus.DEPLOYING);
            assertEquals(DeploymentStatus.DEPLOYMENT_COMPLETED, artefact.call().getDeploymentStatus());
            // the process finds a package resource under the application's WEB-INF
            IResourceReader resources = ContextCache.getInstance().getProcessContext("Hello", "1.0").getModuleContext().getResourceReader();
            assertInstanceOf(BPELWebPackageDeploymentContext.class, resources);
            URL found = resources.getResources("greeting.txt").iterator().next();
            // Compared as URIs, so the lookup of greeting.txt must resolve to the file under
            // WEB-INF itself.
            assertEquals(greeting.toURI(), found.toURI());

            assertNotNull(engine.await("HelloService", "urn:example:hello:hello",
                    "<h:hello xmlns:h=\"urn:example:hello\"><h:name>World</h:name></h:hello>", a -> a.contains(">Hello World<")));
        } finally {
            // Jetty stops first, which destroys the context and stops the engine; engine.stop then
            // runs in the finally block even if an assertion failed.
            jetty.stop();
            engine.stop();
        }
        assertNull(ContextCache.getInstance().getExecutorContext(), "engine destroyed");
        // A refused connection throws an IOException, which shows the listener has closed.
        assertThrows(IOException.class, () -> new Socket("127.0.0.1", engine.getPort()).close(), "Axis2 listener closed");
    }
}
