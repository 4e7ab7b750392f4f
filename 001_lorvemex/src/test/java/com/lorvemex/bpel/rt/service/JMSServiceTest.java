package com.lorvemex.bpel.rt.service;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.BPELRuntimeRunner;
import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.core.executor.ILifecycleSupport;
import com.lorvemex.core.utilities.PackageDeployerUtil;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TemporaryQueue;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerRegistry;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A JMS client on the engine's broker (tcp://127.0.0.1) starts the JMS-bound process of
 * {@code j6/hello} with a text and an object message and gets each reply on its JMSReplyTo with
 * its correlation id; undeploying the process stops its listener.
 */
class JMSServiceTest {

    @TempDir
    File home;

    @Test
    void clientGetsRepliesAndUndeployStopsListener() throws Exception {
        int jmsPort = freePort();
        System.setProperty("org.apache.activemq.SERIALIZABLE_PACKAGES", "java.lang,java.util,org.apache.activemq," + Greeting.class.getPackage().getName());
        ILifecycleSupport engine = startEngine(home, jmsPort);
        try {
            File par = deploy(home, "hello");
            await(() -> deployed("HelloQueue"), "process deployed");

            ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("tcp://127.0.0.1:" + jmsPort);
            factory.setTrustedPackages(Arrays.asList(Greeting.class.getPackage().getName()));
            Connection connection = factory.createConnection();
            try {
                connection.start();
                Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
                Queue queue = session.createQueue("j6.hello");
                TemporaryQueue replies = session.createTemporaryQueue();
                MessageConsumer consumer = session.createConsumer(replies);

                Message text = session.createTextMessage("<h:hello xmlns:h=\"urn:example:j6\"><h:name>World</h:name></h:hello>");
                text.setJMSReplyTo(replies);
                text.setJMSCorrelationID("text-1");
                session.createProducer(queue).send(text);
                assertReply(consumer.receive(30000), "text-1", "Hello World");

                Greeting.Hello hello = new Greeting.Hello();
                hello.setName("JMS");
                Message object = session.createObjectMessage(hello);
                object.setJMSReplyTo(replies);
                object.setJMSCorrelationID("object-1");
                session.createProducer(queue).send(object);
                assertReply(consumer.receive(30000), "object-1", "Hello JMS");
            } finally {
                connection.close();
            }

            assertTrue(par.delete());
            await(() -> !deployed("HelloQueue"), "process undeployed");
            await(() -> consumers("j6.hello") == 0, "listener stopped");
        } finally {
            stopEngine(engine);
        }
    }

    /**
     * Starts the engine with its home in the folder, an in-memory database, free Axis2 and broker
     * ports.
     */
    static ILifecycleSupport startEngine(File home, int jmsPort) throws Exception {
        System.setProperty(PropertyRegistry.APPLICATION_HOME_PROPERTY, home.getPath());
        System.setProperty("Database.URL", "jdbc:h2:mem:" + home.getName());
        File config = new File(home, PackageDeployerUtil.CONFIG_FOLDER);
        config.mkdirs();
        Files.writeString(new File(config, "coreConfigs.xml").toPath(), resource("/coreConfigs.xml").replace("value=\"8280\"", "value=\"" + freePort() + "\""));
        Files.writeString(new File(config, "mjBpelEngine.xml").toPath(), resource("/mjBpelEngine.xml").replace(":61616", ":" + jmsPort));
        PackageDeployerUtil.registerPackages(true, true);
        return BPELRuntimeRunner.start();
    }

    static void stopEngine(ILifecycleSupport engine) {
        BPELRuntimeRunner.stop(engine);
        System.clearProperty(PropertyRegistry.APPLICATION_HOME_PROPERTY);
        System.clearProperty("Database.URL");
    }

    private static void assertReply(Message reply, String correlationId, String greeting) throws Exception {
        assertNotNull(reply, "reply to " + correlationId);
        assertEquals(correlationId, reply.getJMSCorrelationID());
        assertEquals(greeting, ((Greeting.HelloResponse) ((ObjectMessage) reply).getObject()).getGreeting());
    }

    private static long consumers(String queue) {
        try {
            return BrokerRegistry.getInstance().lookup("localhost").getDestination(new ActiveMQQueue(queue))
                    .getDestinationStatistics().getConsumers().getCount();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Zips the test archive folder {@code j6/<name>} into {@code <home>/deploy/<name>.par}.
     */
    static File deploy(File home, String name) throws Exception {
        Path source = Path.of(JMSServiceTest.class.getResource("/j6/" + name).toURI());
        File staged = new File(home, name + ".par");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(staged)); Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                zip.putNextEntry(new ZipEntry(source.relativize(file).toString().replace(File.separatorChar, '/')));
                zip.write(Files.readAllBytes(file));
            }
        }
        File par = new File(home, "deploy/" + name + ".par");
        par.getParentFile().mkdirs();
        Files.move(staged.toPath(), par.toPath());
        return par;
    }

    static void await(BooleanSupplier condition, String what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out waiting: " + what);
            Thread.sleep(200);
        }
    }

    static boolean deployed(String process) {
        try {
            return ContextCache.getInstance().getExecutorContext().getCurrentVersionProcessContext(process) != null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String resource(String name) throws Exception {
        return new String(JMSServiceTest.class.getResourceAsStream(name).readAllBytes(), UTF_8);
    }

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
