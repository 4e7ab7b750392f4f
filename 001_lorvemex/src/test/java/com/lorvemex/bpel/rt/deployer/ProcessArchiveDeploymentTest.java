package com.lorvemex.bpel.rt.deployer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.BPELRuntimeRunner;
import com.lorvemex.core.executor.ILifecycleSupport;
import com.lorvemex.core.utilities.PackageDeployerUtil;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J1 as a user runs it: the example archive of examples/hello dropped into the deploy folder of a
 * running engine answers over SOAP/HTTP; a changed archive replaces it; after a restart the
 * deployed process answers again; once the archive is deleted its service and work folder are gone.
 */
class ProcessArchiveDeploymentTest {

    private static final String REQUEST = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
            + "<h:hello xmlns:h=\"urn:example:hello\"><h:name>World</h:name></h:hello></s:Body></s:Envelope>";

    @TempDir
    File home;

    private int port;

    @Test
    void archiveDeploysReplacesReloadsAndUndeploys() throws Exception {
        int brokerPort;
        try (ServerSocket socket = new ServerSocket(0); ServerSocket broker = new ServerSocket(0)) {
            port = socket.getLocalPort();
            brokerPort = broker.getLocalPort();
        }
        System.setProperty(PropertyRegistry.APPLICATION_HOME_PROPERTY, home.getPath());
        System.setProperty("Database.URL", "jdbc:h2:" + new File(home, "data/j1").getAbsolutePath());
        File config = new File(home, PackageDeployerUtil.CONFIG_FOLDER);
        config.mkdirs();
        String coreConfigs = new String(getClass().getResourceAsStream("/coreConfigs.xml").readAllBytes(), UTF_8);
        Files.writeString(new File(config, "coreConfigs.xml").toPath(), coreConfigs.replace("value=\"8280\"", "value=\"" + port + "\""));
        String engineConfig = new String(getClass().getResourceAsStream("/mjBpelEngine.xml").readAllBytes(), UTF_8);
        Files.writeString(new File(config, "mjBpelEngine.xml").toPath(), engineConfig.replace(":61616", ":" + brokerPort));
        PackageDeployerUtil.registerPackages(true, true);
        File par = new File(home, "deploy/hello.par");
        String bpel = Files.readString(new File("examples/hello/def/Hello.bpel").toPath());

        ILifecycleSupport engine = BPELRuntimeRunner.start();
        try {
            drop(par, bpel);
            assertTrue(await(a -> a.contains(">Hello World</")), "deployed process answers");

            drop(par, bpel.replace("concat('Hello '", "concat('Hi '"));
            assertTrue(await(a -> a.contains(">Hi World</")), "replaced process answers");

            BPELRuntimeRunner.stop(engine);
            engine = BPELRuntimeRunner.start();
            assertTrue(await(a -> a.contains(">Hi World</")), "process reloaded at restart answers");

            assertTrue(par.delete());
            assertTrue(await(a -> a.startsWith("500")), "service gone");
            assertFalse(new File(home, "work/Hello_v1.0").exists(), "work folder removed");
        } finally {
            BPELRuntimeRunner.stop(engine);
            System.clearProperty(PropertyRegistry.APPLICATION_HOME_PROPERTY);
            System.clearProperty("Database.URL");
        }
    }

    /** Zips examples/hello, with the given process, and moves it into the deploy folder at once. */
    private void drop(File par, String bpel) throws IOException {
        File zip = new File(home, "hello.zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
            for (String entry : new String[] {"META-INF/processDescriptor.xml", "def/Hello.bpel", "def/Hello.wsdl"}) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.endsWith(".bpel") ? bpel.getBytes(UTF_8) : Files.readAllBytes(new File("examples/hello", entry).toPath()));
            }
        }
        par.getParentFile().mkdirs();
        Files.move(zip.toPath(), par.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** Calls HelloService about once a second, for at most 30 s, until the answer ("status body") matches. */
    private boolean await(Predicate<String> expected) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end;) {
            Thread.sleep(1000);
            try {
                HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/axis2/services/HelloService").openConnection();
                http.setConnectTimeout(5000);
                http.setReadTimeout(5000);
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                http.setRequestProperty("SOAPAction", "\"urn:example:hello:hello\"");
                try (OutputStream out = http.getOutputStream()) {
                    out.write(REQUEST.getBytes(UTF_8));
                }
                int status = http.getResponseCode();
                try (InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream()) {
                    if (expected.test(status + " " + (in == null ? "" : new String(in.readAllBytes(), UTF_8)))) {
                        return true;
                    }
                }
            } catch (IOException e) {
                // not listening yet
            }
        }
        return false;
    }
}
