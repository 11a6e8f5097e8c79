/*
 * Shows the SDK's printer accessory end to end against a local ESC/POS printer server. A
 * Robolectric Bluetooth device is paired, and its socket is joined to a TCP link to that server,
 * so whatever the SDK writes over Bluetooth lands in the server's printed buffer. Callbacks from
 * the provider, the printer component and the transaction and printing processes all feed one
 * queue, which next() drains while idling the main looper. One test connects, prints a built
 * receipt and disconnects. The other runs a mock charge and prints its customer receipt by
 * transaction identifier.
 */
package io.mpos.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import io.mpos.Mpos;
import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.components.AccessoryComponentType;
import io.mpos.accessories.components.printer.PrinterAccessoryComponent;
import io.mpos.accessories.components.printer.ReceiptPrintingListener;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.MposError;
import io.mpos.internal.receipts.builder.ReceiptBuilder;
import io.mpos.internal.receipts.builder.ReceiptLine;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.provider.Provider;
import io.mpos.provider.ProviderMode;
import io.mpos.provider.listener.AccessoryConnectionStateListener;
import io.mpos.transactionprovider.PrintingProcess;
import io.mpos.transactionprovider.PrintingProcessDetails;
import io.mpos.transactionprovider.PrintingProcessDetailsState;
import io.mpos.transactionprovider.PrintingProcessListener;
import io.mpos.transactionprovider.TransactionProcess;
import io.mpos.transactionprovider.TransactionProcessDetails;
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener;
import io.mpos.transactionprovider.TransactionProvider;
import io.mpos.transactions.Currency;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.parameters.TransactionParameters;
import io.mpos.transactions.receipts.Receipt;
import io.mpos.transactions.receipts.ReceiptLineItemKey;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import stubs.printer.WifiPrinter;

