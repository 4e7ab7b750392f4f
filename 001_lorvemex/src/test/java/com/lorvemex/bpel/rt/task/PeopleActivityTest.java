package com.lorvemex.bpel.rt.task;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.BPELRuntimeRunner;
import com.lorvemex.bpel.rt.business.process.ExitTaskAction;
import com.lorvemex.bpel.rt.business.process.InvokeServerActionService;
import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.XMLApplicationProcessData;
import com.lorvemex.core.executor.ILifecycleSupport;
import com.lorvemex.core.utilities.AxiomUtils;
import com.lorvemex.core.utilities.PackageDeployerUtil;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.task.TaskEventDispatcher;
import com.lorvemex.task.TaskStatus;
import com.lorvemex.task.listener.ITaskStatusChangeEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.axiom.om.OMElement;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The people activity of the BPEL 2.0 process {@code j9} end to end: a SOAP request starts it, its
 * task (active 1 s, expired 6 s after it is made) is learnt by a task client through the task
 * events, and the process replies with the output the client completes the task with, or from its
 * fault handler ("failed") when the task fails, is exited or expires.
 */
class PeopleActivityTest {

    @TempDir
    static File home;

    static ILifecycleSupport engine;

    static int port;

    /** The task of each request item, once it is READY. */
    static final Map<String, String> readyTasks = new ConcurrentHashMap<String, String>();

    /** The states each task went through. */
    static final Map<String, List<TaskStatus>> states = new ConcurrentHashMap<String, List<TaskStatus>>();

    @BeforeAll
    static void startEngine() throws Exception {
        port = freePort();
        System.setProperty(PropertyRegistry.APPLICATION_HOME_PROPERTY, home.getPath());
        System.setProperty("Database.URL", "jdbc:h2:mem:peopleActivityTest");
        File config = new File(home, PackageDeployerUtil.CONFIG_FOLDER);
        config.mkdirs();
        Files.writeString(new File(config, "coreConfigs.xml").toPath(), resource("/coreConfigs.xml").replace("value=\"8280\"", "value=\"" + port + "\""));
        Files.writeString(new File(config, "mjBpelEngine.xml").toPath(), resource("/mjBpelEngine.xml").replace(":61616", ":" + freePort()));
        PackageDeployerUtil.registerPackages(true, true);
        engine = BPELRuntimeRunner.start();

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

        Path source = Path.of(PeopleActivityTest.class.getResource("/j9").toURI());
        File staged = new File(home, "approval.par");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(staged)); Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                zip.putNextEntry(new ZipEntry(source.relativize(file).toString().replace(File.separatorChar, '/')));
                zip.write(Files.readAllBytes(file));
            }
        }
        new File(home, "deploy").mkdirs();
        Files.move(staged.toPath(), new File(home, "deploy/approval.par").toPath());
        await(() -> ((HttpURLConnection) new URL(service() + "?wsdl").openConnection()).getResponseCode() == 200, 60);
    }

    @AfterAll
    static void stopEngine() {
        BPELRuntimeRunner.stop(engine);
        System.clearProperty(PropertyRegistry.APPLICATION_HOME_PROPERTY);
        System.clearProperty("Database.URL");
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

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static String resource(String name) throws Exception {
        return new String(PeopleActivityTest.class.getResourceAsStream(name).readAllBytes(), UTF_8);
    }

    private static String service() {
        return "http://127.0.0.1:" + port + "/axis2/services/ApprovalService";
    }

    /**
     * Posts the SOAP request for an item; the reply comes once the task has ended.
     */
    private static CompletableFuture<String> approve(String item) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(service()).openConnection();
                http.setReadTimeout(30000);
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                http.setRequestProperty("SOAPAction", "\"urn:example:approval:approve\"");
                try (OutputStream out = http.getOutputStream()) {
                    out.write(("<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body><a:approve xmlns:a='urn:example:approval'><a:item>"
                            + item + "</a:item></a:approve></s:Body></s:Envelope>").getBytes(UTF_8));
                }
                return new String(http.getInputStream().readAllBytes(), UTF_8);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static String awaitReady(String item) throws Exception {
        await(() -> readyTasks.containsKey(item), 30);
        return readyTasks.get(item);
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void await(Condition condition, int seconds) throws Exception {
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.holds()) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            Thread.sleep(100);
        }
    }
}
