/*
 * Drives the engine's runtime management bean the way an operator would. One engine is started for
 * the whole class with the Keeper archive deployed, a JMX connector server over RMI is bound to
 * the platform MBean server, and each test calls the bean through a typed proxy on the client
 * connection. The tests run in @Order sequence and share the engine's state: instances and records
 * left by one test are still there for the next, and the last test suspends Keeper 1.0. The start
 * helper sends a SOAP start and finds the new instance by comparing instance lists before and
 * after the call and matching its state XML against the key.
 */
package com.lorvemex.bpel.rt.jmx.mbean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.EngineTestSupport;
import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.core.bpel.info.BPELInfoKey;
import com.lorvemex.core.bpel.info.BPELInstanceInfoKey;
import com.lorvemex.core.bpel.info.IBPELInfo;
import com.lorvemex.core.bpel.info.IBPELInstanceInfo;
import com.lorvemex.core.config.CorePropertyConfigs;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefact;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefactKey;
import com.lorvemex.core.jmx.JMXContext;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.PageInfo;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.io.File;
import java.io.StringReader;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.management.JMX;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.xml.bind.JAXB;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * As a user runs it: the archive of src/test/resources/keeper/keeper (process Keeper: its instances
 * are recorded, live at most an hour and wait for their finish request) in a running engine, managed
 * through BPELRuntimeManager by a JMX client over RMI. The last test suspends the process version.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BPELRuntimeManagerTest {

    @TempDir
    static File home;

    private static EngineTestSupport engine;

    private static JMXConnectorServer jmxServer;

    private static JMXConnector jmxClient;

    /**
     * Each call on this proxy is a remote JMX invocation over the client connection, so arguments
     * and results travel serialized.
     */
    private static BPELRuntimeManagerMBean manager;

    /**
     * A relative path, resolved against the working directory, so the tests must run from the
     * folder that contains 001_lorvemex.
     */
    private static final File KEEPER = new File("001_lorvemex/src/test/resources/keeper/keeper");

    @BeforeAll
    static void startEngine() throws Exception {
        // The engine home is a subfolder, which leaves room beside it for the brief folder and
        // hello.par.
        engine = EngineTestSupport.start(new File(home, "engine"), "jdbc:h2:mem:j8");
        engine.deploy(KEEPER, "keeper.par");
        // Tests call Keeper as soon as setup ends, so setup waits for its service before opening
        // JMX.
        assertTrue(engine.awaitService("KeeperService"));
        // Set before the connector server exists so that the RMI stubs it exports carry the
        // loopback address that the client dials.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        // The URL names no port, so RMI picks a free one. The manager bean must be registered in
        // the platform MBean server for the proxy below to reach it.
        jmxServer = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL("service:jmx:rmi://127.0.0.1"), null,
                ManagementFactory.getPlatformMBeanServer());
        jmxServer.start();
        // getAddress is read after start, so it carries the port that was actually chosen.
        jmxClient = JMXConnectorFactory.connect(jmxServer.getAddress());
        // The proxy checks nothing at creation; a wrong domain or name only shows up on the first
        // call.
        manager = JMX.newMBeanProxy(jmxClient.getMBeanServerConnection(),
                new ObjectName(JMXContext.getInstance().getDomainName(), "name", BPELRuntimeManagerMBean.MBEAN_NAME), BPELRuntimeManagerMBean.class);
    }

    @AfterAll
    static void stopEngine() throws Exception {
        // Shut down in reverse order of creation: the client connection first, then its server,
        // then the engine.
        jmxClient.close();
        jmxServer.stop();
        engine.stop();
    }

    /** A finished instance's record has its end; the housekeeper kills an instance past its time to live. */
    @Test
    @Order(1)
    void instanceRecordsAndHousekeeping() throws Exception {
        File brief = new File(home, "brief");
        for (Path file : files(KEEPER)) { // Keeper as Brief, with a time to live of 2 s
            // Maps each file to the same relative path under brief, with Keeper in the path
            // renamed. For example, a Keeper.bpel under KEEPER becomes Brief.bpel at the same
            // place under brief.
            Path copy = brief.toPath().resolve(KEEPER.toPath().relativize(file).toString().replace("Keeper", "Brief"));
            Files.createDirectories(copy.getParent());
            // Reads every file as text, so the folder must hold only text files. The rewrite
            // renames the process, service and namespace parts and changes the time to live from
            // PT1H to PT2S.
            Files.writeString(copy, Files.readString(file).replace("Keeper", "Brief").replace("keeper", "brief").replace("PT1H", "PT2S"));
        }
        engine.deploy(brief, "brief.par");
        assertTrue(engine.awaitService("BriefService"));

        start("Keeper", "R");
        // The finish call runs asynchronously; get bounds the wait at 20 seconds.
        assertTrue(finish("Keeper", "R").get(20, TimeUnit.SECONDS).contains("done:R"));
        // The end time is recorded after the reply, hence the polling. get(0) relies on R being
        // the only Keeper record at this point, because this test runs first on a fresh in-memory
        // database.
        assertTrue(engine.waitFor(() -> manager.listBPELInstanceInfos(key("Keeper")).get(0).getEndTime() != null));
        IBPELInstanceInfo done = manager.listBPELInstanceInfos(key("Keeper")).get(0);
        assertEquals("EXECUTION_COMPLETED", done.getState());
        // 3600000 ms is one hour, the PT1H time to live that Keeper declares, measured from the
        // start time.
        assertEquals(3600000, done.getTimeToLive().getTime() - done.getStartTime().getTime());

        // No finish is ever sent for H, so only the housekeeper can end this instance.
        String expiring = start("Brief", "H");
        assertTrue(engine.waitFor(() -> manager.loadBPELInstanceInfoForInstance(expiring) != null));
        IBPELInstanceInfo live = manager.loadBPELInstanceInfoForInstance(expiring);
        assertEquals("EXECUTING", live.getState());
        // 2000 ms is the PT2S written into the Brief copy.
        assertEquals(2000, live.getTimeToLive().getTime() - live.getStartTime().getTime());
        assertTrue(engine.waitFor(() -> "TERMINATION_COMPLETED".equals(manager.loadBPELInstanceInfoForInstance(expiring).getState())));
        // Once terminated, the instance is no longer in the live list, although its record still
        // loads.
        assertFalse(manager.listProcessInstances("Brief", "1.0").contains(expiring));
    }

    /** The list and load operations show the deployed process, its waiting instance and its records. */
    @Test
    @Order(2)
    void listAndStateOperations() throws Exception {
        // L is never finished in this test, so it stays waiting for the list and state checks
        // below. It is later killed by the process-wide kill in the last test.
        String instance = start("Keeper", "L");
        // The process context id is one of the id forms that the per-process operations take.
        String process = ContextCache.getInstance().getProcessContext("Keeper", "1.0").getContextId();
        assertTrue(manager.listLiveProcesses().contains("processName=Keeper,processVersion=1.0"));
        assertTrue(manager.listProcessInstances("Keeper", "1.0").contains(instance));
        // Null name and version list the instances of every process.
        assertTrue(manager.listProcessInstances(null, null).contains(instance));
        assertEquals(manager.listProcessInstances("Keeper", "1.0").size(), manager.getLiveProcessInstanceCount("Keeper", "1.0"));
        assertEquals(0, manager.getLiveProcessInstanceCount("Nothing", "1.0"));

        IDeploymentArtefact archive = manager.listDeploymentArtefacts().stream()
                .filter(a -> a.getArtefactName().equals("keeper.par")).findFirst().get();
        // A paged listing needs a PageInfo; a row count of 10 is enough to include keeper.par
        // here.
        ListCriteria page = new ListCriteria();
        page.setPageInfo(new PageInfo());
        page.getPageInfo().setRowCount(10);
        assertTrue(manager.listDeploymentArtefacts(page).stream().anyMatch(e -> e.getKey().equals(archive.getKey())));
        List<IBPELInfo> infos = manager.listBPELInfos((IDeploymentArtefactKey) archive.getKey());
        assertEquals("Keeper", infos.get(0).getName());

        // The instance record is written after the instance starts, so this polls. The record's
        // data map holds the instance id under contextID.
        assertTrue(engine.waitFor(() -> manager.listBPELInstanceInfos("Keeper", "1.0").stream().anyMatch(e -> instance.equals(e.getData().get("contextID")))));
        assertTrue(manager.listBPELInstanceInfos(process).stream().anyMatch(e -> instance.equals(e.getData().get("contextID"))));
        assertTrue(manager.listBPELInstanceInfos(key("Keeper")).stream().anyMatch(i -> i.getContextID().equals(instance)));
        assertTrue(manager.listBPELInstanceInfos(key("Keeper"), new ListCriteria()).stream()
                .anyMatch(e -> e.getData().get("state").equals("EXECUTING")));
        assertEquals("EXECUTING", manager.loadBPELInstanceInfoForInstance(instance).getState());
        assertEquals("Keeper", manager.loadBPELInfoForInstance(instance).getName());

        // Takes the context id of the first activity context in the instance's state, used below
        // as a scope context id.
        String waiting = manager.loadProcessInstanceState(instance).getActivityInstructionContextInfos().get(0).getContextId();
        // The pattern >L</ matches element text that is exactly L, the key sent when the instance
        // was started.
        assertTrue(manager.loadScopeContextStateXML(waiting).contains(">L</"));
        assertTrue(manager.loadProcessInstanceStateXML(instance).contains(">L</"));
        assertTrue(manager.listProcessStates().contains("TERMINATION_COMPLETED"));

        // Before the property below is registered, no process is startable as an HT process.
        assertTrue(manager.listStartableHTProcesses().isEmpty());
        // Rereads the engine's coreConfigs.xml, inserts HTProcess:Keeper=KeeperUI before the
        // closing tag and re-registers the whole config. The engine keeps this setting for the
        // remaining tests.
        PropertyRegistry.registerPropertyConfigs("coreConfigs", JAXB.unmarshal(new StringReader(
                Files.readString(new File(engine.getHome(), "config/coreConfigs.xml").toPath())
                        .replace("</core:coreConfigs>", "<core:property name=\"HTProcess:Keeper\" value=\"KeeperUI\"/></core:coreConfigs>")),
                CorePropertyConfigs.class));
        assertEquals("Keeper", manager.listStartableHTProcesses().get(0).getName());
        assertEquals("KeeperUI", manager.getStartableUIProcesses(key("Keeper")));

        // unknown ids: the empty answers
        assertNull(manager.loadProcessInstanceState("nothing"));
        assertNull(manager.loadProcessInstanceStateXML("nothing"));
        assertNull(manager.loadScopeContextStateXML("nothing"));
        assertNull(manager.loadBPELInstanceInfoForInstance("nothing"));
        assertNull(manager.loadBPELInfoForInstance("nothing"));
        assertTrue(manager.listBPELInstanceInfos("nothing").isEmpty());
        // The || chain stops at the first true, and any true fails the test. The last operand uses
        // the live instance L, so purge must also refuse an instance that is still running.
        assertFalse(manager.pauseProcessInstance("nothing") || manager.resumeProcessInstance("nothing") || manager.killProcessInstance("nothing")
                || manager.pauseProcessInstances("nothing") || manager.killProcessInstances("nothing") || manager.suspendProcessVersion("nothing")
                || manager.pauseProcessInstances("Nothing", "1.0") || manager.killProcessInstances("Nothing", "1.0")
                || manager.suspendProcessVersion("Nothing", "1.0") || manager.purgeProcessInstance(instance));
    }

    /** An archive given to deployArchive is deployed and answers; undeployArchive takes it away. */
    @Test
    @Order(3)
    void deployAndUndeployArchive() throws Exception {
        // Zips examples/hello into hello.par inside the temp folder, outside the engine's deploy
        // folder.
        File archive = new File(home, "hello.par");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(archive.toPath()))) {
            File hello = new File("examples/hello");
            for (Path file : files(hello)) {
                // Zip entry names must use forward slashes, so platform separators in the relative
                // path are converted.
                out.putNextEntry(new ZipEntry(hello.toPath().relativize(file).toString().replace(File.separatorChar, '/')));
                out.write(Files.readAllBytes(file));
            }
        }
        // A file that does not exist is refused, and nothing is copied into the engine's deploy
        // folder.
        assertFalse(manager.deployArchive(new File(home, "missing.par")));
        assertFalse(new File(engine.getHome(), "deploy/missing.par").exists());
        assertTrue(manager.deployArchive(archive));
        String request = "<h:hello xmlns:h=\"urn:example:hello\"><h:name>JMX</h:name></h:hello>";
        // await polls the service until a reply contains Hello JMX; a null result means no such
        // reply came in time.
        assertTrue(engine.await("HelloService", "urn:example:hello:hello", request, a -> a.contains("Hello JMX")) != null);
        assertTrue(manager.listLiveProcesses().contains("processName=Hello,processVersion=1.0"));
        // The artefact's status can trail the service becoming available, so this polls until it
        // reads DEPLOYMENT_COMPLETED.
        assertTrue(engine.waitFor(() -> manager.listDeploymentArtefacts().stream().anyMatch(a -> a.getArtefactName().equals("hello.par")
                && a.getDeploymentStatus() == IDeploymentArtefact.DeploymentStatus.DEPLOYMENT_COMPLETED)));

        // A name that climbs out of the deploy folder is refused; only the plain archive name
        // undeploys.
        assertFalse(manager.undeployArchive("../hello.par"));
        assertTrue(manager.undeployArchive("hello.par"));
        // Undeploying finishes in the background, so both the process and its artefact record are
        // polled until they are gone.
        assertTrue(engine.waitFor(() -> !engine.deployed("Hello")));
        assertTrue(engine.waitFor(() -> manager.listDeploymentArtefacts().stream().noneMatch(a -> a.getArtefactName().equals("hello.par"))));
        assertFalse(manager.listLiveProcesses().contains("processName=Hello,processVersion=1.0"));
    }

    /** Paused instances hold their messages until resumed; killed ones end terminated and can be purged; a suspended version takes no requests. */
    @Test
    @Order(4)
    void pauseResumeKillPurgeAndSuspend() throws Exception {
        String paused = start("Keeper", "P");
        assertTrue(manager.pauseProcessInstance(paused));
        CompletableFuture<String> held = finish("Keeper", "P");
        // Gives a paused instance two seconds in which it could answer. The check below shows only
        // that no reply came within that window.
        Thread.sleep(2000);
        assertFalse(held.isDone(), "a paused instance answers");
        assertTrue(manager.resumeProcessInstance(paused));
        assertTrue(held.get(20, TimeUnit.SECONDS).contains("done:P"));

        String pausedByKey = start("Keeper", "Q");
        // Pausing by instance key and resuming by plain id must reach the same instance.
        assertTrue(manager.pauseProcessInstance(instanceKey(pausedByKey)));
        assertTrue(manager.resumeProcessInstance(pausedByKey));
        assertTrue(finish("Keeper", "Q").get(20, TimeUnit.SECONDS).contains("done:Q"));

        String process = ContextCache.getInstance().getProcessContext("Keeper", "1.0").getContextId();
        // Five waiting instances, K1 to K5, are used for the pause and kill forms below.
        String[] instances = {start("Keeper", "K1"), start("Keeper", "K2"), start("Keeper", "K3"), start("Keeper", "K4"), start("Keeper", "K5")};
        // All three pause forms must return true, even though the first has already paused every
        // instance.
        assertTrue(manager.pauseProcessInstances("Keeper", "1.0"));
        assertTrue(manager.pauseProcessInstances(process));
        assertTrue(manager.pauseProcessInstances(key("Keeper")));
        assertTrue(manager.killProcessInstance(instances[0]));
        assertTrue(manager.killProcessInstance(instanceKey(instances[1])));
        // instances[2] is paused but not terminated, so purging it must fail.
        assertFalse(manager.purgeProcessInstance(instances[2]), "a running instance is purged");
        assertTrue(manager.killProcessInstances(process));
        for (String killed : instances) {
            // Kills take effect in the background, so each instance is polled until it reaches
            // TERMINATION_COMPLETED.
            assertTrue(engine.waitFor(() -> "TERMINATION_COMPLETED".equals(manager.loadBPELInstanceInfoForInstance(killed).getState())));
        }
        // Runs after the process-wide kill above has ended every Keeper instance, and must still
        // return true.
        assertTrue(manager.killProcessInstances("Keeper", "1.0"));
        assertTrue(manager.killProcessInstances(key("Keeper")));
        assertEquals(0, manager.getLiveProcessInstanceCount("Keeper", "1.0"));
        // Purging a terminated instance removes its record, so it no longer loads.
        assertTrue(manager.purgeProcessInstance(instances[0]));
        assertNull(manager.loadBPELInstanceInfoForInstance(instances[0]));

        String suspended = start("Keeper", "S");
        assertTrue(manager.suspendProcessVersion("Keeper", "1.0"));
        // The && evaluates its second call only if the first returns true.
        assertTrue(manager.suspendProcessVersion(process) && manager.suspendProcessVersion(key("Keeper")));
        assertFalse(engine.deployed("Keeper"));
        // The finish request carries key S, the key of the instance started above. With the
        // version suspended, the service is undeployed, so the call must come back as a SOAP
        // fault.
        String refused = engine.call("KeeperService", "urn:j8:keeper:finish", body("finish", "S"), 20000);
        assertTrue(refused.contains("Fault"), refused);
        // Suspending the version leaves its existing instances in the live list.
        assertTrue(manager.listProcessInstances("Keeper", "1.0").contains(suspended));
    }

    /** Starts an instance of the process with the key, and returns its id once it waits. */
    private static String start(String process, String key) throws Exception {
        // A snapshot taken before the start, so that instances started earlier are never taken for
        // the new one.
        List<String> before = manager.listProcessInstances(process, "1.0");
        // The SOAP action is urn:j8:, then the process name in lower case, then :start. For Brief
        // this gives urn:j8:brief:start.
        engine.call(process + "Service", "urn:j8:" + process.toLowerCase() + ":start", body(process, "start", key), 20000);
        // A one-element array lets the lambda below store the id it finds.
        String[] id = new String[1];
        // Polls for an id that was not in the snapshot and whose state XML contains the key as
        // element text. For key K1, the pattern >K1< is searched for.
        assertTrue(engine.waitFor(() -> (id[0] = manager.listProcessInstances(process, "1.0").stream()
                .filter(i -> !before.contains(i) && manager.loadProcessInstanceStateXML(i).contains(">" + key + "<")).findFirst().orElse(null)) != null));
        return id[0];
    }

    /**
     * Returns at once, with a 30-second call timeout; callers bound their own wait with get.
     */
    private static CompletableFuture<String> finish(String process, String key) {
        return engine.callAsync(process + "Service", "urn:j8:" + process.toLowerCase() + ":finish", body(process, "finish", key), 30000);
    }

    /**
     * This form always uses the Keeper namespace.
     */
    private static String body(String operation, String key) {
        return body("Keeper", operation, key);
    }

    private static String body(String process, String operation, String key) {
        // For example, body("Brief", "start", "H") gives <t:start
        // xmlns:t="urn:j8:brief"><t:key>H</t:key></t:start>.
        return "<t:" + operation + " xmlns:t=\"urn:j8:" + process.toLowerCase() + "\"><t:key>" + key + "</t:key></t:" + operation + ">";
    }

    private static BPELInfoKey key(String process) {
        // Identifies version 1.0 of the process on this engine's container device.
        return new BPELInfoKey(process, "1.0", PropertyRegistry.getContainerDeviceId());
    }

    private static BPELInstanceInfoKey instanceKey(String instance) throws Exception {
        // Only the context id is set; the key-based pause and kill calls in the last test work
        // with that alone.
        BPELInstanceInfoKey key = new BPELInstanceInfoKey();
        key.setContextID(instance);
        return key;
    }

    private static List<Path> files(File folder) throws Exception {
        // Try-with-resources closes the directory stream that Files.walk keeps open. Only regular
        // files are kept, so folders are skipped.
        try (Stream<Path> walk = Files.walk(folder.toPath())) {
            return walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
    }
}
