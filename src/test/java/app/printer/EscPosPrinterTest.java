/*
 * Runs EscPosPrinter over the shared ConnectionManager and a keep-alive thread against a local
 * stub printer, checking the exact bytes the stub receives. A second test checks the status that a
 * printer with no connection reports.
 */
package app.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.net.connection.ConnectionManager;
import app.net.keepalive.KeepAliveTask;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.printer.WifiPrinter;

/** Receipts go from EscPosPrinter through the keep-alive connection to a network printer. */
@RunWith(RobolectricTestRunner.class)
public class EscPosPrinterTest {

    @After
    public void tearDown() {
        // The manager is a singleton, so closing it keeps one test's connection from carrying into
        // the next.
        ConnectionManager.getInstance().close();
    }

    @Test
    public void receiptReachesTheTcpPrinter() throws Exception {
        // Port 0 lets the stub take any free port, which is read back through port().
        try (WifiPrinter wifiPrinter = WifiPrinter.start(0)) {
            ConnectionManager.getInstance().open("127.0.0.1", wifiPrinter.port());
            Thread keepAlive = new Thread(new KeepAliveTask());
            keepAlive.start();
            EscPosPrinter printer = new EscPosPrinter("UTF-8");
            printer.printText("Café 12.50");
            printer.feedLines(2);

            ByteArrayOutputStream expected = new ByteArrayOutputStream();
            expected.write(new byte[]{0x00, 0x1b, 'X', 1});   // keep-alive byte, code page UTF-8
            // In UTF-8 the é takes two bytes, so this 10-character text is 11 bytes.
            expected.write("Café 12.50".getBytes("UTF-8"));
            expected.write(new byte[]{'\n', '\n'});
            // Polls up to 100 × 50 ms, about 5 s, until the stub holds at least the expected
            // number of bytes.
            for (int i = 0; i < 100 && wifiPrinter.printed().length < expected.size(); i++) Thread.sleep(50);
            keepAlive.interrupt();
            assertArrayEquals(expected.toByteArray(), wifiPrinter.printed());
        }
    }

    @Test
    public void statusOfAPrinterWithoutConnectionIsFailure() {
        assertEquals(-1, new EscPosPrinter().getStatus());
    }
}
