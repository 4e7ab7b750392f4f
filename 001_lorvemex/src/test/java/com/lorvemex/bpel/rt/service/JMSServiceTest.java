/*
 * Deploys the JMS-bound hello process into a running engine and talks to it as a plain client of
 * the engine's ActiveMQ broker. A text message with XML and an object message holding a
 * Greeting.Hello both go to queue j6.hello, each with a temporary reply queue and a correlation
 * id. Each reply must be an object message whose greeting matches. Deleting the archive file must
 * then undeploy the process and leave the queue with no consumers. The engine is started inside
 * the test and always stopped in its finally block.
 */
package com.lorvemex.bpel.rt.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.EngineTestSupport;

import java.io.File;
import java.util.Arrays;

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
 * {@code queues/hello} with a text and an object message and gets each reply on its JMSReplyTo with
 * its correlation id; undeploying the process stops its listener.
 */
class JMSServiceTest {

    @TempDir
    File home;

    @Test
    void clientGetsRepliesAndUndeployStopsListener() throws Exception {
        // Set before the engine starts, so that its broker side can deserialize object messages
        // carrying the test's Greeting classes.
        System.setProperty("org.apache.activemq.SERIALIZABLE_PACKAGES", "java.lang,java.util,org.apache.activemq," + Greeting.class.getPackage().getName());
        EngineTestSupport engine = EngineTestSupport.start(home, "jdbc:h2:mem:j6");
        try {
            // The returned archive file is kept so that deleting it later triggers the undeploy.
            File par = engine.deploy(new File(getClass().getResource("/queues/hello").toURI()), "hello.par");
            assertTrue(engine.waitFor(() -> engine.deployed("HelloQueue")), "process deployed");

            ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("tcp://127.0.0.1:" + engine.getBrokerPort());
            // The client must also trust the Greeting package, or getObject on a reply fails.
            factory.setTrustedPackages(Arrays.asList(Greeting.class.getPackage().getName()));
            Connection connection = factory.createConnection();
            try {
                // Until the connection is started, the consumer receives nothing.
                connection.start();
                Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
                Queue queue = session.createQueue("j6.hello");
                // One temporary queue with one consumer collects both replies; a reply is told
                // apart by its correlation id.
                TemporaryQueue replies = session.createTemporaryQueue();
                MessageConsumer consumer = session.createConsumer(replies);

                Message text = session.createTextMessage("<h:hello xmlns:h=\"urn:example:j6\"><h:name>World</h:name></h:hello>");
                text.setJMSReplyTo(replies);
                text.setJMSCorrelationID("text-1");
                session.createProducer(queue).send(text);
                // receive returns null after 30 seconds without a message, and assertReply then
                // fails with the correlation id named.
                assertReply(consumer.receive(30000), "text-1", "Hello World");

                Greeting.Hello hello = new Greeting.Hello();
                hello.setName("JMS");
                Message object = session.createObjectMessage(hello);
                object.setJMSReplyTo(replies);
                object.setJMSCorrelationID("object-1");
                // Sent as a serialized Greeting.Hello rather than as XML text; the process must
                // answer it the same way.
                session.createProducer(queue).send(object);
                assertReply(consumer.receive(30000), "object-1", "Hello JMS");
            } finally {
                // Closing the connection also deletes its temporary queue.
                connection.close();
            }

            assertTrue(par.delete());
            assertTrue(engine.waitFor(() -> !engine.deployed("HelloQueue")), "process undeployed");
            // The engine's listener was the queue's only remaining consumer once the client
            // connection closed, so a count of zero shows the listener has stopped.
            assertTrue(engine.waitFor(() -> consumers("j6.hello") == 0), "listener stopped");
        } finally {
            engine.stop();
        }
    }

    private static void assertReply(Message reply, String correlationId, String greeting) throws Exception {
        assertNotNull(reply, "reply to " + correlationId);
        assertEquals(correlationId, reply.getJMSCorrelationID());
        // The cast fails if a reply arrives as a text message rather than as an object message.
        assertEquals(greeting, ((Greeting.HelloResponse) ((ObjectMessage) reply).getObject()).getGreeting());
    }

    private static long consumers(String queue) throws Exception {
        // Reads the consumer count on the in-JVM broker registered as localhost, which is the
        // engine's broker because the engine runs in this same JVM.
        return BrokerRegistry.getInstance().lookup("localhost").getDestination(new ActiveMQQueue(queue))
                .getDestinationStatistics().getConsumers().getCount();
    }

}
