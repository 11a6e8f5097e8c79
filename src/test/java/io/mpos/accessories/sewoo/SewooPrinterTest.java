/*
 * Checks the Bluetooth receipt printer that AccessoryFactory builds from printer parameters, and
 * the calls it refuses. setUp creates the communication module and the accessory from one factory,
 * so the accessory runs over the module the tests also use directly. Every listener puts either a
 * marker string or an ErrorType into results. next idles the main looper while polling that queue,
 * and each test asserts on the first item it returns.
 */
package io.mpos.accessories.sewoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.components.printer.ReceiptPrintingListener;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.accessories.sewoo.comlinks.SewooCommunicationModule;
import io.mpos.accessories.sewoo.printer.SewooPrinterAccessoryComponent;
import io.mpos.accessory.factory.AccessoryFactory;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.mock.defaults.AccessoryMockCommunicationModule;
import io.mpos.shared.accessories.AbstractAccessory;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.transactions.receipts.Receipt;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Sewoo Bluetooth receipt printer as the SDK's accessory factory makes it, and what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class SewooPrinterTest {

    /**
     * Shared by all listeners in a test: strings mark success and ErrorType values mark failure.
     */
    private final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private final AccessoryParameters parameters = new AccessoryParameters.Builder(AccessoryFamily.SEWOO).bluetooth().build();
    private SewooCommunicationModule module;
    private Accessory accessory;

    private final SuccessFailureListener listener = new SuccessFailureListener() {
        public void onSuccess(Object result) { results.add("connected"); }
        public void onFailure(MposError error) { results.add(error.getErrorType()); }
    };

    @Before
    public void setUp() {
        AccessoryFactory factory = new AccessoryFactory(Locale.UK, parameters);
        CommunicationModule communicationModule = factory.createCommunicationModule(RuntimeEnvironment.getApplication());
        // The factory returns the printer module for these parameters; any other type fails setUp
        // with a ClassCastException.
        module = (SewooCommunicationModule) communicationModule;
        // The accessory is built over that same module, so calls on either side reach one
        // connection.
        accessory = factory.createAccessory(communicationModule);
    }

    private Object next() throws InterruptedException {
        // Up to 100 polls of 50 ms each, about 5 seconds; on timeout it returns null, which then
        // fails the caller's assertEquals.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object result = results.poll(50, TimeUnit.MILLISECONDS);
            if (result != null) return result;
        }
        return null;
    }

    @Test
    public void bluetoothOffFailsTheConnect() throws InterruptedException {
        // With the adapter disabled, connect must fail through the listener with ACCESSORY_ERROR.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ((AbstractAccessory) accessory).connect(listener);
        assertEquals(ErrorType.ACCESSORY_ERROR, next());
    }

    @Test
    public void noPrinterFoundEndsTheConnect() throws InterruptedException {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // No bonded devices, so the connect cannot pick a known printer and starts searching.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.emptySet());
        module.connect(null, listener);
        try {
            // While the first connect is still pending, a second one must throw
            // IllegalStateException instead of starting over.
            module.connect(null, listener);
            throw new AssertionError("a second connect while one is running must be refused");
        } catch (IllegalStateException expected) {
        }
        // The discovery-finished broadcast ends the search with no printer, which the listener
        // reports as ACCESSORY_NOT_FOUND.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertEquals(ErrorType.ACCESSORY_NOT_FOUND, next());
    }

    @Test(expected = IllegalArgumentException.class)
    public void onlyTheSewooModuleIsAccepted() {
        // Building the accessory over a module of any other type throws IllegalArgumentException.
        new SewooAccessory(new AccessoryMockCommunicationModule(new AccessoryParameters.Builder(AccessoryFamily.MOCK).mocked().build()));
    }

    @Test(expected = IllegalStateException.class)
    public void nothingIsPrintedWithoutConnection() {
        // Printing before any connect throws IllegalStateException; the lambda serves as a minimal
        // template.
        module.printTemplate(() -> "receipt");
    }

    @Test
    public void receiptBeforeThePrinterIsReadyFails() throws InterruptedException {
        SewooPrinterAccessoryComponent printer = new SewooPrinterAccessoryComponent(module);
        printer.addListener(new ReceiptPrintingListener() {
            public void success(Receipt receipt) { results.add("printed"); }
            public void failure(Receipt receipt, MposError error) { results.add(error.getErrorType()); }
        });
        // Without a connection the failure comes back through the receipt listener, and the
        // component still reports busy afterwards.
        printer.printReceipt(null);
        assertEquals(ErrorType.ACCESSORY_ERROR, next());
        assertTrue(printer.isBusy());
    }

    @Test
    public void initializingWithoutConnectionStillFinishes() throws InterruptedException {
        SewooPrinterAccessoryComponent printer = new SewooPrinterAccessoryComponent(module);
        // The callback still runs without a connection, and the component reports busy afterwards.
        printer.initialize(result -> results.add("initialized"));
        assertEquals("initialized", next());
        assertTrue(printer.isBusy());
    }
}
