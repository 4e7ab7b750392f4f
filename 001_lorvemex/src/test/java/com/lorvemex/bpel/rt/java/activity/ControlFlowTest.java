package com.lorvemex.bpel.rt.java.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.EngineTestSupport;
import com.lorvemex.bpel.rt.util.XPathUtils;

import java.io.File;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * As a user runs it: the BPEL 1.1 process Control and the BPEL 2.0 process Control20 of
 * src/test/resources/control called over SOAP; each reply shows the path that the activities took (see
 * the comments of the processes), or is the SOAP fault that the instance ended with.
 */
class ControlFlowTest {

    @TempDir
    static File home;

    private static EngineTestSupport engine;

    @BeforeAll
    static void startEngineAndDeploy() throws Exception {
        engine = EngineTestSupport.start(home, "jdbc:h2:mem:j3");
        engine.deploy(new File(ControlFlowTest.class.getResource("/control/control11").toURI()), "control11.par");
        engine.deploy(new File(ControlFlowTest.class.getResource("/control/control20").toURI()), "control20.par");
        assertTrue(engine.awaitService("ControlService") && engine.awaitService("Control20Service"));
    }

    @AfterAll
    static void stopEngine() {
        engine.stop();
    }

    /** Transition conditions pick the links, getLinkStatus joins, dead paths are skipped, an unsuppressed join failure is a fault, a flow in a loop runs again; a branch skipped late ends its flow once. */
    @Test
    void flowWithLinks() throws Exception {
        assertEquals("ABD,X,joinFailure,L,L", path(call11("links", 2)));
        assertEquals("AC,X,joinFailure", path(call11("links", 0)));
        assertEquals("S", path(call11("deadPath", 0)));
    }

    /** 1.1 switch takes the first true case or otherwise; while loops while its condition holds. */
    @Test
    void switchAndWhile() throws Exception {
        assertEquals("big,w,w,w", path(call11("loops", 3)));
        assertEquals("small,w", path(call11("loops", 1)));
        assertEquals("none", path(call11("loops", 0)));
    }

    /** 2.0 if/elseif/else, then repeatUntil (at least once), then while. */
    @Test
    void ifRepeatUntilAndWhile() throws Exception {
        assertEquals("big,r,r,r,w,w", path(call20("branches", 3)));
        assertEquals("small,r,w,w", path(call20("branches", 1)));
        assertEquals("none,r,w,w,w", path(call20("branches", 0)));
    }

    /** A 2.0 flow without links runs both its branches, then the activity after it. */
    @Test
    void flow20() throws Exception {
        assertEquals("f,20", path(call20("flow", 2)));
    }

    /** Throw caught by name, by the fault variable's type and by catchAll; rethrow; a fault reply; uncaught faults, terminate and exit (in a catch) end the instance. */
    @Test
    void faults() throws Exception {
        assertEquals("f1", path(call11("faults", 1)));
        assertEquals("type:R", path(call11("faults", 2)));
        assertEquals("all", path(call11("faults", 3)));
        assertEquals("inner,outer", path(call11("faults", 4)));
        assertEquals("inner,outer", path(call20("faults", 1)));
        assertTrue(call11("faults", 5).matches("(?s).*Fault>.*<\\w+:refused.*>no</.*"));
        assertTrue(call11("faults", 6).matches("(?s).*Fault>.*ended on the fault \\{urn:j3:control}uncaught.*"));
        assertTrue(call11("faults", 7).matches("(?s).*Fault>.*ended without a reply.*"));
        assertTrue(call20("faults", 2).matches("(?s).*Fault>.*ended on the fault \\{urn:j3:control20}f<.*"));
        assertTrue(call20("faults", 3).matches("(?s).*Fault>.*ended on the fault \\{urn:j3:control20}uncaught.*"));
        assertEquals("caught", path(call20("faults", 4)));
    }

    /** A catch's compensate undoes the completed inner scopes, the last first (s1 through its default handler); a default catchAll does too. */
    @Test
    void compensation() throws Exception {
        assertEquals(",do1,do2,undo2,undo1,do3,undo3,caught", path(call11("compensate", 0)));
    }

    /** A wait or alarm until a time with a zone ends at that instant, whatever the engine's own zone. */
    @Test
    void untilTimeKeepsItsZone() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
        try {
            assertEquals(1893456000000L, XPathUtils.parseCalanderDuration("2030-01-01T00:00:00Z").getTime());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static String call11(String operation, int a) throws Exception {
        return call("ControlService", "urn:j3:control", operation, a);
    }

    private static String call20(String operation, int a) throws Exception {
        return call("Control20Service", "urn:j3:control20", operation, a);
    }

    private static String call(String service, String namespace, String operation, int a) throws Exception {
        return engine.call(service, namespace + ":" + operation,
                "<t:req xmlns:t=\"" + namespace + "\"><t:a>" + a + "</t:a></t:req>", 20000);
    }

    private static String path(String answer) {
        Matcher matcher = Pattern.compile("<(?:\\w+:)?path[^>]*>([^<]*)</").matcher(answer);
        assertTrue(matcher.find(), answer);
        return matcher.group(1);
    }
}
