package com.lorvemex.bpel.rt.deployer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.BPELRuntimeRunner;
import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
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
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.namespace.QName;

import org.apache.commons.beanutils.PropertyUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J11: an archive whose descriptor names a schema (XJCConfigs) gets JAXB classes built at deployment;
 * its process holds JAXB variables of them and answers with data that went through them.
 */
class XJCDeploymentTest {

    private static final String REQUEST = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
            + "<h:hello xmlns:h=\"urn:example:hello\"><h:name>World</h:name><h:polite>true</h:polite></h:hello></s:Body></s:Envelope>";

    @TempDir
    File home;

    @Test
    void schemaArchiveDeploysWithGeneratedClasses() throws Exception {
        int port;
        int brokerPort;
        try (ServerSocket socket = new ServerSocket(0); ServerSocket broker = new ServerSocket(0)) {
            port = socket.getLocalPort();
            brokerPort = broker.getLocalPort();
        }
        System.setProperty(PropertyRegistry.APPLICATION_HOME_PROPERTY, home.getPath());
        System.setProperty("Database.URL", "jdbc:h2:mem:j11");
        File config = new File(home, PackageDeployerUtil.CONFIG_FOLDER);
        config.mkdirs();
        String coreConfigs = new String(getClass().getResourceAsStream("/coreConfigs.xml").readAllBytes(), UTF_8);
        Files.writeString(new File(config, "coreConfigs.xml").toPath(), coreConfigs.replace("value=\"8280\"", "value=\"" + port + "\""));
        String engineConfig = new String(getClass().getResourceAsStream("/mjBpelEngine.xml").readAllBytes(), UTF_8);
        Files.writeString(new File(config, "mjBpelEngine.xml").toPath(), engineConfig.replace(":61616", ":" + brokerPort));
        PackageDeployerUtil.registerPackages(true, true);

        ILifecycleSupport engine = BPELRuntimeRunner.start();
        try {
            Path source = Path.of(getClass().getResource("/j11").toURI());
            File zip = new File(home, "j11.zip");
            try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip.toPath()));
                    Stream<Path> files = Files.walk(source)) {
                for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    out.putNextEntry(new ZipEntry(source.relativize(file).toString().replace(File.separatorChar, '/')));
                    out.write(Files.readAllBytes(file));
                }
            }
            File deploy = new File(home, "deploy");
            deploy.mkdirs();
            Files.move(zip.toPath(), new File(deploy, "j11.par").toPath());

            String answer = call(port);
            assertTrue(answer.matches("(?s).*greeting>Hello World</.*polite>true</.*"), answer);

            // the saved descriptor maps the schema's elements to the classes built into the archive
            String descriptor = Files.readString(new File(home, "work/HelloJaxb_v1.0/META-INF/processDescriptor.xml").toPath());
            assertTrue(descriptor.contains("typeName=\"hello\" typeClass=\"example.hello.Hello\""), descriptor);
            assertTrue(new File(home, "work/HelloJaxb_v1.0/classes/example/hello/Hello.class").isFile());

            // the process loads them, and reads their Boolean properties as Java bean properties (get, not is)
            IProcessContext context = ContextCache.getInstance().getProcessContext("HelloJaxb", "1.0");
            Object hello = ClassLoaderUtil.createNewInstance(new QName("urn:example:hello", "hello"), context);
            PropertyUtils.setProperty(hello, "polite", Boolean.TRUE);
            assertEquals(Boolean.TRUE, PropertyUtils.getProperty(hello, "polite"));
        } finally {
            BPELRuntimeRunner.stop(engine);
            System.clearProperty(PropertyRegistry.APPLICATION_HOME_PROPERTY);
            System.clearProperty("Database.URL");
        }
    }

    /** Calls HelloJaxbService about once a second, for at most 60 s, until it answers 200; returns the answer. */
    private static String call(int port) throws InterruptedException {
        String last = "no answer";
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end;) {
            Thread.sleep(1000);
            try {
                HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/axis2/services/HelloJaxbService").openConnection();
                http.setConnectTimeout(5000);
                http.setReadTimeout(10000);
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                http.setRequestProperty("SOAPAction", "\"urn:example:hello:hello\"");
                try (OutputStream out = http.getOutputStream()) {
                    out.write(REQUEST.getBytes(UTF_8));
                }
                int status = http.getResponseCode();
                try (InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream()) {
                    last = status + " " + (in == null ? "" : new String(in.readAllBytes(), UTF_8));
                }
                if (status == 200) {
                    return last;
                }
            } catch (IOException e) {
                // not listening yet
            }
        }
        return last;
    }
}
