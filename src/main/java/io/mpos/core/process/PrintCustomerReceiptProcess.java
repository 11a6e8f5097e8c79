/*
 * Runs a chain of asynchronous steps to print one receipt. start looks up the transaction, its
 * success callback connects the printer accessory, and the connect callback prints the customer
 * receipt. Every outcome ends in finish. The shared details object records the current state, and
 * each status change and the final completion reach the listener as copies sent through the
 * provider's event dispatcher. finish disconnects only when an accessory was connected, and the
 * listener's onCompleted comes after that disconnect.
 */
package io.mpos.core.process;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.components.AccessoryComponentType;
import io.mpos.accessories.components.printer.PrinterAccessoryComponent;
import io.mpos.accessories.components.printer.ReceiptPrintingListener;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.internal.processing.listeners.TransactionLookupListener;
import io.mpos.process.PrintingProcessDetailsImpl;
import io.mpos.provider.ProviderWithServerSubsystem;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactionprovider.DefaultAccessoryModule;
import io.mpos.shared.transactionprovider.ProcessTracker;
import io.mpos.transactionprovider.AccessoryConnectListener;
import io.mpos.transactionprovider.AccessoryDisconnectListener;
import io.mpos.transactionprovider.AccessoryProcess;
import io.mpos.transactionprovider.AccessoryProcessDetails;
import io.mpos.transactionprovider.AccessoryProcessDetailsState;
import io.mpos.transactionprovider.PrintingProcess;
import io.mpos.transactionprovider.PrintingProcessDetails;
import io.mpos.transactionprovider.PrintingProcessDetailsState;
import io.mpos.transactionprovider.PrintingProcessDetailsStateDetails;
import io.mpos.transactionprovider.PrintingProcessListener;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.receipts.Receipt;

/**
 * Prints the customer receipt of an earlier transaction: fetches the transaction from the gateway,
 * connects the printer accessory, prints, disconnects.
 */
public class PrintCustomerReceiptProcess implements PrintingProcess {

    /**
     * start and fire cast this to DefaultProvider, so the provider passed in must be one, or the
     * cast throws ClassCastException.
     */
    private final ProviderWithServerSubsystem provider;
    private final DefaultAccessoryModule accessoryModule;
    private final AccessoryParameters accessoryParameters;
    private final PrintingProcessListener listener;
    /**
     * The process's single mutable record; listeners and getDetails only ever receive copies of
     * it.
     */
    private final PrintingProcessDetailsImpl details = new PrintingProcessDetailsImpl(PrintingProcessDetailsStateDetails.INITIALIZED);
    /**
     * Null until a connect completes successfully. finish uses it to decide whether a disconnect
     * has to come before completion.
     */
    private Accessory accessory;

    public PrintCustomerReceiptProcess(ProviderWithServerSubsystem provider, ProcessTracker processTracker, AccessoryParameters accessoryParameters, PrintingProcessListener listener) {
        this.provider = provider;
        // Each process builds its own accessory module from the provider and the process tracker.
        this.accessoryModule = new DefaultAccessoryModule(provider, processTracker);
        this.accessoryParameters = accessoryParameters;
        this.listener = listener;
    }

    public void start(String transactionIdentifier) {
        // The listener hears FETCHING_TRANSACTION before the lookup begins.
        update(PrintingProcessDetailsState.FETCHING_TRANSACTION, PrintingProcessDetailsStateDetails.FETCHING_TRANSACTION, null);
        DefaultProvider defaultProvider = (DefaultProvider) provider;
        defaultProvider.getTransactionQueryProcessor().lookupTransaction(transactionIdentifier, defaultProvider.getLocale(), new TransactionLookupListener() {
            @Override
            public void success(String identifier, Transaction transaction, String accessToken) {
                connect(transaction.getCustomerReceipt());
            }

            @Override
            public void failure(String identifier, MposError error) {
                // A failed lookup comes before any connect, so accessory is still null and finish
                // completes at once.
                finish(PrintingProcessDetailsState.FAILED, PrintingProcessDetailsStateDetails.FAILED, error);
            }
        });
    }

