package io.mpos.process.state;

import io.mpos.errors.MposError;
import io.mpos.net.DisplayTextFormatter;
import io.mpos.platform.EventDispatcher;
import io.mpos.process.DefaultTransactionProcessDetails;
import io.mpos.shared.helper.Log;
import io.mpos.transactionprovider.BasicTransactionProcessListener;
import io.mpos.transactionprovider.TransactionProcess;
import io.mpos.transactionprovider.TransactionProcessDetails;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails;
import io.mpos.transactions.Transaction;

/**
 * Holds the current details of a transaction process and reports every change, and finally the
 * completion, to the process listener through the event dispatcher. Each report carries the
 * details as they were when it was made.
 */
public class ProcessDetailsTracker {
    private final String tag;
    private final TransactionProcess process;
    private final EventDispatcher dispatcher;
    private BasicTransactionProcessListener listener;
    private Transaction transaction;
    private DefaultTransactionProcessDetails details =
            new DefaultTransactionProcessDetails(TransactionProcessDetailsState.CREATED, TransactionProcessDetailsStateDetails.INITIALIZED, null);
    private boolean completed;

    public ProcessDetailsTracker(String tag, TransactionProcess process, EventDispatcher dispatcher, BasicTransactionProcessListener listener) {
        this.tag = tag;
        this.process = process;
        this.dispatcher = dispatcher;
        this.listener = listener;
    }

    public void setListener(BasicTransactionProcessListener listener) {
        this.listener = listener;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public TransactionProcessDetails getDetails() {
        return details;
    }

    public boolean isCompleted() {
        return completed;
    }

    /** The state follows from the details; the information is the prompt shown for them. */
    public void updateStateDetails(TransactionProcessDetailsStateDetails stateDetails) {
        updateState(ProcessStateMapper.toTransactionState(stateDetails), stateDetails);
    }

    public void setStateDetails(TransactionProcessDetailsStateDetails stateDetails) {
        updateStateDetails(stateDetails);
    }

    public void updateStateDetailsWithInformation(TransactionProcessDetailsStateDetails stateDetails, String[] information) {
        apply(new DefaultTransactionProcessDetails(ProcessStateMapper.toTransactionState(stateDetails), stateDetails, information), false);
    }

    /** Reports only a change; the same state twice is reported once. */
    public void updateState(TransactionProcessDetailsState state, TransactionProcessDetailsStateDetails stateDetails) {
        apply(new DefaultTransactionProcessDetails(state, stateDetails, promptFor(stateDetails)), false);
    }

    public void setState(TransactionProcessDetailsState state, TransactionProcessDetailsStateDetails stateDetails) {
        updateState(state, stateDetails);
    }

    /** Reports the state even when it did not change (e.g. a second action request). */
    public void updateStateImmediately(TransactionProcessDetailsState state, TransactionProcessDetailsStateDetails stateDetails) {
        apply(new DefaultTransactionProcessDetails(state, stateDetails, promptFor(stateDetails)), true);
    }

    /** An open outcome (the gateway may still have processed it) ends INCONCLUSIVE, every other one FAILED. */
    public void setError(MposError error, boolean inconclusive) {
        TransactionProcessDetailsState state = inconclusive ? TransactionProcessDetailsState.INCONCLUSIVE : TransactionProcessDetailsState.FAILED;
        TransactionProcessDetailsStateDetails stateDetails = inconclusive ? TransactionProcessDetailsStateDetails.INCONCLUSIVE : TransactionProcessDetailsStateDetails.FAILED;
        apply(new DefaultTransactionProcessDetails(state, stateDetails, promptFor(stateDetails), error), false);
    }

    public void fail(MposError error, boolean inconclusive) {
        setError(error, inconclusive);
    }

    /** Marks the process finished; a status code (of a decline) is added as the second information line. */
    public void complete(String statusCode) {
        completed = true;
        if (statusCode != null) {
            String[] information = details.getInformation().clone();
            information[1] = statusCode;
            details = new DefaultTransactionProcessDetails(details.getProcessState(), details.getProcessStateDetails(), information, details.getError());
        }
    }

    /** Marks the process finished and tells the listener. */
    public void complete() {
        complete(null);
        dispatchCompletion();
    }

    public void dispatchCompletion() {
        final BasicTransactionProcessListener current = listener;
        final Transaction currentTransaction = transaction;
        final TransactionProcessDetails currentDetails = details;
        Log.d(tag, "completed: " + currentDetails);
        if (current != null) {
            dispatcher.fire(new Runnable() {
                @Override
                public void run() {
                    current.onCompleted(process, currentTransaction, currentDetails);
                }
            });
        }
    }

    private static String[] promptFor(TransactionProcessDetailsStateDetails stateDetails) {
        return DisplayTextFormatter.toInformation(DisplayTextFormatter.resolveKey(ProcessStateMapper.toTransactionPrompt(stateDetails).getKey()));
    }

    private void apply(final DefaultTransactionProcessDetails newDetails, boolean always) {
        if (completed || (!always && newDetails.equals(details))) {
            return;
        }
        details = newDetails;
        final BasicTransactionProcessListener current = listener;
        final Transaction currentTransaction = transaction;
        Log.d(tag, "status: " + newDetails);
        if (current != null) {
            dispatcher.fire(new Runnable() {
                @Override
                public void run() {
                    current.onStatusChanged(process, currentTransaction, newDetails);
                }
            });
        }
    }
}
