/*
 * Presents the Sewoo printer as a printer component on top of SewooCommunicationModule. initialize
 * queries the printer state in the background and caches it in state, and printReceipt later reads
 * only that cached value. A receipt therefore prints only after an initialize that saw NORMAL.
 * Results reach the registered ReceiptPrintingListeners on the background task thread, and
 * notification iterates the synchronized list under its lock.
 */
package io.mpos.accessories.sewoo.printer;

import bolts.Task;

import io.mpos.accessories.components.AccessoryComponentType;
import io.mpos.accessories.components.printer.PrinterAccessoryComponent;
import io.mpos.accessories.components.printer.PrinterAccessoryComponentState;
import io.mpos.accessories.components.printer.ReceiptPrintingListener;
import io.mpos.accessories.sewoo.comlinks.SewooCommunicationModule;
import io.mpos.accessories.sewoo.template.ReceiptTemplate;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.shared.communicationmodules.FinishListener;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.transactions.receipts.Receipt;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

public class SewooPrinterAccessoryComponent implements PrinterAccessoryComponent {
    /**
     * A raw list holding ReceiptPrintingListener objects, which the notify methods cast one by
     * one.
     */
    private List listeners = Collections.synchronizedList(new LinkedList());
    private SewooCommunicationModule communicationModule;
    /**
     * Starts at UNKNOWN, which isBusy treats as busy.
     */
    private PrinterAccessoryComponentState state = PrinterAccessoryComponentState.UNKNOWN;

    public SewooPrinterAccessoryComponent(SewooCommunicationModule communicationModule) {
        this.communicationModule = communicationModule;
    }

    /**
     * Calls every listener in registration order while holding the list lock, so an addListener or
     * removeListener from another thread waits until the loop ends.
     */
    private void notifySuccess(final Receipt receipt) {
        synchronized (this.listeners) {
            for (Object next : this.listeners) {
                ((ReceiptPrintingListener) next).success(receipt);
            }
        }
    }

    private void notifyFailure(final Receipt receipt, final MposError mposError) {
        synchronized (this.listeners) {
            for (Object next : this.listeners) {
                ((ReceiptPrintingListener) next).failure(receipt, mposError);
            }
        }
    }

    /**
     * Queries the printer state on a background thread and calls finishListener only afterwards.
     * If the module is not connected, getPrinterState throws, the state stays as it was and
     * onFinished is still called.
     */
    public void initialize(final FinishListener finishListener) {
        Log.i("SewooPrinterAccessoryComponent", "initializing printer; querying state");

        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    state = communicationModule.getPrinterState();
                    Log.i("SewooPrinterAccessoryComponent", "initializing printer; state = " + state);
                } finally {
                    finishListener.onFinished(null);
                }
                return null;
            }
        });
    }

    /**
     * abort only logs a warning. A print already handed to its background task still runs and
     * notifies listeners.
     */
    @Override
    public void abort() {
        Log.w("SewooPrinterAccessoryComponent", "Printing cannot be aborted");
    }

    @Override
    public void addListener(ReceiptPrintingListener listener) {
        listeners.add(listener);
    }

    @Override
    public PrinterAccessoryComponentState getState() {
        return state;
    }

    @Override
    public AccessoryComponentType getType() {
        return AccessoryComponentType.PRINTER;
    }

    /**
     * Any state other than NORMAL counts as busy and makes printReceipt fail, including the
     * initial UNKNOWN.
     */
    @Override
    public boolean isBusy() {
        return !(state == PrinterAccessoryComponentState.NORMAL);
    }

    /**
     * Runs in the background and uses the state cached by the last initialize, not a fresh query.
     * Listeners get success after the data is handed to the module, or failure with
     * ACCESSORY_ERROR when the state is not NORMAL or sending the data fails.
     */
    @Override
    public void printReceipt(final Receipt receipt) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                if (!isBusy()) {
                    ReceiptTemplate receiptTemplate = new ReceiptTemplate(receipt);
                    Log.i("SewooPrinterAccessoryComponent", "printing customer receipt; sending data");
                    try {
                        // The module reports both a lost connection and a failed write as
                        // RuntimeException. Both map to the same generic error, and the original
                        // cause is not passed to listeners.
                        communicationModule.printTemplate(receiptTemplate);
                    } catch (RuntimeException e) {
                        Log.i("SewooPrinterAccessoryComponent", "printing customer receipt; notifying failure");
                        notifyFailure(receipt, new DefaultMposError(ErrorType.ACCESSORY_ERROR, "cannot print right now"));
                        return null;
                    }
                    Log.i("SewooPrinterAccessoryComponent", "printing customer receipt; notifying success");
                    notifySuccess(receipt);
                } else {
                    Log.i("SewooPrinterAccessoryComponent", "printing customer receipt; notifying failure");
                    notifyFailure(receipt, new DefaultMposError(ErrorType.ACCESSORY_ERROR, "cannot print right now"));
                }
                return null;
            }
        });
    }

    @Override
    public void removeListener(ReceiptPrintingListener listener) {
        this.listeners.remove(listener);
    }
}
