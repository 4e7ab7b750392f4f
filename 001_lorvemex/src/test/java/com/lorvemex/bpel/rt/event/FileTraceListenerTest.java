package com.lorvemex.bpel.rt.event;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.BPELRuntimeRunner;
import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.event.listener.FileTraceListener;
import com.lorvemex.core.executor.ILifecycleSupport;
import com.lorvemex.core.utilities.PackageDeployerUtil;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An embedding program's FileTraceListener prints one block per activity execution of the
 * example process examples/hello, in execution order.
 */
class FileTraceListenerTest {

    @TempDir
    File home;

    @Test
    void traceFollowsTheExecutedActivities() throws Exception {
        int port;
        int brokerPort;
        try (ServerSocket socket = new ServerSocket(0); ServerSocket broker = new ServerSocket(0)) {
            port = socket.getLocalPort();
            brokerPort = broker.getLocalPort();
        }
        System.setProperty(PropertyRegistry.APPLICATION_HOME_PROPERTY, home.getPath());
        System.setProperty("Database.URL", "jdbc:h2:mem:traceTest");
        File config = new File(home, PackageDeployerUtil.CONFIG_FOLDER);
        config.mkdirs();
        String coreConfigs = new String(getClass().getResourceAsStream("/coreConfigs.xml").readAllBytes(), UTF_8);
        Files.writeString(new File(config, "coreConfigs.xml").toPath(), coreConfigs.replace("value=\"8280\"", "value=\"" + port + "\""));
        String engineConfig = new String(getClass().getResourceAsStream("/mjBpelEngine.xml").readAllBytes(), UTF_8);
        Files.writeString(new File(config, "mjBpelEngine.xml").toPath(), engineConfig.replace(":61616", ":" + brokerPort));
        PackageDeployerUtil.registerPackages(true, true);

        PrintStream out = System.out;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            public synchronized void write(int b) {
                out.write(b);
                trace.write(b);
            }
        }, true));
        ILifecycleSupport engine = BPELRuntimeRunner.start();
        try {
            ContextCache.getInstance().addRuntimeListener(new FileTraceListener());
            Path source = Path.of("examples/hello");
            File deploy = new File(home, "deploy");
            deploy.mkdirs();
            try (ZipOutputStream par = new ZipOutputStream(new FileOutputStream(new File(deploy, "hello.par")));
                    Stream<Path> files = Files.walk(source)) {
                for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    par.putNextEntry(new ZipEntry(source.relativize(file).toString().replace(File.separatorChar, '/')));
                    par.write(Files.readAllBytes(file));
                }
            }

            String service = "http://127.0.0.1:" + port + "/axis2/services/HelloService";
            long deadline = System.currentTimeMillis() + 60000;
            while (((HttpURLConnection) new URL(service + "?wsdl").openConnection()).getResponseCode() != 200) {
                assertTrue(System.currentTimeMillis() < deadline, "HelloService deployed");
                Thread.sleep(200);
            }
            HttpURLConnection call = (HttpURLConnection) new URL(service).openConnection();
            call.setDoOutput(true);
            call.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            call.setRequestProperty("SOAPAction", "\"urn:example:hello:hello\"");
            call.getOutputStream().write(("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                    + "<h:hello xmlns:h=\"urn:example:hello\"><h:name>World</h:name></h:hello></s:Body></s:Envelope>").getBytes(UTF_8));
            assertTrue(new String(call.getInputStream().readAllBytes(), UTF_8).contains("Hello World"));

            // start event, each step (a sequence step per child; the reply waits for its send), end event
            List<String> expected = List.of("process", "process", "sequence", "receive", "sequence", "assign", "sequence",
                    "reply", "reply", "sequence", "process", "process");
            List<String> types;
            deadline = System.currentTimeMillis() + 20000;
            do {
                Thread.sleep(100);
                types = trace.toString(UTF_8).lines().filter(line -> line.startsWith("Activity Type\t: "))
                        .map(line -> line.substring(16)).collect(Collectors.toList());
            } while (types.size() < expected.size() && System.currentTimeMillis() < deadline);
            assertEquals(expected, types);
        } finally {
            BPELRuntimeRunner.stop(engine);
            System.setOut(out);
            System.clearProperty(PropertyRegistry.APPLICATION_HOME_PROPERTY);
            System.clearProperty("Database.URL");
        }
    }
}
