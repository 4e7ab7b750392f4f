/*
 * Starts one engine shared by all tests, deploys a partner process and a caller process on it, and
 * drives the caller over SOAP to check how it reaches its partners. Before deployment the caller's
 * files are copied to a temporary folder and its descriptor is rewritten with the engine's real
 * port, so the caller's service reference points back at this same engine. Each test goes through
 * call, which wraps a name in the caller's request and can add SOAP header XML. The ReplyTo tests
 * build that header with replyTo and then watch either a local HTTP server or the callback
 * handler's log.
 */
package com.lorvemex.bpel.rt.wsif;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.EngineTestSupport;
import com.lorvemex.bpel.rt.messaging.callback.BPELConnectingHTTPCallbackHandler;
import com.lorvemex.core.utilities.FileUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * As a user runs it: the {@code invocation/caller} process, called over SOAP, invokes the
 * {@code invocation/partner} process over SOAP at the address that its descriptor's service reference sets
 * (here with the engine's free port): request-response, a partner fault, one-way; it invokes the
 * local Java class of its java binding; it sends the reply of a request that carries wsa:ReplyTo to
 * that address.
 */
class PartnerInvocationTest {

    /**
     * Static because the engine is started once in BeforeAll and shared by every test.
     */
    @TempDir
    static File home;

    static EngineTestSupport engine;

    @BeforeAll
    static void deploy() throws Exception {
        // The engine gets its own subfolder, so the copied caller folder sits beside it under the
        // same temporary home.
        engine = EngineTestSupport.start(new File(home, "engine"), "jdbc:h2:mem:j5");
        engine.deploy(resource("partner"), "partner.par");
        File caller = new File(home, "caller");
        // The caller is copied rather than deployed from the classpath, so its descriptor can be
        // edited without changing the test resources.
        FileUtils.copy(resource("caller"), caller);
        Path descriptor = caller.toPath().resolve("META-INF/processDescriptor.xml");
        // Replaces every :8280/ in the descriptor with the engine's port; with port 41234, for
        // example, an address containing :8280/ ends up containing :41234/.
        Files.writeString(descriptor, Files.readString(descriptor).replace(":8280/", ":" + engine.getPort() + "/"));
        engine.deploy(caller, "caller.par");
        // Waits until both services are published, because every test calls CallerService and the
        // caller in turn calls PartnerService.
        assertTrue(engine.awaitService("PartnerService") && engine.awaitService("CallerService"), "processes deployed");
    }

    @AfterAll
    static void stop() {
        engine.stop();
    }

    private static File resource(String name) throws Exception {
        return new File(PartnerInvocationTest.class.getResource("/invocation/" + name).toURI());
    }

    /**
     * The SOAP action is urn:example:j5: followed by the operation, so greet gives
     * urn:example:j5:greet; header is extra SOAP header XML, such as the WS-Addressing elements
     * from replyTo, and the call waits up to 20 s.
     */
    private static String call(String operation, String header, String name) throws Exception {
        return engine.call("CallerService", "urn:example:j5:" + operation, header,
                "<c:call xmlns:c=\"urn:example:j5\"><c:name>" + name + "</c:name></c:call>", 20000);
    }

    private static void assertContains(String expected, String actual) {
        // The failure message is a supplier, so it is built only when the check fails; a null
        // answer fails the check instead of throwing.
        assertTrue(actual != null && actual.contains(expected), () -> "expected " + expected + " in " + actual);
    }

    @Test
    void soapPartnerAnswersFaultsAndTakesOneWayMessage() throws Exception {
        // greet is request-response and returns the partner's greeting, refuse shows a partner
        // fault caught by the caller, and note is one-way, so the caller only answers sent.
        assertContains(">Hello World</", call("greet", "", "World"));
        assertContains(">caught no World</", call("refuse", "", "World"));
        assertContains(">sent</", call("note", "", "K1"));
        // The one-way message reaches the partner without an answer, so its effect is checked
        // through the partner's read operation, which engine.await calls until the answer contains
        // noted K1.
        assertNotNull(engine.await("PartnerService", "urn:example:j5:partner:read",
                "<p:read xmlns:p=\"urn:example:j5:partner\"><p:key>K1</p:key></p:read>", a -> a.contains(">noted K1</")));
    }

    @Test
    void javaBindingRunsClass() throws Exception {
        assertContains(">Hi World from Java</", call("java", "", "World"));
    }

    @Test
    void replyGoesToReplyToAddress() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port; the handler records each request body and
        // answers 202 with no body, which a length of -1 selects.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/replies", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            exchange.sendResponseHeaders(202, -1);
            exchange.close();
        });
        server.start();
        try {
            // The direct HTTP answer only has to show status 200, because the reply goes to the
            // ReplyTo address; the posted reply must hold the greeting and the request's MessageID
            // urn:uuid:j5-1.
            assertContains("200 ", call("greet", replyTo(server.getAddress().getPort()), "Async"));
            String reply = received.poll(20, TimeUnit.SECONDS);
            assertContains(">Hello Async</", reply);
            assertContains("urn:uuid:j5-1", reply);
        } finally {
            server.stop(0);
        }
    }

    /** A reply that cannot reach its ReplyTo address fails the reply, which ends the instance on a fault. */
    @Test
    void replyThatCannotBeSentFaultsInstance() throws Exception {
        // Binding a socket on port 0 and closing it at once yields a port that very likely has no
        // listener, so sending the reply there fails.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Captures the messages logged by the callback handler so the test can see how the
        // instance ended.
        BlockingQueue<String> logged = new LinkedBlockingQueue<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger callbackLog = Logger.getLogger(BPELConnectingHTTPCallbackHandler.class.getName());
        callbackLog.addHandler(handler);
        try {
            assertContains("200 ", call("greet", replyTo(closedPort), "Lost"));
            String message;
            // Skips earlier log messages until one says the instance ended on the fault; 20 s with
            // no new message gives null, which ends the loop and fails the check below.
            do {
                message = logged.poll(20, TimeUnit.SECONDS);
            } while (message != null && !message.contains("ended on the fault"));
            assertContains("unexpectedError", message);
        } finally {
            // Removes the handler so it stops collecting messages once this test is done.
            callbackLog.removeHandler(handler);
        }
    }

    /**
     * Builds the WS-Addressing MessageID, Action and ReplyTo elements, each declaring the wsa
     * prefix itself, with the reply address on the given local port under /replies.
     */
    private static String replyTo(int port) {
        String wsa = "xmlns:wsa=\"http://www.w3.org/2005/08/addressing\"";
        return "<wsa:MessageID " + wsa + ">urn:uuid:j5-1</wsa:MessageID>"
                + "<wsa:Action " + wsa + ">urn:example:j5:greet</wsa:Action>"
                + "<wsa:ReplyTo " + wsa + "><wsa:Address>http://127.0.0.1:" + port + "/replies</wsa:Address></wsa:ReplyTo>";
    }
}
