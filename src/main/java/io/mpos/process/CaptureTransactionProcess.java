/*
 * Runs a server-side capture of a referenced transaction through the provider and reports its
 * progress as TransactionProcessDetails. The constructor checks its inputs and creates a
 * ProcessDetailsTracker in the INITIALIZED state. start() marks a non-card process as ongoing,
 * registers the capture listener and sends the capture request. The provider answers through that
 * listener, which records approval or error on the tracker and calls finish(). finish() closes the
 * profiler measurement, completes the tracker and undoes what start() set up. Card-interaction
 * continue methods throw, and abort is never offered.
 */
package io.mpos.process;

import android.graphics.Bitmap;

import io.mpos.accessories.Accessory;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.errors.MposRuntimeException;
import io.mpos.net.ServerErrors;
import io.mpos.process.state.ProcessDetailsTracker;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.platform.EventDispatcher;
import io.mpos.provider.Provider;
import io.mpos.provider.listener.CaptureTransactionListener;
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

public class CaptureTransactionProcess  implements StartableTransactionProcess {

    /**
     * Shared with other processes: the non-card flag is set to true in start() and set back to
     * false in releaseResources().
     */
    private final ProcessTracker processTracker;
    private Provider provider;
    private ProcessDetailsTracker details;
    private TransactionParameters parameters;
    private Transaction transaction;
    private Profiler profiler = Profiler.getInstance();
    /**
     * This listener is registered only between start() and finish(). Each callback compares the
     * reported parameters to this process's own with equals, so results for other captures are
     * ignored.
     */
    private CaptureTransactionListener captureListener = new CaptureTransactionListener() {
        @Override
        public void onCaptureTransactionApproved(TransactionParameters transactionParameters, Transaction transaction) {
            if (parameters.equals(transactionParameters)) {
                CaptureTransactionProcess.this.transaction = transaction;
                // The transaction is stored both here, for getTransaction(), and on the tracker
                // before finish() runs. That way finish() sees a non-null transaction and logs its
                // status.
                CaptureTransactionProcess.this.details.setTransaction(transaction);
                details.setState(TransactionProcessDetailsState.APPROVED, TransactionProcessDetailsStateDetails.APPROVED);
                finish();
            }
        }

        @Override
        public void onCaptureTransactionFailure(TransactionParameters transactionParameters, MposError mposError) {
            if (parameters.equals(transactionParameters)) {
                // Only errors that ServerErrors classifies as server failures are marked
                // recoverable; all other errors go to the tracker as non-recoverable.
                final boolean isRecoverable = ServerErrors.isServerFailure(mposError);
                details.setError(mposError, isRecoverable);
                // On this path the transaction field stays null, so finish() logs "completed
                // without transaction".
                finish();
            }
        }
    };

    public CaptureTransactionProcess(Provider provider, ProcessTracker processTracker, TransactionParameters parameters, BasicTransactionProcessListener listener) {
        this.provider = provider;
        this.processTracker = processTracker;
        this.parameters = parameters;

        // Precondition: a capture needs a referenced transaction identifier. Without one the
        // constructor throws before the tracker is created.
        if (parameters.getReferencedTransactionIdentifier() == null) {
            throw new IllegalArgumentException("Refund transaction process requires TransactionParameters with a referenced transaction.");
        }

        if (this.provider == null) {
            throw new IllegalStateException("no provider to work with. You have to create a TransactionProvider first.");
        }

        // The cast requires a DefaultProvider; any other Provider implementation causes a
        // ClassCastException. The dispatcher is passed to the tracker together with the listener.
        EventDispatcher eventDispatcher = ((DefaultProvider) this.provider).getPlatformToolkit().getEventDispatcher();

        this.details = new ProcessDetailsTracker("CaptureTransactionProcess", this, eventDispatcher, listener);
        this.details.setStateDetails(TransactionProcessDetailsStateDetails.INITIALIZED);
    }

    @Override
    public boolean canBeAborted() {
        // A capture is never abortable; requestAbort() matches this by always returning false.
        return false;
    }

