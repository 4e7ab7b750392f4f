package com.lorvemex.bpel.rt.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.EngineTestSupport;
import com.lorvemex.bpel.rt.business.process.ExitTaskAction;
import com.lorvemex.bpel.rt.business.process.InvokeServerActionService;
import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.XMLApplicationProcessData;
import com.lorvemex.core.utilities.AxiomUtils;
import com.lorvemex.task.TaskEventDispatcher;
import com.lorvemex.task.TaskStatus;
import com.lorvemex.task.listener.ITaskStatusChangeEvent;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.axiom.om.OMElement;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The people activity of the BPEL 2.0 process {@code approval} end to end: a SOAP request starts it, its
 * task (active 1 s, expired 6 s after it is made) is learnt by a task client through the task
 * events, and the process replies with the output the client completes the task with, or from its
 * fault handler ("failed") when the task fails, is exited or expires.
 */
class PeopleActivityTest {

    @TempDir
    static File home;

    static EngineTestSupport engine;

    /** The task of each request item, once it is READY. */
    static final Map<String, String> readyTasks = new ConcurrentHashMap<String, String>();

    /** The states each task went through. */
    static final Map<String, List<TaskStatus>> states = new ConcurrentHashMap<String, List<TaskStatus>>();

    @BeforeAll
    static void startEngine() throws Exception {
        engine = EngineTestSupport.start(home, "jdbc:h2:mem:peopleActivityTest");

        // the task client: learns each task from the task events and reads its input
        TaskEventDispatcher.getInstance().addListener(event -> {
            ITaskStatusChangeEvent change = (ITaskStatusChangeEvent) event;
            states.computeIfAbsent(change.getTaskIdentifier(), id -> new CopyOnWriteArrayList<TaskStatus>()).add(change.getNewState());
            if (change.getNewState() == TaskStatus.READY) {
                try {
                    OMElement input = (OMElement) new BPELTaskManager().getInput(change.getTaskIdentifier(), null);
                    readyTasks.put(input.getFirstElement().getText(), change.getTaskIdentifier());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });

        engine.deploy(new File(PeopleActivityTest.class.getResource("/approval").toURI()), "approval.par");
        assertTrue(engine.awaitService("ApprovalService"), "deployed");
    }

    @AfterAll
    static void stopEngine() {
        engine.stop();
    }

    @Test
    void completedTaskOutputIsReplied() throws Exception {
        CompletableFuture<String> reply = approve("book");
        String task = awaitReady("book");
        new BPELTaskManager().complete(task, AxiomUtils.createOMElement(
                "<approveResponse xmlns='urn:example:approval'><result>approved book</result></approveResponse>"));
        assertTrue(reply.get(30, TimeUnit.SECONDS).contains(">approved book</"), reply.get());
        assertEquals(List.of(TaskStatus.CREATED, TaskStatus.READY, TaskStatus.COMPLETED), states.get(task));
    }

    /** A people activity inside a scope reads the process's input variable. */
    @Test
    void peopleActivityInScopeGetsInput() throws Exception {
        CompletableFuture<String> reply = approve("desk");
        new BPELTaskManager().complete(awaitReady("desk"), AxiomUtils.createOMElement(
                "<approveResponse xmlns='urn:example:approval'><result>approved desk</result></approveResponse>"));
        assertTrue(reply.get(30, TimeUnit.SECONDS).contains(">approved desk</"), reply.get());
    }

    @Test
    void failedOrExitedTaskRunsFaultHandler() throws Exception {
        CompletableFuture<String> failReply = approve("boat");
        new BPELTaskManager().fail(awaitReady("boat"), "rejected", null);
        assertTrue(failReply.get(30, TimeUnit.SECONDS).contains(">failed</"), failReply.get());

        CompletableFuture<String> exitReply = approve("car");
        String task = awaitReady("car");
        XMLApplicationProcessData input = new XMLApplicationProcessData();
        input.setData(new ApplicationProcessDataType("lorvemex.task.maintenance.TaskInstanceId", String.class.getName()), task);
        input.setData(new ApplicationProcessDataType("lorvemex.signOn.UserId", String.class.getName()), "clerk");
        assertEquals("Success", new InvokeServerActionService().invokeAction(ExitTaskAction.class.getName(), input).getOutcome().getName());
        assertTrue(exitReply.get(30, TimeUnit.SECONDS).contains(">failed</"), exitReply.get());
        assertEquals(List.of(TaskStatus.CREATED, TaskStatus.READY, TaskStatus.EXITED), states.get(task));
    }

    @Test
    void taskIsActivatedAndExpiredAsDefined() throws Exception {
        long start = System.currentTimeMillis();
        CompletableFuture<String> reply = approve("pen");
        String task = awaitReady("pen");
        assertTrue(System.currentTimeMillis() - start >= 1000, "activated after 1 s");
        assertTrue(reply.get(30, TimeUnit.SECONDS).contains(">failed</"), reply.get());
        assertTrue(System.currentTimeMillis() - start >= 6000, "expired after 6 s");
        assertEquals(List.of(TaskStatus.CREATED, TaskStatus.READY, TaskStatus.ERROR), states.get(task));
    }

    /**
     * Posts the SOAP request for an item; the reply comes once the task has ended.
     */
    private static CompletableFuture<String> approve(String item) {
        return engine.callAsync("ApprovalService", "urn:example:approval:approve",
                "<a:approve xmlns:a='urn:example:approval'><a:item>" + item + "</a:item></a:approve>", 30000);
    }

    private static String awaitReady(String item) throws Exception {
        assertTrue(engine.waitFor(() -> readyTasks.containsKey(item)), "timed out");
        return readyTasks.get(item);
    }
}
