package com.lorvemex.bpel.rt.messaging;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.BPELRuntimeRunner;
import com.lorvemex.core.executor.ILifecycleSupport;
import com.lorvemex.core.utilities.PackageDeployerUtil;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J2 as a user runs it: the archives of src/test/resources/j2 (processes Corr, Pick and Events) in
 * the deploy folder of a running engine, driven by SOAP requests; each job shows in the value that
 * a later get request returns.
 */
class MessagesIntoInstancesTest {

    @TempDir
    static File home;

    private static int port;

    private static ILifecycleSupport engine;

    private static final HttpClient http = HttpClient.newHttpClient();

    @BeforeAll
    static void startEngineAndDeploy() throws Exception {
        int brokerPort;
        try (ServerSocket socket = new ServerSocket(0); ServerSocket broker = new ServerSocket(0)) {
            port = socket.getLocalPort();
            brokerPort = broker.getLocalPort();
        }
        System.setProperty(PropertyRegistry.APPLICATION_HOME_PROPERTY, home.getPath());
        System.setProperty("Database.URL", "jdbc:h2:mem:j2");
        File config = new File(home, PackageDeployerUtil.CONFIG_FOLDER);
        config.mkdirs();
        String coreConfigs = new String(MessagesIntoInstancesTest.class.getResourceAsStream("/coreConfigs.xml").readAllBytes(), UTF_8);
        Files.writeString(new File(config, "coreConfigs.xml").toPath(), coreConfigs.replace("value=\"8280\"", "value=\"" + port + "\""));
        String engineConfig = new String(MessagesIntoInstancesTest.class.getResourceAsStream("/mjBpelEngine.xml").readAllBytes(), UTF_8);
        Files.writeString(new File(config, "mjBpelEngine.xml").toPath(), engineConfig.replace(":61616", ":" + brokerPort));
        PackageDeployerUtil.registerPackages(true, true);
        engine = BPELRuntimeRunner.start();

        String[] processes = {"corr", "pick", "events"};
        for (String process : processes) {
            drop(Path.of(MessagesIntoInstancesTest.class.getResource("/j2/" + process).toURI()), new File(home, "deploy/" + process + ".par"));
        }
        String services = "";
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && !(services.contains("CorrService") && services.contains("PickService") && services.contains("EventsService"));) {
            Thread.sleep(500);
            try {
                services = http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/axis2/services/")).build(),
                        HttpResponse.BodyHandlers.ofString()).body();
            } catch (java.io.IOException e) {
                // not listening yet
            }
        }
        assertTrue(services.contains("EventsService") && services.contains("PickService") && services.contains("CorrService"), services);
    }

    @AfterAll
    static void stopEngine() throws Exception {
        BPELRuntimeRunner.stop(engine);
        System.clearProperty(PropertyRegistry.APPLICATION_HOME_PROPERTY);
        System.clearProperty("Database.URL");
    }

    /** An in-only start makes an instance; of two puts, only the one with its key reaches it; the get, sent during its wait, is kept until its receive runs. */
    @Test
    void correlatedMessagesReachTheirInstance() throws Exception {
        call("Corr", "start", "<t:key>A</t:key><t:until>2000-01-01T00:00:00</t:until>");
        call("Corr", "put", "<t:key>C</t:key><t:value>wrong</t:value>");
        call("Corr", "put", "<t:key>A</t:key><t:value>right</t:value>");
        assertEquals("right", value(call("Corr", "get", "<t:key>A</t:key>")));
    }

    /** Pick: a put that comes first runs onMessage, else onAlarm for (1 s); a second pick ends at until. */
    @Test
    void pickRunsMessageOrAlarmBranch() throws Exception {
        LocalDateTime until = LocalDateTime.now().plusSeconds(2).truncatedTo(ChronoUnit.SECONDS);
        call("Pick", "start", "<t:key>M</t:key><t:until>" + until + "</t:until>");
        call("Pick", "start", "<t:key>T</t:key><t:until>" + until + "</t:until>");
        call("Pick", "put", "<t:key>M</t:key><t:value>x</t:value>");
        assertEquals("message:x,until", value(call("Pick", "get", "<t:key>M</t:key>")));
        assertEquals("for,until", value(call("Pick", "get", "<t:key>T</t:key>")));
        assertTrue(!LocalDateTime.now().isBefore(until), "until alarm fired before its deadline");
    }

    /** Wait: the instance answers only after waiting until the deadline and then for one second. */
    @Test
    void waitForAndUntil() throws Exception {
        LocalDateTime until = LocalDateTime.now().plusSeconds(2).truncatedTo(ChronoUnit.SECONDS);
        call("Corr", "start", "<t:key>W</t:key><t:until>" + until + "</t:until>");
        call("Corr", "put", "<t:key>W</t:key><t:value>waited</t:value>");
        assertEquals("waited", value(call("Corr", "get", "<t:key>W</t:key>")));
        assertTrue(!LocalDateTime.now().isBefore(until.plusSeconds(1)), "answered before both waits were over");
    }

    /** Event handlers: the scope's onMessage takes a put while the scope runs; the scope's and the process's onAlarm fire. */
    @Test
    void eventHandlersRunWhileScopeIsActive() throws Exception {
        call("Events", "start", "<t:key>E</t:key><t:until/>"); // answered once the scope runs
        call("Events", "put", "<t:key>E</t:key><t:value>n</t:value>");
        assertEquals(",message:n,scope-alarm,process-alarm", value(call("Events", "get", "<t:key>E</t:key>")));
    }

    /** Posts a SOAP request for the operation of the process's service; returns the response body. */
    private static String call(String process, String operation, String content) throws Exception {
        String ns = "urn:j2:" + process.toLowerCase();
        String envelope = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><t:" + operation + " xmlns:t=\"" + ns
                + "\">" + content + "</t:" + operation + "></s:Body></s:Envelope>";
        HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/axis2/services/" + process + "Service"))
                .timeout(Duration.ofSeconds(20)).header("Content-Type", "text/xml; charset=UTF-8").header("SOAPAction", "\"" + ns + ":" + operation + "\"")
                .POST(HttpRequest.BodyPublishers.ofString(envelope)).build(), HttpResponse.BodyHandlers.ofString());
        assertTrue(response.statusCode() < 300, response.statusCode() + " " + response.body());
        return response.body();
    }

    /** The text of the value element of a get response. */
    private static String value(String response) {
        Matcher value = Pattern.compile("<(\\w+:)?value[^>]*>([^<]*)</").matcher(response);
        assertTrue(value.find(), response);
        return value.group(2);
    }

    /** Zips the archive folder and moves it into the deploy folder at once. */
    private static void drop(Path folder, File par) throws Exception {
        File zip = new File(home, par.getName() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip.toPath())); Stream<Path> files = Files.walk(folder)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                out.putNextEntry(new ZipEntry(folder.relativize(file).toString().replace(File.separatorChar, '/')));
                out.write(Files.readAllBytes(file));
            }
        }
        par.getParentFile().mkdirs();
        Files.move(zip.toPath(), par.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }
}