/**
 * Example of the io.mpos SDK's printer accessory: a provider connects a Sewoo receipt printer over
 * Bluetooth, its printer component prints a receipt, and the provider disconnects it. The printer
 * is the ESC/POS printer stand-in (stubs.printer.WifiPrinter); the paired Bluetooth device is
 * Robolectric's, whose socket is joined to the stand-in both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterAccessoryExampleTest {

    /**
     * All listeners share this queue. It holds accessories, errors, transactions, process states
     * and marker strings, and each caller casts what next returns to the type it expects. An error
     * arriving in place of an accessory therefore fails the test as a ClassCastException.
     */
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();

    private final AccessoryConnectionStateListener connection = new AccessoryConnectionStateListener() {
        public void onAccessoryConnectSuccess(Accessory accessory) { events.add(accessory); }
        public void onAccessoryConnectFailure(MposError error) { events.add(error); }
        public void onAccessoryDisconnectSuccess(Accessory accessory) { events.add("disconnected"); }
        public void onAccessoryDisconnectFailure(Accessory accessory, MposError error) { events.add(error); }
        // The cancel callbacks add nothing, since no test here cancels a connect.
        public void onAccessoryCancelConnectSuccess(Accessory accessory) { }
        public void onAccessoryCancelConnectFailure(Accessory accessory, MposError error) { }
    };

    private final ReceiptPrintingListener printing = new ReceiptPrintingListener() {
        public void success(Receipt receipt) { events.add("printed"); }
        public void failure(Receipt receipt, MposError error) { events.add(error); }
    };

    /**
     * Polls up to 400 rounds of 50 ms, about 20 seconds, idling the main looper each time so that
     * callbacks posted to it run. It returns null if nothing arrived, and the caller's assertion
     * or cast then fails.
     */
    private Object next() throws InterruptedException {
        for (int i = 0; i < 400 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return events.poll();
    }

    private static void pump(InputStream from, OutputStream to) {
        // Copies on its own thread until a stream ends or fails. An exception is the normal way
        // the copy stops once a socket closes, so it is ignored. The thread is a daemon, so it
        // cannot keep the JVM alive after the tests.
        Thread t = new Thread(() -> {
            try {
                from.transferTo(to);
            } catch (Exception ended) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** A paired Sewoo printer (the SDK looks for names starting with "Mobile Printer") whose socket is joined to the stand-in. */
    private static Socket pairedPrinter(WifiPrinter printer) throws Exception {
        // Opens a TCP connection to the printer server on loopback. The link is returned so that
        // the caller's try-with-resources closes it.
        Socket link = new Socket("127.0.0.1", printer.port());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth must be enabled and the printer must be among the bonded devices, because the
        // SDK picks its printer from the paired devices by name.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:12:6F:00:00:01");
        shadowOf(device).setName("Mobile Printer LK-P21");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        ShadowBluetoothDevice.reset(); // Robolectric keeps one socket across tests: a fresh one for this link
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // Bytes the SDK writes to the Bluetooth socket flow to the printer server, and whatever
        // the server sends back is fed in as bytes the SDK reads from that socket.
        pump(shadowOf(socket).getOutputStreamSink(), link.getOutputStream());
        pump(link.getInputStream(), shadowOf(socket).getInputStreamFeeder());
        return link;
    }

    @Test
    public void receiptReachesThePrinter() throws Exception {
        // try-with-resources closes the link first and the printer server after it, the reverse of
        // the order they were opened.
        try (WifiPrinter printer = WifiPrinter.start(0); Socket link = pairedPrinter(printer)) {
            // A mock-mode provider with every TransactionAction allowed, so no backend is involved
            // in connecting or printing.
            Provider provider = Mpos.createProvider(RuntimeEnvironment.getApplication(), Mpos.getProviderOptionsFactory()
                    .createProviderOptions(ProviderMode.MOCK, "merchant", "secret", EnumSet.allOf(TransactionAction.class)));
            provider.addAccessoryConnectionStateListener(connection);
            provider.connectToAccessory(new AccessoryParameters.Builder(AccessoryFamily.SEWOO).bluetooth().build());
            // The first event is the connect result, and the cast fails the test if it is an
            // MposError instead of an accessory.
            Accessory accessory = (Accessory) next();

            PrinterAccessoryComponent receiptPrinter = (PrinterAccessoryComponent) accessory.getAccessoryComponent(AccessoryComponentType.PRINTER);
            receiptPrinter.addListener(printing);
            receiptPrinter.printReceipt(new ReceiptBuilder()
                    .addReceiptDetail(new ReceiptLine(ReceiptLineItemKey.RECEIPT_TYPE, "Type", "Customer Receipt"))
                    .addMerchantDetail(new ReceiptLine(ReceiptLineItemKey.MERCHANT_DETAILS_PUBLIC_NAME, "Merchant", "Pizzeria Roma"))
                    .addReceiptDetail(new ReceiptLine(ReceiptLineItemKey.AMOUNT_AND_CURRENCY, "Amount", "£12.50"))
                    .addReceiptDetail(new ReceiptLine(ReceiptLineItemKey.STATUS_TEXT, "Status", "Transaction approved")));
            assertEquals("printed", next());

            // the receipt leaves after the printer component reports it sent, on the link's keep-alive writer
            String text = "";
            // Up to 100 polls of 50 ms, about 5 seconds. Each poll re-reads everything printed so
            // far until the last receipt line appears, and the assertions below fail if it never
            // does.
            for (int i = 0; i < 100 && !text.contains("Transaction approved"); i++, Thread.sleep(50)) {
                text = new String(printer.printed(), StandardCharsets.UTF_8);
            }
            // Disconnecting only after the text has arrived keeps the link open while the writer
            // is still sending.
            provider.disconnectFromAccessory(accessory);
            assertEquals("disconnected", next());

            System.out.println("The printer received (control bytes in hex):\n"
                    + Pattern.compile("[\\x00-\\x09\\x0b-\\x1f]").matcher(text).replaceAll(m -> String.format("<%02x>", (int) m.group().charAt(0))));
            assertTrue(text.contains("Pizzeria Roma"));
            // The pound sign checks that a non-ASCII character survives the trip when the bytes
            // are decoded as UTF-8.
            assertTrue(text.contains("£12.50"));
            assertTrue(text.contains("Transaction approved"));
        }
    }

    @Test
    public void customerReceiptOfAMockChargeIsPrinted() throws Exception {
        // A mock transaction provider with a mocked reader approves the charge without any
        // hardware or backend.
        TransactionProvider provider = Mpos.createTransactionProvider(RuntimeEnvironment.getApplication(), ProviderMode.MOCK, "mock", "mock");
        provider.startTransaction(new TransactionParameters.Builder().charge(new BigDecimal("12.50"), Currency.GBP).subject("Order 7").build(),
                new AccessoryParameters.Builder(AccessoryFamily.MIURA_MPI).mocked().build(), new TransactionProcessWithRegistrationListener() {
                    public void onRegistered(TransactionProcess p, Transaction t) { }
                    public void onCustomerSignatureRequired(TransactionProcess p, Transaction t) { }
                    public void onCustomerVerificationRequired(TransactionProcess p, Transaction t) { }
                    public void onApplicationSelectionRequired(TransactionProcess p, Transaction t, List<ApplicationInformation> a) { }
                    public void onStatusChanged(TransactionProcess p, Transaction t, TransactionProcessDetails d) { }
                    // Only completion is recorded, so next returns the finished Transaction.
                    public void onCompleted(TransactionProcess p, Transaction t, TransactionProcessDetails d) { events.add(t); }
                });
        Transaction charged = (Transaction) next();
        assertEquals(TransactionStatus.APPROVED, charged.getStatus());

        // The printer server and the Bluetooth pairing are set up only after the charge, because
        // only printing needs them.
        try (WifiPrinter printer = WifiPrinter.start(0); Socket link = pairedPrinter(printer)) {
            // The receipt is looked up by the charge's identifier and then sent to the printer
            // paired above.
            provider.printCustomerReceiptForTransaction(charged.getIdentifier(), new AccessoryParameters.Builder(AccessoryFamily.SEWOO).bluetooth().build(),
                    new PrintingProcessListener() {
                        public void onStatusChanged(PrintingProcess p, PrintingProcessDetails d) { }
                        public void onCompleted(PrintingProcess p, PrintingProcessDetails d) { events.add(d.getState()); }
                    });
            // SENT_TO_PRINTER is the state the printing process completes with, and the bytes are
            // then polled for as in the first test.
            assertEquals(PrintingProcessDetailsState.SENT_TO_PRINTER, next());
            // the mock gateway's lookup answers with its fixed receipt: Example Merchant, 15.00, "Please retain receipt!"
            String text = "";
            // 40 polls of 50 ms allow about 2 seconds for the receipt to arrive.
            for (int i = 0; i < 40 && !text.contains("Please retain receipt!"); i++, Thread.sleep(50)) {
                text = new String(printer.printed(), StandardCharsets.UTF_8);
            }
            // These values come from the looked-up receipt, not from the charge parameters, which
            // is why they differ from the 12.50 charged.
            assertTrue(text.contains("Example Merchant"));
            assertTrue(text.contains("15.00"));
            assertTrue(text.contains("Please retain receipt!"));
        }
    }
}
