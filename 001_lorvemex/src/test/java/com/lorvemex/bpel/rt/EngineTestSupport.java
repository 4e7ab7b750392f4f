package com.lorvemex.bpel.rt;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.core.executor.ILifecycleSupport;
import com.lorvemex.core.utilities.PackageDeployerUtil;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Runs the engine for a test as BPELRuntimeRunner starts it: its home in a temporary folder, the
 * given database, a free Axis2 port and a free broker port; drops archives into its deploy folder
 * and calls their SOAP services over HTTP on 127.0.0.1.
 */
public class EngineTestSupport {

    private final File home;
    private final int port;
    private final int brokerPort;
    private ILifecycleSupport engine;

    private EngineTestSupport(File home, int port, int brokerPort) {
        this.home = home;
        this.port = port;
        this.brokerPort = brokerPort;
    }

    /**
     * Writes the configuration into the home and starts the engine.
     *
     * @param home the engine's home, a temporary folder
     * @param databaseURL the JDBC URL of its database, e.g. jdbc:h2:mem:name
     */
    public static EngineTestSupport start(File home, String databaseURL) throws IOException {
        return start(home, databaseURL, UnaryOperator.identity());
    }

    /**
     * As {@link #start(File, String)}, with the engine's configuration (mjBpelEngine.xml) changed
     * by the given function before the engine starts.
     */
    public static EngineTestSupport start(File home, String databaseURL, UnaryOperator<String> engineConfig) throws IOException {
        EngineTestSupport support = configure(home, databaseURL, engineConfig);
        support.engine = BPELRuntimeRunner.start();
        return support;
    }

    /**
     * Writes the configuration of {@link #start} into the home but leaves the start to the caller
     * (e.g. a web application); {@link #stop} then only clears the settings.
     */
    public static EngineTestSupport configure(File home, String databaseURL) throws IOException {
        return configure(home, databaseURL, UnaryOperator.identity());
    }

    private static EngineTestSupport configure(File home, String databaseURL, UnaryOperator<String> engineConfig) throws IOException {
        int port;
        int brokerPort;
        try (ServerSocket socket = new ServerSocket(0); ServerSocket broker = new ServerSocket(0)) {
            port = socket.getLocalPort();
            brokerPort = broker.getLocalPort();
        }
        System.setProperty(PropertyRegistry.APPLICATION_HOME_PROPERTY, home.getPath());
        System.setProperty("Database.URL", databaseURL);
        File config = new File(home, PackageDeployerUtil.CONFIG_FOLDER);
        config.mkdirs();
        Files.writeString(new File(config, "coreConfigs.xml").toPath(),
                resource("/coreConfigs.xml").replace("value=\"8280\"", "value=\"" + port + "\""));
        Files.writeString(new File(config, "mjBpelEngine.xml").toPath(),
                engineConfig.apply(resource("/mjBpelEngine.xml").replace(":61616", ":" + brokerPort)));
        PackageDeployerUtil.registerPackages(true, true);
        return new EngineTestSupport(home, port, brokerPort);
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = EngineTestSupport.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    /** The engine's home. */
    public File getHome() {
        return home;
    }

    /** The port of the engine's Axis2 listener. */
    public int getPort() {
        return port;
    }

    /** The port of the embedded JMS broker's tcp connector. */
    public int getBrokerPort() {
        return brokerPort;
    }

    /** Stops the engine and starts it again with the same home. */
    public void restart() {
        BPELRuntimeRunner.stop(engine);
        engine = BPELRuntimeRunner.start();
    }

    /** Stops and destroys the engine and clears the settings of {@link #start}. */
    public void stop() {
        if (engine != null) {
            BPELRuntimeRunner.stop(engine);
        }
        System.clearProperty(PropertyRegistry.APPLICATION_HOME_PROPERTY);
        System.clearProperty("Database.URL");
    }

    /**
     * Zips a process folder (META-INF, def, ...) and moves it into the deploy folder at once.
     *
     * @param folder the archive's content
     * @param parName the archive's file name in the deploy folder
     * @return the archive in the deploy folder
     */
    public File deploy(File folder, String parName) throws IOException {
        File zip = new File(home, parName + ".zip");
        List<Path> files;
        try (Stream<Path> walk = Files.walk(folder.toPath())) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
            for (Path file : files) {
                out.putNextEntry(new ZipEntry(folder.toPath().relativize(file).toString().replace(File.separatorChar, '/')));
                out.write(Files.readAllBytes(file));
            }
        }
        File par = new File(home, "deploy/" + parName);
        par.getParentFile().mkdirs();
        Files.move(zip.toPath(), par.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        return par;
    }

    /**
     * Posts a SOAP 1.1 envelope holding the body to a service of the engine.
     *
     * @return the HTTP status and the answer, as "status body"
     */
    public String call(String service, String soapAction, String body, int timeoutMillis) throws IOException {
        return call(service, soapAction, "", body, timeoutMillis);
    }

    /**
     * Posts a SOAP 1.1 envelope holding the header blocks and the body to a service of the engine.
     *
     * @return the HTTP status and the answer, as "status body"
     */
    public String call(String service, String soapAction, String header, String body, int timeoutMillis) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/axis2/services/" + service).openConnection();
        http.setConnectTimeout(5000);
        http.setReadTimeout(timeoutMillis);
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        http.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + (header.isEmpty() ? "" : "<s:Header>" + header + "</s:Header>") + "<s:Body>" + body
                    + "</s:Body></s:Envelope>").getBytes(UTF_8));
        }
        int status = http.getResponseCode();
        try (InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream()) {
            return status + " " + (in == null ? "" : new String(in.readAllBytes(), UTF_8));
        }
    }

    /**
     * Calls a service about once a second, for at most 30 s, until its answer matches.
     *
     * @return the matching answer, or null when none came in time
     */
    public String await(String service, String soapAction, String body, Predicate<String> expected) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end;) {
            Thread.sleep(1000);
            try {
                String answer = call(service, soapAction, body, 5000);
                if (expected.test(answer)) {
                    return answer;
                }
            } catch (IOException e) {
                // not listening yet
            }
        }
        return null;
    }

    /** {@link #call} in another thread, for a request whose answer waits for what the test does meanwhile. */
    public CompletableFuture<String> callAsync(String service, String soapAction, String body, int timeoutMillis) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return call(service, soapAction, body, timeoutMillis);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Waits until a service of the engine gives its WSDL, at most 60 s; tells whether it did. */
    public boolean awaitService(String service) throws InterruptedException {
        String wsdl = "http://127.0.0.1:" + port + "/axis2/services/" + service + "?wsdl";
        return waitFor(() -> ((HttpURLConnection) new URL(wsdl).openConnection()).getResponseCode() == 200);
    }

    /** Whether the current version of a process is registered, i.e. the process is deployed. */
    public boolean deployed(String process) {
        return ContextCache.getInstance().getExecutorContext().getCurrentVersionProcessContext(process) != null;
    }

    /**
     * Checks a condition every 200 ms, for at most 60 s, until it holds; a check that throws counts
     * as not yet.
     *
     * @return whether it held in time
     */
    public boolean waitFor(Callable<Boolean> condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            try {
                if (condition.call()) {
                    return true;
                }
            } catch (Exception e) {
                // not yet
            }
        }
        return false;
    }
}
