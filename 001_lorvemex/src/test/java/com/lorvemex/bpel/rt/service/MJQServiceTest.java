package com.lorvemex.bpel.rt.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.lorvemex.core.executor.ILifecycleSupport;
import com.lorvemex.core.queues.RequestResponseQueue;
import com.lorvemex.core.queues.managers.QueueManager;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A request written in the engine's JVM to the MJQ queue of the {@code j6/caller} process gets its
 * answer through the response writer; the process got it from the {@code j6/hello} process, which
 * it invoked through that process's MJQ port.
 */
class MJQServiceTest {

    @TempDir
    File home;

    @Test
    void requestOnQueueIsAnsweredThroughPartnerOnQueue() throws Exception {
        ILifecycleSupport engine = JMSServiceTest.startEngine(home, JMSServiceTest.freePort());
        try {
            JMSServiceTest.deploy(home, "hello");
            JMSServiceTest.deploy(home, "caller");
            JMSServiceTest.await(() -> JMSServiceTest.deployed("HelloQueue") && JMSServiceTest.deployed("Caller"), "processes deployed");

            RequestResponseQueue.RequestWriter writer =
                    (RequestResponseQueue.RequestWriter) QueueManager.getInstance().getQueue("j6.caller").createWriter();
            Greeting.Hello hello = new Greeting.Hello();
            hello.setName("MJQ");
            writer.write(hello);
            Object answer = writer.readResponse(30000);
            writer.close();
            assertEquals("Hello MJQ", assertInstanceOf(Greeting.HelloResponse.class, answer).getGreeting());
        } finally {
            JMSServiceTest.stopEngine(engine);
        }
    }
}
