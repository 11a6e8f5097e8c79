package io.mpos.core.processing.steps;

import io.mpos.core.processing.listener.PaymentProcessorListener;
import io.mpos.errors.MposError;
import io.mpos.internal.processing.listeners.TransactionUpdateListener;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionresponse.TransactionActionResponse;

/**
 * One step of a workflow: it runs once (start, run and execute are the same) and reports its
 * outcome to the listener. A cancelled step reports nothing more.
 */
public abstract class WorkflowStep {

    protected final DefaultTransaction transaction;
    protected final DefaultProvider provider;
    protected final PaymentProcessorListener listener;
    protected volatile boolean cancelled;

    protected WorkflowStep(DefaultTransaction transaction, DefaultProvider provider, PaymentProcessorListener listener) {
        this.transaction = transaction;
        this.provider = provider;
        this.listener = listener;
    }

    public abstract void start();

    public void run() {
        start();
    }

    public void execute() {
        start();
    }

    public void cancel() {
        cancelled = true;
    }

    /** Answers the caller gave to an action this step requested. */
    public void continueWithAction(TransactionAction action, TransactionActionResponse response) {
    }

    /** Reports the transaction as it is now to the gateway; success goes to {@link #updated()}. */
    protected void updateAtGateway() {
        provider.getTransactionProcessor().updateTransaction(transaction, provider.getLocale(), new TransactionUpdateListener() {
            @Override
            public void success(Transaction t) {
                if (!cancelled) {
                    updated();
                }
            }

            @Override
            public void failure(Transaction t, MposError error) {
                if (!cancelled) {
                    listener.onFailed(error);
                }
            }
        });
    }

    protected void updated() {
        listener.onSuccess();
    }
}
