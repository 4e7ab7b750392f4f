/*
 * Tees standard output into a buffer while an engine with a FileTraceListener runs the hello
 * example. It then compares the activity types that were printed with the expected order. Lines
 * that start with the Activity Type label are cut down to the type name. The original stream is
 * restored once the engine has stopped.
 */
package com.lorvemex.bpel.rt.event;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.EngineTestSupport;
import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.event.listener.FileTraceListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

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
        PrintStream out = System.out;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        // Each byte goes to both the original stream and the buffer, so the trace still shows on
        // the console while it is captured.
        System.setOut(new PrintStream(new OutputStream() {
            public synchronized void write(int b) {
                out.write(b);
                trace.write(b);
            }
        }, true));
        EngineTestSupport engine = EngineTestSupport.start(home, "jdbc:h2:mem:traceTest");
        try {
            ContextCache.getInstance().addRuntimeListener(new FileTraceListener());
            engine.deploy(new File("examples/hello"), "hello.par");
            assertTrue(engine.awaitService("HelloService"), "HelloService deployed");
            assertTrue(engine.call("HelloService", "urn:example:hello:hello",
                    "<h:hello xmlns:h=\"urn:example:hello\"><h:name>World</h:name></h:hello>", 20000).contains("Hello World"));

            // start event, each step (a sequence step per child; the reply waits for its send), end event
            List<String> expected = List.of("process", "process", "sequence", "receive", "sequence", "assign", "sequence",
                    "reply", "reply", "sequence", "process", "process");
            // substring(16) drops the label (Activity Type, a tab, a colon and a space), keeping
            // only the type name.
            Callable<List<String>> types = () -> trace.toString(UTF_8).lines().filter(line -> line.startsWith("Activity Type\t: "))
                    .map(line -> line.substring(16)).collect(Collectors.toList());
            // Trace output may lag behind the reply, so the test waits for at least twelve types
            // before comparing.
            engine.waitFor(() -> types.call().size() >= expected.size());
            assertEquals(expected, types.call());
        } finally {
            engine.stop();
            // Restored after stop so that shutdown output is still captured.
            System.setOut(out);
        }
    }
}