    private void connect(final Receipt receipt) {
        update(PrintingProcessDetailsState.CONNECTING_TO_PRINTER, PrintingProcessDetailsStateDetails.CONNECTING_TO_PRINTER, null);
        accessoryModule.connectToAccessory(accessoryParameters, new AccessoryConnectListener() {
            // Intermediate accessory status changes are not passed on; only onCompleted moves the
            // print forward.
            @Override
            public void onStatusChanged(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails accessoryDetails) {
            }

            @Override
            public void onCompleted(AccessoryProcess process, Accessory connected, AccessoryProcessDetails accessoryDetails) {
                // Any final state other than COMPLETED fails the print with the accessory
                // process's error. accessory stays null, so nothing is disconnected.
                if (accessoryDetails.getState() != AccessoryProcessDetailsState.COMPLETED) {
                    finish(PrintingProcessDetailsState.FAILED, PrintingProcessDetailsStateDetails.FAILED, accessoryDetails.getError());
                    return;
                }
                // Stored before printing, so every later finish disconnects this accessory,
                // including the one for a missing printer.
                accessory = connected;
                print(receipt);
            }
        });
    }

    private void print(Receipt receipt) {
        // A non-null component returned for PRINTER must be a PrinterAccessoryComponent for this
        // cast; null means the accessory has no printer.
        PrinterAccessoryComponent printer = (PrinterAccessoryComponent) accessory.getAccessoryComponent(AccessoryComponentType.PRINTER);
        if (printer == null) {
            finish(PrintingProcessDetailsState.FAILED, PrintingProcessDetailsStateDetails.FAILED,
                    new DefaultMposError(ErrorType.ACCESSORY_ERROR, "the accessory has no printer"));
            return;
        }
        update(PrintingProcessDetailsState.SENDING_TO_PRINTER, PrintingProcessDetailsStateDetails.SENDING_TO_PRINTER, null);
        // The listener is added before printReceipt, so an outcome reported during that call is
        // not missed.
        printer.addListener(new ReceiptPrintingListener() {
            @Override
            public void success(Receipt printed) {
                finish(PrintingProcessDetailsState.SENT_TO_PRINTER, PrintingProcessDetailsStateDetails.SENT_TO_PRINTER, null);
            }

            @Override
            public void failure(Receipt printed, MposError error) {
                finish(PrintingProcessDetailsState.FAILED, PrintingProcessDetailsStateDetails.FAILED, error);
            }
        });
        printer.printReceipt(receipt);
    }

    /**
     * Records the final state, then disconnects if an accessory is connected. onCompleted fires
     * only after the disconnect reports completion, whatever its result, so a print failure also
     * waits for the disconnect before the listener hears FAILED.
     */
    private void finish(PrintingProcessDetailsState state, PrintingProcessDetailsStateDetails stateDetails, MposError error) {
        details.setState(state);
        details.setStateDetails(stateDetails);
        details.setError(error);
        if (accessory == null) {
            complete();
            return;
        }
        accessoryModule.internalDisconnectFromAccessory(accessory, new AccessoryDisconnectListener() {
            @Override
            public void onStatusChanged(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails accessoryDetails) {
            }

            @Override
            public void onCompleted(AccessoryProcess process, Accessory accessory, AccessoryProcessDetails accessoryDetails) {
                complete();
            }
        });
    }

    private void update(PrintingProcessDetailsState state, PrintingProcessDetailsStateDetails stateDetails, MposError error) {
        details.setState(state);
        details.setStateDetails(stateDetails);
        details.setError(error);
        // The copy is taken now, before dispatch, so the listener sees this state even if details
        // changes before the runnable runs.
        final PrintingProcessDetails snapshot = new PrintingProcessDetailsImpl(details);
        fire(new Runnable() {
            @Override
            public void run() {
                listener.onStatusChanged(PrintCustomerReceiptProcess.this, snapshot);
            }
        });
    }

    private void complete() {
        // Unlike update, this sets no state; finish has already written the final one.
        final PrintingProcessDetails snapshot = new PrintingProcessDetailsImpl(details);
        fire(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted(PrintCustomerReceiptProcess.this, snapshot);
            }
        });
    }

    /**
     * Every listener call goes through the provider's event dispatcher, so it runs on whatever
     * thread the dispatcher uses, which need not be the caller's.
     */
    private void fire(Runnable runnable) {
        ((DefaultProvider) provider).getPlatformToolkit().getEventDispatcher().fire(runnable);
    }

    @Override
    public PrintingProcessDetails getDetails() {
        // Returns a copy, so callers cannot change the process's record.
        return new PrintingProcessDetailsImpl(details);
    }

    /** Printing has no abort of its own once the receipt is on its way. */
    @Override
    public boolean canBeAborted() {
        // False in every state, including before the lookup starts.
        return false;
    }

    @Override
    public boolean requestAbort() {
        // Refuses every abort request, in line with canBeAborted.
        return false;
    }
}
