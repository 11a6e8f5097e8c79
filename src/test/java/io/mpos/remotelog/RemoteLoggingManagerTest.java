/*
 * Tests that `RemoteLoggingManager` opens a web socket to the given host and forwards SDK log
 * entries over it. A local `LogSocketServer` records each handshake and each text message in
 * blocking queues that the tests poll with timeouts. A second test points the manager at a closed
 * port and catches the failure it logs, through a `Log` sink. Because `Log` is static, `tearDown`
 * clears what each test registered.
 */
package io.mpos.remotelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import io.mpos.android.platform.AndroidDeviceInformation;
import io.mpos.provider.ProviderMode;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.helper.Log;
import io.mpos.transactions.TransactionAction;

import java.net.ServerSocket;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.websocket.LogSocketServer;

/** The SDK log reaches the remote log host over its web socket once the manager is started. */
@RunWith(RobolectricTestRunner.class)
public class RemoteLoggingManagerTest {

    /**
     * The transaction id "tx-42" and `ProviderMode.MOCK` set here are the values the handshake
     * assertions look for.
     */
    private RemoteLoggingManager manager(String host) {
        return new RemoteLoggingManager(host, "tx-42", new AndroidDeviceInformation(RuntimeEnvironment.getApplication()),
                new ProviderOptions(ProviderMode.MOCK, "merchant", "secret", EnumSet.noneOf(TransactionAction.class)));
    }

    @After
    public void tearDown() {
        // Clears the remote logger entry and the test's sink from the static `Log`. Without this
        // they would keep receiving entries in later tests in the same class loader.
        Log.remove("REMOTE_LOGGER");
        Log.setSink(null);
    }

    /**
     * Consumes messages in arrival order and discards those without the text, until one matches.
     * It returns null once no message arrives within 10 seconds.
     */
    private static String next(LogSocketServer server, String containing) throws InterruptedException {
        for (String m; (m = server.messages.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (m.contains(containing)) return m;
        }
        return null;
    }

    @Test
    public void logEntriesGoToTheLogSocketOfTheTransaction() throws Exception {
        try (LogSocketServer server = LogSocketServer.start()) {
            // The host is given as host:port with no scheme. The stub server listens on a free
            // port.
            RemoteLoggingManager manager = manager("localhost:" + server.port());
            manager.start();
            Map<String, String> handshake = server.handshakes.poll(10, TimeUnit.SECONDS);
            assertNotNull(handshake);
            // The stub reports the request line under "request" and headers under lower-case
            // names. So the socket is opened with GET on /log and carries the transaction id as a
            // header.
            assertEquals("GET /log HTTP/1.1", handshake.get("request"));
            assertEquals("tx-42", handshake.get("x-transaction-id"));
            assertTrue(handshake.get("user-agent").contains("mode: MOCK"));
            // the manager's own "onOpen" entry is the first one sent on the open socket
            assertNotNull(next(server, "onOpen"));
            Log.w("PaymentTest", "card removed");
            // A warning is sent as one JSON object with level 5, the tag and the message, in that
            // key order.
            assertEquals("{\"level\":5,\"tag\":\"PaymentTest\",\"message\":\"card removed\"}", next(server, "card removed"));

            // After `stop()`, no message may arrive within 500 ms, which shows entries are no
            // longer forwarded.
            manager.stop();
            Log.w("PaymentTest", "after stop");
            assertEquals(null, server.messages.poll(500, TimeUnit.MILLISECONDS));
        }
    }

    @Test
    public void anUnreachableHostIsReportedAsFailure() throws Exception {
        int port;
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        final LinkedBlockingQueue<String> local = new LinkedBlockingQueue<>();
        // Only entries tagged "RemoteLoggingManager" are kept, so other SDK logging cannot satisfy
        // the poll below.
        Log.setSink(new Log.Sink() {
            public void log(int level, String tag, String message, Exception e) {
                if (tag.equals("RemoteLoggingManager")) local.add(message);
            }
        });
        // `start()` is never called here. The test expects the connection failure to be logged
        // from construction alone.
        manager("localhost:" + port);
        String failure = local.poll(10, TimeUnit.SECONDS);
        assertNotNull(failure);
        // The failure text is passed as the assertion message so it shows up when the prefix does
        // not match.
        assertTrue(failure, failure.startsWith("onFailure:Error during live logging"));
    }
}