    @Override
    public void continueCreditDebitSelectionWithCredit() {
        // This method and the other continue methods belong to card-reader interaction, which a
        // capture does not have. Each one throws a PARAMETER_INVALID runtime exception.
        throw new MposRuntimeException(ErrorType.PARAMETER_INVALID, "Method continueCreditDebitSelectionWithCredit() should not be called in CaptureTransactionProcess.");
    }

    @Override
    public void continueCreditDebitSelectionWithDebit() {
        throw new MposRuntimeException(ErrorType.PARAMETER_INVALID, "Method continueCreditDebitSelectionWithDebit() should not be called in CaptureTransactionProcess.");
    }

    @Override
    public void continueWithCustomerIdentityVerified(boolean success) {
        throw new MposRuntimeException(ErrorType.PARAMETER_INVALID, "Method continueWithCustomerIdentityVerified() should not be called in CaptureTransactionProcess.");
    }

    @Override
    public void continueWithCustomerSignature(Bitmap signature, boolean approve) {
        throw new MposRuntimeException(ErrorType.PARAMETER_INVALID, "Method continueWithCustomerSignature() should not be called in CaptureTransactionProcess.");
    }

    @Override
    public void continueWithCustomerSignature(byte[] signatureSvgData, boolean approve) {
        throw new MposRuntimeException(ErrorType.PARAMETER_INVALID, "Method continueWithCustomerSignature() should not be called in CaptureTransactionProcess.");
    }

    @Override
    public void continueWithCustomerSignatureOnReceipt() {
        throw new MposRuntimeException(ErrorType.PARAMETER_INVALID, "Method continueWithCustomerSignatureOnReceipt() should not be called in CaptureTransactionProcess.");
    }

    @Override
    public void continueWithSelectedApplication(ApplicationInformation application) {
        throw new MposRuntimeException(ErrorType.PARAMETER_INVALID, "Method continueWithSelectedApplication() should not be called in CaptureTransactionProcess.");
    }

    @Override
    public Accessory getAccessory() {
        // No card reader is involved in a capture, so there is never an accessory to return.
        return null;
    }

    @Override
    public TransactionProcessDetails getDetails() {
        return details.getDetails();
    }

    @Override
    public Transaction getTransaction() {
        return transaction;
    }

    @Override
    public void removeTransactionProcessListener() {
        // Only detaches the listener from the tracker; the capture request keeps running and still
        // finishes.
        details.setListener(null);
    }

    @Override
    public boolean requestAbort() {
        return false;
    }

    @Override
    public void setTransactionProcessListener(TransactionProcessListener listener) {
        details.setListener(listener);
    }

    /**
     * Starts the capture, registering the capture listener first.
     */
    @Override
    public void start() {
        // The measurement started here is ended and persisted in finish() under the same category
        // and trigger source.
        profiler.resetFromTriggerSource(Profiler.TriggerSource.TRANSACTION_PROVIDER);
        profiler.beginMeasurement(Profiler.Category.TRANSACTION_PROVIDER_TRANSACTION_PROCESS,
                "starting transaction capture using process CaptureTransactionProcess");
        processTracker.setNonCardProcessOngoing(true);
        // The listener is registered before capture() sends the request, so a response cannot
        // arrive while nothing is listening.
        provider.addCaptureTransactionListener(captureListener);
        capture();
    }

    private void capture() {
        // PROCESSING is set before the request goes out, so it is the state seen while the server
        // call is in flight.
        details.setStateDetails(TransactionProcessDetailsStateDetails.PROCESSING);
        provider.captureTransaction(parameters);
    }

    private void releaseResources() {
        provider.removeCaptureTransactionListener(captureListener);
        processTracker.setNonCardProcessOngoing(false);
    }

    /**
     * Called only from the two listener callbacks, after a result for this process's parameters
     * has arrived.
     */
    protected void finish() {
        String message = transaction != null ?
                "completed transaction with result : " + transaction.getStatus() :
                "completed without transaction";

        profiler.endMeasurement(Profiler.Category.TRANSACTION_PROVIDER_TRANSACTION_PROCESS, message);
        profiler.persistFromTriggerSource(Profiler.TriggerSource.TRANSACTION_PROVIDER);
        details.complete();
        // Removing the listener here means later callbacks for the same parameters no longer reach
        // this process.
        releaseResources();
    }
}
