package com.lorvemex.bpel.rt.messaging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.EngineTestSupport;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * As a user runs it: the archives of src/test/resources/messaging (processes Corr, Pick, Events and the
 * BPEL 2.0 Wait20) in the deploy folder of a running engine, driven by SOAP requests; each job shows
 * in the value that a later get request (or the wait reply) returns.
 */
class MessagesIntoInstancesTest {

    @TempDir
    static File home;

    private static EngineTestSupport engine;

    @BeforeAll
    static void startEngineAndDeploy() throws Exception {
        engine = EngineTestSupport.start(home, "jdbc:h2:mem:j2");
        for (String process : new String[] {"corr", "pick", "events", "wait20"}) {
            engine.deploy(new File(MessagesIntoInstancesTest.class.getResource("/messaging/" + process).toURI()), process + ".par");
        }
        for (String service : new String[] {"CorrService", "PickService", "EventsService", "Wait20Service"}) {
            assertTrue(engine.awaitService(service), service);
        }
    }

    @AfterAll
    static void stopEngine() {
        engine.stop();
    }

    /** An in-only start makes an instance; of two puts, only the one with its key reaches it; the get, sent during its wait, is kept until its receive runs. */
    @Test
    void correlatedMessagesReachTheirInstance() throws Exception {
        call("Corr", "start", "<t:key>A</t:key><t:until>2000-01-01T00:00:00</t:until>");
        call("Corr", "put", "<t:key>C</t:key><t:value>wrong</t:value>");
        call("Corr", "put", "<t:key>A</t:key><t:value>right</t:value>");
        assertEquals("right", value(call("Corr", "get", "<t:key>A</t:key>")));
    }

    /** Pick: a put that comes first runs onMessage, else onAlarm for (1 s); a second pick ends at until. */
    @Test
    void pickRunsMessageOrAlarmBranch() throws Exception {
        LocalDateTime until = LocalDateTime.now().plusSeconds(2).truncatedTo(ChronoUnit.SECONDS);
        call("Pick", "start", "<t:key>M</t:key><t:until>" + until.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) + "</t:until>");
        call("Pick", "start", "<t:key>T</t:key><t:until>" + until.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) + "</t:until>");
        call("Pick", "put", "<t:key>M</t:key><t:value>x</t:value>");
        assertEquals("message:x,until", value(call("Pick", "get", "<t:key>M</t:key>")));
        assertEquals("for,until", value(call("Pick", "get", "<t:key>T</t:key>")));
        assertTrue(!LocalDateTime.now().isBefore(until), "until alarm fired before its deadline");
    }

    /** Wait: the instance answers only after waiting until the deadline and then for one second. */
    @Test
    void waitForAndUntil() throws Exception {
        LocalDateTime until = LocalDateTime.now().plusSeconds(2).truncatedTo(ChronoUnit.SECONDS);
        call("Corr", "start", "<t:key>W</t:key><t:until>" + until.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) + "</t:until>");
        call("Corr", "put", "<t:key>W</t:key><t:value>waited</t:value>");
        assertEquals("waited", value(call("Corr", "get", "<t:key>W</t:key>")));
        assertTrue(!LocalDateTime.now().isBefore(until.plusSeconds(1)), "answered before both waits were over");
    }

    /** BPEL 2.0 wait: the reply comes only after the until deadline and then the for duration. */
    @Test
    void wait20ForAndUntil() throws Exception {
        LocalDateTime until = LocalDateTime.now().plusSeconds(2).truncatedTo(ChronoUnit.SECONDS);
        assertEquals("waited", value(call("Wait20", "wait", "<t:until>" + until.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) + "</t:until>")));
        assertTrue(!LocalDateTime.now().isBefore(until.plusSeconds(1)), "answered before both waits were over");
    }

    /** Event handlers: the scope's onMessage takes a put while the scope runs; the scope's and the process's onAlarm fire. */
    @Test
    void eventHandlersRunWhileScopeIsActive() throws Exception {
        call("Events", "start", "<t:key>E</t:key><t:until/>"); // answered once the scope runs
        call("Events", "put", "<t:key>E</t:key><t:value>n</t:value>");
        assertEquals(",message:n,scope-alarm,process-alarm", value(call("Events", "get", "<t:key>E</t:key>")));
    }

    /** Posts a SOAP request for the operation of the process's service; returns the response body. */
    private static String call(String process, String operation, String content) throws Exception {
        String ns = "urn:j2:" + process.toLowerCase();
        String response = engine.call(process + "Service", ns + ":" + operation,
                "<t:" + operation + " xmlns:t=\"" + ns + "\">" + content + "</t:" + operation + ">", 20000);
        assertTrue(response.startsWith("2"), response);
        return response;
    }

    /** The text of the value element of a get response. */
    private static String value(String response) {
        Matcher value = Pattern.compile("<(\\w+:)?value[^>]*>([^<]*)</").matcher(response);
        assertTrue(value.find(), response);
        return value.group(2);
    }
}
