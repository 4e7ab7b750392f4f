/*
 * Posts run requests to a deployed actions process over SOAP and checks the XML text of each
 * answer. The calls share instance I1 and activity R1 and must run in order: A acquires, B is
 * refused, A releases, B then acquires, and an unknown action name ends in a SOAP fault.
 */
package com.lorvemex.bpel.rt.business.process;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.EngineTestSupport;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Actions run from a BPEL process: the {@code actions} process, called over SOAP, builds the action input with
 * createActionInput, runs the lock actions through InvokeServerActionService over its java binding
 * and answers the outcome and the ErrorDetails output read with extractActionOutputData.
 */
class ProcessActionInvocationTest {

    /**
     * Prefix joined to each short action name so that the request carries a full class name.
     */
    private static final String ACTIONS = "com.lorvemex.bpel.rt.business.process.actions.";

    @TempDir
    File home;

    @Test
    void processRunsLockActions() throws Exception {
        EngineTestSupport engine = EngineTestSupport.start(new File(home, "engine"), "jdbc:h2:mem:j10");
        try {
            engine.deploy(new File(getClass().getResource("/actions").toURI()), "actions.par");
            assertTrue(engine.awaitService("ActionsService"), "process deployed");
            String acquire = "AcquireBPExecutionLockToCompleteActivityAction";
            assertContains(">Success</", run(engine, acquire, "A"));
            // B asks while A still holds the lock, so its answer must carry both the AlreadyLocked
            // code and the error detail.
            String refused = run(engine, acquire, "B");
            assertContains(">lorvemex.core.business.process.AlreadyLocked</", refused);
            assertContains(">BP_ACTIVTY_ALREADY_LOCKED</", refused);
            assertContains(">Success</", run(engine, "ReleaseBPExecutionLockAction", "A"));
            assertContains(">Success</", run(engine, acquire, "B"));
            assertContains(":Fault>", run(engine, "NoSuchAction", "B"));
        } finally {
            engine.stop();
        }
    }

    private static String run(EngineTestSupport engine, String action, String requester) throws Exception {
        return engine.call("ActionsService", "urn:example:j10:run", "<a:run xmlns:a=\"urn:example:j10\"><a:action>" + ACTIONS
                + action + "</a:action><a:instanceId>I1</a:instanceId><a:activityRef>R1</a:activityRef><a:requester>"
                + requester + "</a:requester></a:run>", 20000);
    }

    private static void assertContains(String expected, String actual) {
        // Checks null first so that a missing answer fails with the message instead of a
        // NullPointerException; the message is built only on failure.
        assertTrue(actual != null && actual.contains(expected), () -> "expected " + expected + " in " + actual);
    }
}
