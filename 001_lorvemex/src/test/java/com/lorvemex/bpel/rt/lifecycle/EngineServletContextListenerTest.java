package com.lorvemex.bpel.rt.lifecycle;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.BPELWebPackageDeploymentContext;
import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefact;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefact.DeploymentStatus;
import com.lorvemex.core.resources.IResourceReader;
import com.lorvemex.core.utilities.DeploymentArtefactUtils;
import com.lorvemex.core.utilities.PackageDeployerUtil;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

    @TempDir
    File webapp;

    @Test
    void webApplicationStartsAndStopsTheEngine() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(PropertyRegistry.APPLICATION_HOME_PROPERTY, home.getPath());
        System.setProperty("Database.URL", "jdbc:h2:mem:webTest");
        File config = new File(home, PackageDeployerUtil.CONFIG_FOLDER);
        config.mkdirs();
        String coreConfigs = new String(getClass().getResourceAsStream("/coreConfigs.xml").readAllBytes(), UTF_8);
        Files.writeString(new File(config, "coreConfigs.xml").toPath(), coreConfigs.replace("value=\"8280\"", "value=\"" + port + "\""));
        PackageDeployerUtil.registerPackages(true, true);

        Server jetty = new Server(new InetSocketAddress("127.0.0.1", 0));
        File greeting = new File(webapp, "WEB-INF/greeting.txt");
        greeting.getParentFile().mkdirs();
        Files.writeString(greeting.toPath(), "Hello");
        WebAppContext app = new WebAppContext(webapp.getPath(), "/");
        app.setDescriptor("001_lorvemex/src/main/webapp/WEB-INF/web.xml");
        jetty.setHandler(app);
        jetty.start();
        try {
            assertSame(app.getServletContext(), ContextCache.getInstance().getExecutorContext().getServletContext());
            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/axis2/services/").openConnection();
            assertEquals(200, http.getResponseCode());

            File par = new File(home, "deploy/hello.par");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(par))) {
                for (String entry : new String[] {"META-INF/processDescriptor.xml", "def/Hello.bpel", "def/Hello.wsdl"}) {
                    zip.putNextEntry(new ZipEntry(entry));
                    zip.write(Files.readAllBytes(new File("examples/hello", entry).toPath()));
                }
            }
            IDeploymentArtefact artefact = null;
            for (int i = 0; i < 120 && (artefact == null || artefact.getDeploymentStatus() == DeploymentStatus.DEPLOYING); i++) {
                Thread.sleep(500);
                artefact = DeploymentArtefactUtils.getDeploymentArtefact(null, par, "ProcessArchiveDeployer",
                        PropertyRegistry.getClusterNode(), PropertyRegistry.getContainerDeviceId());
            }
            assertEquals(DeploymentStatus.DEPLOYMENT_COMPLETED, artefact.getDeploymentStatus());
            // the process finds a package resource under the application's WEB-INF
            IResourceReader resources = ContextCache.getInstance().getProcessContext("Hello", "1.0").getModuleContext().getResourceReader();
            assertInstanceOf(BPELWebPackageDeploymentContext.class, resources);
            URL found = resources.getResources("greeting.txt").iterator().next();
            assertEquals(greeting.toURI(), found.toURI());

            String answer = "";
            for (int i = 0; i < 30 && !answer.contains(">Hello World<"); i++) {
                Thread.sleep(1000);
                answer = callHello(port);
            }
            assertTrue(answer.contains(">Hello World<"), answer);
        } finally {
            jetty.stop();
            System.clearProperty(PropertyRegistry.APPLICATION_HOME_PROPERTY);
            System.clearProperty("Database.URL");
        }
        assertNull(ContextCache.getInstance().getExecutorContext(), "engine destroyed");
        int stoppedPort = port;
        assertThrows(IOException.class, () -> new Socket("127.0.0.1", stoppedPort).close(), "Axis2 listener closed");
    }

    private static String callHello(int port) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/axis2/services/HelloService").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        http.setRequestProperty("SOAPAction", "\"urn:example:hello:hello\"");
        http.getOutputStream().write(("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><h:hello xmlns:h=\"urn:example:hello\">"
                + "<h:name>World</h:name></h:hello></s:Body></s:Envelope>").getBytes(UTF_8));
        return new String((http.getResponseCode() == 200 ? http.getInputStream() : http.getErrorStream()).readAllBytes(), UTF_8);
    }
}
