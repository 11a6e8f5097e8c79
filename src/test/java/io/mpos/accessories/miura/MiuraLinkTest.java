/*
 * Drives the card reader driver over real local TCP sockets and over Robolectric's Bluetooth.
 * provider applies the approving mock behaviour and creates a mock-mode provider. charge starts a
 * transaction, and await pumps the main looper until onCompleted sets details or onStatusChanged
 * reports the awaited state details. ped runs a fake reader on a server socket: it reads framed
 * commands, queues each command body for the test, and writes back framed answers. The connect
 * test uses that fake reader to check the parsed device info, battery polling and text display.
 */
package io.mpos.accessories.miura;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.mpos.Mpos;
import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.mock.defaults.DefaultMockConfiguration;
import io.mpos.provider.ProviderMode;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.specs.helper.ByteHelper;
import io.mpos.specs.iso7816.IsoBlockFrame;
import io.mpos.transactionprovider.AccessoryConnectListener;
import io.mpos.transactionprovider.AccessoryProcess;
import io.mpos.transactionprovider.AccessoryProcessDetails;
import io.mpos.transactionprovider.AccessoryProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcess;
import io.mpos.transactionprovider.TransactionProcessDetails;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails;
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener;
import io.mpos.transactionprovider.TransactionProvider;
import io.mpos.transactions.Currency;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.parameters.TransactionParameters;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Miura driver over its TCP and Bluetooth links. */
@RunWith(RobolectricTestRunner.class)
public class MiuraLinkTest {

    /**
     * Set by onCompleted; null means the charge has not finished yet.
     */
    private TransactionProcessDetails details;

    /**
     * The behaviour for AMOUNT_106 is applied to the mock configuration singleton before the
     * provider is created, to match the 106 GBP charged below.
     */
    private TransactionProvider provider() {
        ((DefaultMockConfiguration) DefaultMockConfiguration.getInstance()).applyBehaviorForAmount(DefaultMockConfiguration.AMOUNT_106);
        return Mpos.createTransactionProvider(RuntimeEnvironment.getApplication(), ProviderMode.MOCK, "mock", "mock");
    }

    /**
     * Holds the latest state details from onStatusChanged; await compares it to the awaited value
     * by identity.
     */
    private TransactionProcessDetailsStateDetails seen;

    /** Starts a charge and waits until it completes or reaches the state details awaited. */
    private TransactionProcess charge(AccessoryParameters reader, TransactionProcessDetailsStateDetails awaited) throws InterruptedException {
        // This startTransaction overload takes no process parameters; the reader parameters decide
        // which link the driver opens.
        TransactionProcess process = provider().startTransaction(
                new TransactionParameters.Builder().charge(new BigDecimal("106"), Currency.GBP).subject("Order 7").autoCapture(true).build(),
                reader, new TransactionProcessWithRegistrationListener() {
                    public void onRegistered(TransactionProcess p, Transaction t) { }
                    public void onCustomerSignatureRequired(TransactionProcess p, Transaction t) { }
                    public void onCustomerVerificationRequired(TransactionProcess p, Transaction t) { }
                    public void onApplicationSelectionRequired(TransactionProcess p, Transaction t, List<io.mpos.paymentdetails.ApplicationInformation> a) { }
                    public void onStatusChanged(TransactionProcess p, Transaction t, TransactionProcessDetails d) { seen = d.getStateDetails(); }
                    public void onCompleted(TransactionProcess p, Transaction t, TransactionProcessDetails d) { details = d; }
                });
        await(awaited);
        return process;
    }

