package com.lorvemex.bpel.rt.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.EngineTestSupport;
import com.lorvemex.core.queues.RequestResponseQueue;
import com.lorvemex.core.queues.managers.QueueManager;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A request written in the engine's JVM to the MJQ queue of the {@code queues/caller} process gets its
 * answer through the response writer; the process got it from the {@code queues/hello} process, which
 * it invoked through that process's MJQ port.
 */
class MJQServiceTest {

    @TempDir
    File home;

    @Test
    void requestOnQueueIsAnsweredThroughPartnerOnQueue() throws Exception {
        EngineTestSupport engine = EngineTestSupport.start(home, "jdbc:h2:mem:mjq");
        try {
            engine.deploy(new File(getClass().getResource("/queues/hello").toURI()), "hello.par");
            engine.deploy(new File(getClass().getResource("/queues/caller").toURI()), "caller.par");
            assertTrue(engine.waitFor(() -> engine.deployed("HelloQueue") && engine.deployed("Caller")), "processes deployed");

            RequestResponseQueue.RequestWriter writer =
                    (RequestResponseQueue.RequestWriter) QueueManager.getInstance().getQueue("j6.caller").createWriter();
            Greeting.Hello hello = new Greeting.Hello();
            hello.setName("MJQ");
            writer.write(hello);
            Object answer = writer.readResponse(30000);
            writer.close();
            assertEquals("Hello MJQ", assertInstanceOf(Greeting.HelloResponse.class, answer).getGreeting());
        } finally {
            engine.stop();
        }
    }
}
