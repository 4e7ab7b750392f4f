package com.lorvemex.bpel.rt.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.EngineTestSupport;
import com.lorvemex.bpel.rt.storage.client.BackupClientID;
import com.lorvemex.bpel.rt.storage.client.ClobDataBackupClient;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;

import java.io.File;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * As a user runs it: an engine with backup on (mjBpelEngine.xml) over a file database in its
 * home, the archives of src/test/resources/backup in its deploy folder, restarted while instances wait.
 */
public class BackupRestoreTest {

    @TempDir
    static File home;

    private static EngineTestSupport engine;

    @BeforeAll
    static void startEngineAndDeploy() throws Exception {
        engine = EngineTestSupport.start(home, "jdbc:h2:" + new File(home, "data/j7").getAbsolutePath(),
                config -> config.replace("<core:enabled>false</core:enabled>", "<core:enabled>true</core:enabled>"));
        for (String process : new String[] {"Restart", "Backup", "Session"}) {
            engine.deploy(Path.of(BackupRestoreTest.class.getResource("/backup/" + process.toLowerCase()).toURI()).toFile(),
                    process.toLowerCase() + ".par");
            assertTrue(engine.awaitService(process + "Service"), process);
        }
    }

    @AfterAll
    static void stopEngine() {
        engine.stop();
    }

    /** An instance that waits for a message when the engine stops gets it after the start. */
    @Test
    void restartWhileWaitingForMessage() throws Exception {
        call("Restart", "start", "<t:key>M</t:key><t:until>2000-01-01T00:00:00</t:until>");
        Thread.sleep(1000);
        engine.restart();
        assertTrue(engine.awaitService("RestartService"));
        call("Restart", "put", "<t:key>M</t:key><t:value>kept</t:value>");
        assertEquals("kept", value(call("Restart", "get", "<t:key>M</t:key>")));
    }

    /** An instance that waits on an alarm when the engine stops is woken by it after the start. */
    @Test
    void restartWhileWaitingOnAlarm() throws Exception {
        LocalDateTime until = LocalDateTime.now().plusSeconds(12).truncatedTo(ChronoUnit.SECONDS);
        call("Restart", "start", "<t:key>A</t:key><t:until>" + until.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) + "</t:until>");
        call("Restart", "put", "<t:key>A</t:key><t:value>woken</t:value>");
        Thread.sleep(1000);
        engine.restart();
        assertTrue(engine.awaitService("RestartService"));
        assertEquals("woken", value(call("Restart", "get", "<t:key>A</t:key>")));
        assertTrue(!LocalDateTime.now().isBefore(until), "answered before the alarm");
    }

    /** core:bpelBackup writes an instance of a process without backup to the database. */
    @Test
    void backupActivityStoresInstance() throws Exception {
        call("Backup", "start", "<t:key>B</t:key><t:until>forced</t:until>");
        ClobDataBackupClient variables = new ClobDataBackupClient(BackupClientID.BPEL_VARIABLE_IMPL_BACKUP_CLIENT_ID, null, "clobData");
        assertTrue(engine.waitFor(() -> {
            for (String id : variables.getAllIds()) {
                if (variables.getById(id).getClobData().contains("&lt;t:until&gt;forced&lt;/t:until&gt;")) {
                    return true;
                }
            }
            return false;
        }));
        assertEquals("forced", value(call("Backup", "get", "<t:key>B</t:key>")));
    }

    /** The activities between open and close data access session run in one session; after close in none. */
    @Test
    void dataAccessSessionIsSharedUntilClosed() throws Exception {
        call("Session", "start", "");
        assertTrue(engine.waitFor(() -> SessionProbe.sessions.size() == 3), SessionProbe.sessions.toString());
        IDataAccessSession shared = SessionProbe.sessions.get(0);
        assertNotNull(shared);
        assertSame(shared, SessionProbe.sessions.get(1));
        assertTrue(shared.isClosed());
        assertNull(SessionProbe.sessions.get(2));
    }

    /** The Java partner of the Session process (backup/session/def/Probe.wsdl). */
    public static class SessionProbe {

        static final List<IDataAccessSession> sessions = new CopyOnWriteArrayList<IDataAccessSession>();

        /** Notes the data access session of the thread, or null. */
        public static String touch() throws DatabaseException {
            sessions.add(DataAccessContext.isSessionOpen() ? DataAccessContext.getCurrentSession() : null);
            return "touched";
        }
    }

    /** Posts a SOAP request for the operation of the process's service; returns the answer. */
    private static String call(String process, String operation, String content) throws Exception {
        String ns = "urn:j7:" + process.toLowerCase();
        String answer = engine.call(process + "Service", ns + ":" + operation,
                "<t:" + operation + " xmlns:t=\"" + ns + "\">" + content + "</t:" + operation + ">", 20000);
        assertTrue(answer.startsWith("2"), answer);
        return answer;
    }

    /** The text of the value element of a get answer. */
    private static String value(String answer) {
        Matcher value = Pattern.compile("<(\\w+:)?value[^>]*>([^<]*)</").matcher(answer);
        assertTrue(value.find(), answer);
        return value.group(2);
    }
}
