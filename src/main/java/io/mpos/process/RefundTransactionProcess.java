/*
 * Runs a refund of an earlier transaction as a process that needs no card reader. start opens a
 * profiler measurement, marks a non-card process as ongoing, registers a refund listener on the
 * provider and asks the provider to refund the given parameters. The provider's approval or
 * failure callback is filtered to this refund. It updates the ProcessDetailsTracker and calls
 * complete, which ends the measurement, finishes the tracker, unregisters the listener and clears
 * the ongoing flag. Every card-interaction continuation method throws, and the process can't be
 * aborted.
 */
package io.mpos.process;

import android.graphics.Bitmap;

import io.mpos.accessories.Accessory;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.errors.MposRuntimeException;
import io.mpos.net.ServerErrors;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.platform.EventDispatcher;
import io.mpos.process.state.ProcessDetailsTracker;
import io.mpos.provider.Provider;
import io.mpos.provider.listener.RefundTransactionListener;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactionprovider.ProcessTracker;
import io.mpos.transactionprovider.BasicTransactionProcessListener;
import io.mpos.transactionprovider.StartableTransactionProcess;
import io.mpos.transactionprovider.TransactionProcessDetails;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails;
import io.mpos.transactionprovider.TransactionProcessListener;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.parameters.TransactionParameters;

public class RefundTransactionProcess implements StartableTransactionProcess {
    /**
     * Set only when an approval for this refund arrives; it stays null on failure, which complete
     * records as completed without transaction.
     */
    private Transaction transaction;
    private Profiler profiler;
    private ProcessTracker processTracker;
    private Provider provider;
    private TransactionParameters parameters;
    private ProcessDetailsTracker processDetails;
    /**
     * Provider-wide listener: the approval and failure callbacks first check that the event
     * belongs to this process and ignore the rest.
     */
    private RefundTransactionListener refundListener = new RefundTransactionListener() {

        @Override
        public void onRefundTransactionApproved(Transaction transaction) {
            // Matches on the referenced transaction identifier, which the constructor requires to
            // be non-null, so this equals call can't hit a null receiver.
            if (parameters.getReferencedTransactionIdentifier().equals(transaction.getReferencedTransactionIdentifier())) {
                RefundTransactionProcess.this.transaction = transaction;
                processDetails.setTransaction(transaction);
                processDetails.updateState(TransactionProcessDetailsState.APPROVED, TransactionProcessDetailsStateDetails.APPROVED);

                complete();
            }
        }

        @Override
        public void onRefundTransactionDeclined(Transaction transaction) {
        }

        @Override
        public void onRefundTransactionFailure(TransactionParameters parameters, MposError error,
                Transaction transaction) {
            // Failure events are matched by equals on the whole parameters object; an event for a
            // different refund leaves this process running.
            if (RefundTransactionProcess.this.parameters.equals(parameters)) {
                // Whether the error came from the server is handed to the tracker along with the
                // error itself.
                boolean isServerFailure = ServerErrors.isServerFailure(error);
                processDetails.fail(error, isServerFailure);

                complete();
            }
        }
    };

    public RefundTransactionProcess(Provider provider, ProcessTracker processTracker, TransactionParameters parameters,
            BasicTransactionProcessListener processListener) {
        profiler = Profiler.getInstance();

        this.processTracker = processTracker;
        this.parameters = parameters;
        // Checked before the provider, so a refund without a referenced transaction fails with
        // IllegalArgumentException even when no provider exists; null parameters would throw
        // NullPointerException here.
        if (this.parameters.getReferencedTransactionIdentifier() == null) {
            throw new IllegalArgumentException("Refund transaction process requires TransactionParameters with"
                    + " a referenced transaction.");
        }

        this.provider = provider;
        if (this.provider == null) {
            throw new IllegalStateException("No provider to work with. You have to create a TransactionProvider first.");
        }

        // Requires a DefaultProvider; the cast throws ClassCastException for any other Provider.
        EventDispatcher eventDispatcher = ((DefaultProvider) provider).getPlatformToolkit().getEventDispatcher();
        processDetails = new ProcessDetailsTracker("CaptureTransactionProcess", this, eventDispatcher, processListener);
        // The tracker is put in INITIALIZED here, so that state exists before start is called.
        processDetails.updateStateDetails(TransactionProcessDetailsStateDetails.INITIALIZED);
    }

