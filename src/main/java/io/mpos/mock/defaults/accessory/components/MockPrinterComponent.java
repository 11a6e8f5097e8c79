/*
 * Simulates a receipt printer. printReceipt starts a background task that waits the short delay
 * and then reports the configured printer behaviour to every registered listener. getState returns
 * NORMAL even when the configured behaviour is a paper or cover error, and abort has no effect.
 */
package io.mpos.mock.defaults.accessory.components;

import bolts.Task;

import io.mpos.accessories.components.AccessoryComponentType;
import io.mpos.accessories.components.printer.PrinterAccessoryComponent;
import io.mpos.accessories.components.printer.PrinterAccessoryComponentState;
import io.mpos.accessories.components.printer.ReceiptPrintingListener;
import io.mpos.errors.ErrorType;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.defaults.DefaultMockConfiguration;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.transactions.receipts.Receipt;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public class MockPrinterComponent implements PrinterAccessoryComponent {

    /**
     * A copy-on-write list lets callers add or remove listeners while a background task is
     * iterating. Each loop sees a snapshot taken when it starts.
     */
    private List<ReceiptPrintingListener> listeners;
    private MockConfiguration configuration;

    public MockPrinterComponent() {
        listeners = new CopyOnWriteArrayList<>();
        this.configuration = DefaultMockConfiguration.getInstance();
    }


    /**
     * Nothing is cancelled, so a receipt that is already scheduled still reports its result.
     */
    @Override
    public void abort() {
    }

    @Override
    public void addListener(ReceiptPrintingListener receiptPrintingListener) {
        listeners.add(receiptPrintingListener);
    }

    @Override
    public PrinterAccessoryComponentState getState() {
        return PrinterAccessoryComponentState.NORMAL;
    }

    @Override
    public AccessoryComponentType getType() {
        return AccessoryComponentType.PRINTER;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void printReceipt(final Receipt receipt) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws InterruptedException {

                Thread.sleep(configuration.getDelayShort());

                // Listeners are read after the delay, so a listener added before the delay ends
                // still gets the result. With no listeners registered, the result is dropped.
                switch (configuration.getPrinterAccessoryComponentBehavior()) {
                    case NORMAL:
                        for (ReceiptPrintingListener listener : listeners) {
                            listener.success(receipt);
                        }
                        break;
                    case EMPTY_PAPER:
                        for (ReceiptPrintingListener listener : listeners) {
                            // Each listener receives its own error object rather than a shared
                            // one.
                            listener.failure(receipt, new DefaultMposError(ErrorType.ACCESSORY_COMPONENT_PRINTER_PAPER_LOW_OR_OUT));
                        }
                    break;
                    case COVER_OPEN:
                        for (ReceiptPrintingListener listener : listeners) {
                            listener.failure(receipt, new DefaultMposError(ErrorType.ACCESSORY_COMPONENT_PRINTER_COVER_OPEN));
                        }
                        break;

                }

                return null;
            }
        });
    }

    @Override
    public void removeListener(ReceiptPrintingListener receiptPrintingListener) {
        // Removing a listener during a running loop does not stop that loop from notifying it.
        listeners.remove(receiptPrintingListener);
    }

}
