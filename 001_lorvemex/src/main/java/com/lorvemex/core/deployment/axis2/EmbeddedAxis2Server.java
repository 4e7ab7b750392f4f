package com.lorvemex.core.deployment.axis2;

import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.description.Parameter;
import org.apache.axis2.description.TransportInDescription;
import org.apache.axis2.transport.http.SimpleHTTPServer;
import org.apache.axis2.transport.http.server.AxisHttpConnectionImpl;
import org.apache.axis2.transport.http.server.DefaultConnectionListener;
import org.apache.axis2.deployment.DeploymentEngine;
import org.apache.axis2.deployment.RepositoryListener;
import org.apache.axis2.transport.http.server.DefaultConnectionListenerFailureHandler;
import org.apache.axis2.transport.http.server.HttpConnectionManager;
import org.apache.axis2.transport.http.server.HttpFactory;
import org.apache.axis2.transport.http.server.IOProcessor;
import org.apache.http.params.HttpParams;

/**
 * Axis2 running in this JVM, with its own HTTP listener on the loopback address: services are at
 * {@code http://127.0.0.1:<port>/axis2/services/<service>}. Its repository holds the deployed
 * archives in its {@code services} folder, where {@link Axis2ArchiveDeployer} puts them.
 */
public final class EmbeddedAxis2Server {

    /** Core property: the HTTP port of the listener (else the port of the Axis2 configuration). */
    public static final String PORT_PROPERTY = "Bpel.Runtime.Axis2.Port";

    /** The engine's Axis2 configuration (HTTP transport, SOAP formatters, dispatchers). */
    public static final URL DEFAULT_CONFIGURATION = EmbeddedAxis2Server.class.getResource("axis2.xml");

    private static final Logger logger = Logger.getLogger(EmbeddedAxis2Server.class);

    private static ConfigurationContext context;
    private static SimpleHTTPServer listener;
    private static ScheduledExecutorService repositoryScanner;

    private EmbeddedAxis2Server() {
    }

    /**
     * Starts Axis2 and its listener, unless it runs already.
     *
     * @param repositoryLocation the repository folder (created if missing; relative to the
     *            application home; null: {@code axis2} there)
     * @param configFile the axis2.xml to use (relative to the application home), or null for the
     *            repository's {@code axis2.xml}, written from {@link #DEFAULT_CONFIGURATION} if missing
     * @param port the HTTP port; 0 or less: the core property {@value #PORT_PROPERTY}, else the port
     *            of the configuration's http receiver
     */
    public static synchronized void start(String repositoryLocation, String configFile, int port) throws AxisFault {
        if (context != null) {
            return;
        }
        File repository = resolve(StringUtils.isEmpty(repositoryLocation) ? "axis2" : repositoryLocation);
        new File(repository, "services").mkdirs();
        File config = StringUtils.isEmpty(configFile) ? new File(repository, "axis2.xml") : resolve(configFile);
        if (StringUtils.isEmpty(configFile) && !config.exists()) {
            try (InputStream in = DEFAULT_CONFIGURATION.openStream()) {
                Files.copy(in, config.toPath());
            } catch (IOException e) {
                throw AxisFault.makeFault(e);
            }
        }
        ConfigurationContext configurationContext =
                ConfigurationContextFactory.createConfigurationContextFromFileSystem(repository.getPath(), config.getPath());
        try {
            TransportInDescription http = configurationContext.getAxisConfiguration().getTransportIn("http");
            if (port <= 0 && StringUtils.notEmpty(PropertyRegistry.getCoreConfigs().getProperty(PORT_PROPERTY))) {
                port = Integer.parseInt(PropertyRegistry.getCoreConfigs().getProperty(PORT_PROPERTY).trim());
            }
            if (port <= 0) {
                Parameter configured = http == null ? null : http.getParameter("port");
                if (configured == null) {
                    throw new AxisFault("No HTTP port given and none in the Axis2 configuration");
                }
                port = Integer.parseInt(configured.getValue().toString().trim());
            }
            SimpleHTTPServer server = new SimpleHTTPServer(new HttpFactory(configurationContext, port) {
                @Override
                public IOProcessor newRequestConnectionListener(int listenPort, HttpConnectionManager manager,
                        HttpParams params) throws IOException {
                    return new LoopbackListener(listenPort, manager, params);
                }
            });
            server.start();
            listener = server;
            context = configurationContext;
            // Axis2's own hot deployment is off (axis2.xml): its scans would run at the same time as
            // those of Axis2ArchiveDeployer and undeploy what it has just deployed. This scan takes
            // the deployer's lock, so removed archives are undeployed one scan at a time.
            RepositoryListener repositoryListener = ((DeploymentEngine) configurationContext.getAxisConfiguration()
                    .getConfigurator()).getRepoListener();
            repositoryScanner = Executors.newSingleThreadScheduledExecutor(task -> {
                Thread thread = new Thread(task, "Axis2 repository scan");
                thread.setDaemon(true);
                return thread;
            });
            repositoryScanner.scheduleWithFixedDelay(() -> {
                synchronized (Axis2ArchiveDeployer.class) {
                    repositoryListener.startListener();
                }
            }, 2, 2, TimeUnit.SECONDS);
            logger.log(800, "Axis2 listens on http://127.0.0.1:" + port + "/axis2/services/ (repository " + repository + ")");
        } catch (AxisFault e) {
            configurationContext.terminate();
            throw e;
        } catch (RuntimeException e) { // a port that is no number
            configurationContext.terminate();
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Stops the listener and Axis2, if running.
     */
    public static synchronized void stop() {
        if (context == null) {
            return;
        }
        try {
            repositoryScanner.shutdownNow();
            listener.stop();
            context.terminate();
        } catch (AxisFault e) {
            logger.log(900, "Axis2 did not stop cleanly: " + e.getMessage(), e);
        } finally {
            listener = null;
            context = null;
            repositoryScanner = null;
        }
    }

    /**
     * Returns the configuration context of the running Axis2, or null when it is not running.
     */
    public static synchronized ConfigurationContext getConfigurationContext() {
        return context;
    }

    private static File resolve(String path) {
        File file = new File(path.trim());
        return file.isAbsolute() ? file : new File(PropertyRegistry.getApplicationHome(), path.trim());
    }

    /**
     * Accepts HTTP connections on the loopback address only.
     */
    private static class LoopbackListener extends DefaultConnectionListener {

        private final ServerSocket socket = new ServerSocket();
        private final HttpConnectionManager manager;
        private final HttpParams params;
        private volatile boolean destroyed;

        LoopbackListener(int port, HttpConnectionManager manager, HttpParams params) throws IOException {
            super(port, manager, new DefaultConnectionListenerFailureHandler(), params);
            this.manager = manager;
            this.params = params;
            try {
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            } catch (IOException e) {
                socket.close();
                throw e;
            }
        }

        @Override
        public void run() {
            while (!destroyed && !socket.isClosed()) {
                try {
                    Socket connection = socket.accept();
                    manager.process(new AxisHttpConnectionImpl(connection, params));
                } catch (IOException e) {
                    if (!destroyed) {
                        logger.log(900, "Axis2 listener: " + e.getMessage());
                    }
                }
            }
        }

        @Override
        public void awaitSocketOpen() {
            // the socket is bound in the constructor
        }

        @Override
        public int getPort() {
            return socket.getLocalPort();
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }

        @Override
        public void destroy() {
            destroyed = true;
            try {
                socket.close();
            } catch (IOException e) {
                logger.log(900, "Axis2 listener: " + e.getMessage());
            }
        }

        @Override
        public boolean isDestroyed() {
            return destroyed;
        }
    }
}