    private void processRefund() {
        processDetails.updateStateDetails(TransactionProcessDetailsStateDetails.PROCESSING);
        provider.refundTransaction(parameters);
    }

    private void cleanup() {
        // Undoes both effects of start. It runs after the tracker completes, so the non-card flag
        // is cleared last.
        provider.removeTransactionRefundListener(refundListener);
        processTracker.setNonCardProcessOngoing(false);
    }

    protected void complete() {
        if (transaction != null) {
            profiler.endMeasurement(Profiler.Category.TRANSACTION_REFUND, "completed transaction with result "
                    + transaction.getStatus());
        } else {
            profiler.endMeasurement(Profiler.Category.TRANSACTION_REFUND, "completed without transaction");
        }
        // Persists the measurements collected since start reset them for the same trigger source.
        profiler.persistFromTriggerSource(Profiler.TriggerSource.TRANSACTION_PROVIDER);

        processDetails.complete();
        cleanup();
    }

    @Override
    public boolean canBeAborted() {
        return false;
    }

    /**
     * Refunds involve no card interaction, so each continuation step of card flows throws
     * MposRuntimeException with PARAMETER_INVALID.
     */
    @Override
    public void continueCreditDebitSelectionWithCredit() {
        throw new MposRuntimeException(ErrorType.PARAMETER_INVALID, "Method "
                + "continueCreditDebitSelectionWithCredit() should not be called in RefundTransactionProcess.");
    }

    @Override
    public void continueCreditDebitSelectionWithDebit() {
        throw new MposRuntimeException(ErrorType.PARAMETER_INVALID, "Method "
                + "continueCreditDebitSelectionWithDebit() should not be called in RefundTransactionProcess.");
    }

    @Override
    public void continueWithCustomerIdentityVerified(boolean confirmed) {
        throw new MposRuntimeException(ErrorType.PARAMETER_INVALID, "Method "
                + "continueWithCustomerIdentityVerified() should not be called in RefundTransactionProcess.");
    }

    @Override
    public void continueWithCustomerSignature(Bitmap signature, boolean validated) {
        throw new MposRuntimeException(ErrorType.PARAMETER_INVALID, "Method "
                + "continueWithCustomerSignature() should not be called in RefundTransactionProcess.");
    }

    @Override
    public void continueWithCustomerSignature(byte[] signature, boolean validated) {
        throw new MposRuntimeException(ErrorType.PARAMETER_INVALID, "Method "
                + "continueWithCustomerSignature() should not be called in RefundTransactionProcess.");
    }

    @Override
    public void continueWithCustomerSignatureOnReceipt() {
        throw new MposRuntimeException(ErrorType.PARAMETER_INVALID, "Method "
                + "continueWithCustomerSignatureOnReceipt() should not be called in RefundTransactionProcess.");
    }

    @Override
    public void continueWithSelectedApplication(ApplicationInformation application) {
        throw new MposRuntimeException(ErrorType.PARAMETER_INVALID, "Method "
                + "continueWithSelectedApplication() should not be called in RefundTransactionProcess.");
    }

    @Override
    public Accessory getAccessory() {
        // As refunds do not require card communication, no accessory has to be specified
        return null;
    }

    @Override
    public TransactionProcessDetails getDetails() {
        return processDetails.getDetails();
    }

    @Override
    public Transaction getTransaction() {
        return transaction;
    }

    @Override
    public void removeTransactionProcessListener() {
        // The cast gives the null argument a static type so the intended setListener signature is
        // chosen.
        processDetails.setListener((TransactionProcessListener) null);
    }

    @Override
    public boolean requestAbort() {
        return false;
    }

    @Override
    public void setTransactionProcessListener(TransactionProcessListener processListener) {
        processDetails.setListener(processListener);
    }

    @Override
    public void start() {
        profiler.resetFromTriggerSource(Profiler.TriggerSource.TRANSACTION_PROVIDER);
        profiler.beginMeasurement(Profiler.Category.TRANSACTION_REFUND, "starting transaction refund using process RefundTransactionProcess");

        // The flag is raised and the listener registered before the request goes out. A result
        // delivered during refundTransaction is still caught, and cleanup has matching state to
        // undo.
        processTracker.setNonCardProcessOngoing(true);
        provider.addTransactionRefundListener(refundListener);
        processRefund();
    }
}