    private void await(TransactionProcessDetailsStateDetails awaited) throws InterruptedException {
        // A null awaited value waits only for completion; otherwise the loop also stops once the
        // awaited state is seen. The cap is 400 rounds of 20 ms, about 8 seconds.
        for (int i = 0; i < 400 && details == null && (awaited == null || seen != awaited); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Passes if either stop condition was met, so callers must check details themselves to
        // tell completion from the awaited state.
        assertTrue("neither completed nor reached " + awaited, details != null || (awaited != null && seen == awaited));
    }

    /**
     * Binding to port 0 gets a free port from the system; the socket is closed on return, so
     * nothing is listening there afterwards.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void chargeWithReaderWhereNothingListensEndsWithConnectionError() throws Exception {
        // A refused TCP connection must end the charge as FAILED, with ACCESSORY_BUSY as the
        // asserted error type.
        charge(new AccessoryParameters.Builder(AccessoryFamily.MIURA_MPI).tcp("127.0.0.1", freePort()).build(), null);
        assertEquals(TransactionProcessDetailsState.FAILED, details.getState());
        assertEquals(ErrorType.ACCESSORY_BUSY, details.getError().getErrorType());
    }

    @Test
    public void chargeOverBluetoothWithoutPairedReaderWaitsForReaderUntilAborted() throws Exception {
        // With no paired reader the process stays in the waiting-for-reader state, and charge
        // returns as soon as that state is reported.
        TransactionProcess process = charge(new AccessoryParameters.Builder(AccessoryFamily.MIURA_MPI).bluetooth().build(),
                TransactionProcessDetailsStateDetails.CONNECTING_TO_ACCESSORY_WAITING_FOR_READER);
        // The wait ended on the state rather than on completion, so nothing has completed yet.
        assertNull(details);
        process.requestAbort();
        // With a null awaited value this waits only for the abort to complete the process.
        await(null);
        assertEquals(TransactionProcessDetailsState.ABORTED, details.getState());
    }

    /**
     * Builds a tag, a one-byte length and the value; for example tag "9F1E" with the 8 ASCII bytes
     * of the serial gives 2 + 1 + 8 bytes. Values must stay at or below 255 bytes, because the
     * length is cast to a single byte.
     */
    private static byte[] tlv(String tagHex, byte[] value) {
        return ByteHelper.append(ByteHelper.append(ByteHelper.fromHexString(tagHex), new byte[]{(byte) value.length}), value);
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    /** RESET DEVICE answer: serial 12345678, MPI 1-45, OS 7-8. */
    private static final byte[] DEVICE_INFO = ByteHelper.append(tlv("E1", ByteHelper.append(tlv("9F1E", ascii("12345678")),
            ByteHelper.append(tlv("EF", ByteHelper.append(tlv("DF0D", ascii("M000-MPI")), tlv("DF0E", ascii("1-45")))),
                    tlv("EF", ByteHelper.append(tlv("DF0D", ascii("M000-OS")), tlv("DF0E", ascii("7-8"))))))), new byte[]{(byte) 0x90, 0x00});

    /** A PED on a local port: answers RESET DEVICE, BATTERY STATUS (charging, 80 %) and every other command with 90 00. */
    private static Thread ped(final ServerSocket server, final BlockingQueue<byte[]> commands) {
        // Serves a single accepted connection and ends when reading fails, which happens once the
        // driver closes the link.
        Thread thread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                while (true) {
                    // The third header byte is the length of the information field, read unsigned;
                    // for a length of 5 the loop reads 6 more bytes and keeps the first 5.
                    byte[] header = new byte[3];
                    in.readFully(header);
                    byte[] rest = new byte[(header[2] & 0xFF) + 1];
                    in.readFully(rest);
                    // Drops the trailing byte that follows the information field.
                    byte[] inf = java.util.Arrays.copyOf(rest, rest.length - 1);
                    // Every command body is queued before the answer is written, so the test sees
                    // all commands in the order they were sent.
                    commands.add(inf);
                    // The second byte of the command body selects the answer: the battery answer,
                    // the DEVICE_INFO block, or a bare two-byte status for anything else.
                    byte[] answer = inf[1] == 0x62
                            ? new byte[]{(byte) 0xDF, (byte) 0xA2, 0x0A, 1, 0x01, (byte) 0xDF, (byte) 0xA2, 0x0B, 1, 80, (byte) 0x90, 0x00}
                            : inf[1] == 0x00 ? DEVICE_INFO : new byte[]{(byte) 0x90, 0x00};
                    // Each answer goes back wrapped in a block frame built with fixed leading
                    // bytes.
                    out.write(new IsoBlockFrame((byte) 0x01, (byte) 0x00, answer).serialize());
                }
            } catch (Exception e) {
                // the link was closed
            }
        });
        thread.start();
        return thread;
    }

    @Test
    public void connectedPedReportsBatteryAndShowsText() throws Exception {
        BlockingQueue<byte[]> commands = new LinkedBlockingQueue<>();
        try (ServerSocket server = new ServerSocket(0)) {
            ped(server, commands);
            // One-element arrays let the anonymous listener store its results, since locals
            // captured by it must be effectively final.
            final Accessory[] connected = new Accessory[1];
            final AccessoryProcessDetails[] done = new AccessoryProcessDetails[1];
            provider().getAccessoryModule().connectToAccessory(
                    new AccessoryParameters.Builder(AccessoryFamily.MIURA_MPI).tcp("127.0.0.1", server.getLocalPort()).build(),
                    new AccessoryConnectListener() {
                        public void onStatusChanged(AccessoryProcess p, Accessory a, AccessoryProcessDetails d) { }
                        public void onCompleted(AccessoryProcess p, Accessory a, AccessoryProcessDetails d) { connected[0] = a; done[0] = d; }
                    });
            // Waits up to about 8 seconds for the connect to complete, idling the main looper so
            // the listener can run.
            for (int i = 0; i < 400 && done[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(AccessoryProcessDetailsState.COMPLETED, done[0].getState());
            MiuraPaymentAccessory ped = (MiuraPaymentAccessory) connected[0];
            // Both values come from DEVICE_INFO; the software version is the one paired with the
            // MPI entry, not the OS entry.
            assertEquals("12345678", ped.getAccessoryDetails().getSerialNumber());
            assertEquals("1-45", ped.getAccessoryDetails().getSoftwareVersion());
            // The battery level may be filled in only after the connect completes, so it is polled
            // for up to about 2 seconds before asserting.
            for (int i = 0; i < 100 && ped.getBatteryLevel() != 80; i++) {
                Thread.sleep(20);
            }
            assertEquals(80, ped.getBatteryLevel());
            assertEquals(AccessoryBatteryState.CHARGING, ped.getBatteryState());

            final String[][] shown = new String[1][];
            ped.getDisplayModule().displayText(new String[]{"Table 4", "Thank you"}, new GenericOperationSuccessFailureListener<Accessory, String[]>() {
                public void onOperationSuccess(Accessory a, String[] lines) { shown[0] = lines; }
                public void onOperationFailure(Accessory a, MposError error) { }
            });
            byte[] text = null;
            // Skips the commands sent during connect and battery polling until one with the
            // display header arrives; poll returns null after 2 seconds of silence, which ends the
            // loop with text still null.
            for (byte[] command = commands.poll(2, TimeUnit.SECONDS); command != null; command = commands.poll(2, TimeUnit.SECONDS)) {
                if (command[0] == (byte) 0xD2 && command[1] == 0x01) {
                    // The text starts at offset 5 of the command body, with the lines joined by a
                    // newline as the next assert shows.
                    text = java.util.Arrays.copyOfRange(command, 5, command.length);
                    break;
                }
            }
            assertEquals("Table 4\nThank you", new String(text, StandardCharsets.UTF_8));
            // The success callback can arrive after the command was sent, so it is polled for up
            // to about 2 seconds.
            for (int i = 0; i < 100 && shown[0] == null; i++) {
                Thread.sleep(20);
            }
            assertArrayEquals(new String[]{"Table 4", "Thank you"}, shown[0]);
        }
    }
}
