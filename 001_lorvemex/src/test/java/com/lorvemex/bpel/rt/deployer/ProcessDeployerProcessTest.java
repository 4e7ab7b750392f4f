/*
 * Deploys the shipped ProcessDeployer process first, then drops the hello example into the deploy
 * folder. It checks that the archive answers and that the ProcessDeployer process handled it. A
 * runtime listener records the names of the ProcessDeployer activities that execute, and a load
 * step among them is the evidence. Deleting the archive must then remove its service and its work
 * folder.
 */
package com.lorvemex.bpel.rt.deployer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.EngineTestSupport;
import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.event.events.IActivityExecutionEvent;
import com.lorvemex.bpel.rt.event.listener.AbstractActivityExecutionEventListener;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * With the shipped ProcessDeployer process deployed, the example archive dropped into the
 * deploy folder is deployed by that process's steps, answers, and is undeployed when deleted.
 */
class ProcessDeployerProcessTest {

    private static final String REQUEST = "<h:hello xmlns:h=\"urn:example:hello\"><h:name>World</h:name></h:hello>";

    @TempDir
    File home;

    @Test
    void archiveDeploysThroughTheProcessDeployerProcess() throws Exception {
        EngineTestSupport engine = EngineTestSupport.start(home, "jdbc:h2:mem:j14");
        try {
            // A copy-on-write list, because events are added from engine threads while the test
            // thread reads the list.
            List<String> steps = new CopyOnWriteArrayList<>();
            // Registered before any deployment so that no ProcessDeployer step is missed.
            ContextCache.getInstance().addRuntimeListener(new AbstractActivityExecutionEventListener() {
                public void onEvent(IActivityExecutionEvent e) {
                    // Events without an activity definition have no name to record and are
                    // skipped.
                    if ("ProcessDeployer".equals(e.getProcessName()) && e.getActivityDefinition() != null) {
                        steps.add(e.getActivityDefinition().getName());
                    }
                }
            });
            engine.deploy(new File("001_lorvemex/src/main/resources/processDeployer"), "processDeployer.par");
            // The hello archive is dropped in only once ProcessDeployer is live, so its steps can
            // be recorded.
            assertTrue(engine.waitFor(() -> engine.deployed("ProcessDeployer")), "ProcessDeployer live");

            File par = engine.deploy(new File("examples/hello"), "hello.par");
            assertNotNull(call(engine, ">Hello World</"), "deployed process answers");
            assertTrue(steps.contains("load"), "deployed by the ProcessDeployer process: " + steps);

            assertTrue(par.delete());
            assertNotNull(call(engine, "500"), "service gone");
            assertFalse(new File(home, "work/Hello_v1.0").exists(), "work folder removed");
        } finally {
            engine.stop();
        }
    }

    private static String call(EngineTestSupport engine, String expected) throws InterruptedException {
        return engine.await("HelloService", "urn:example:hello:hello", REQUEST, a -> a.contains(expected));
    }
}
