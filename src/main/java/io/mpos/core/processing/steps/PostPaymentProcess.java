/*
 * Moves the transaction to AWAITING_COMPLETION, asks the transaction processor to finalize it, and
 * maps the answer to one listener call unless the step was cancelled.
 */
package io.mpos.core.processing.steps;

import io.mpos.accessory.workflow.AccessoryWorkflow;
import io.mpos.core.processing.listener.PaymentProcessorListener;
import io.mpos.errors.MposError;
import io.mpos.internal.processing.listeners.TransactionFinalizeListener;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionState;
import io.mpos.transactions.TransactionStatus;

/** Finalizes the transaction at the gateway: approved when the gateway approves it, else declined. */
public class PostPaymentProcess extends WorkflowStep {

    public PostPaymentProcess(DefaultTransaction transaction, DefaultProvider provider, AccessoryWorkflow workflow, PaymentProcessorListener listener) {
        super(transaction, provider, listener);
    }

    @Override
    public void start() {
        transaction.propagateStateChange(TransactionState.AWAITING_COMPLETION);
        provider.getTransactionProcessor().finalizeTransaction(transaction, provider.getLocale(), new TransactionFinalizeListener() {
            @Override
            public void success(Transaction t) {
                if (cancelled) {
                    return;
                }
                // Any status but APPROVED, PENDING included, reports onDeclined. By default that
                // runs onRejected and then onCompleted, so a workflow that overrides only
                // onCompleted cannot tell approval from decline.
                if (t.getStatus() == TransactionStatus.APPROVED) {
                    listener.onApproved();
                } else {
                    listener.onDeclined();
                }
            }

            @Override
            public void failure(Transaction t, MposError error) {
                // Every finalize error goes straight to onFailed; no server-unavailable case is
                // split out here as in OnlineProcessing.
                if (!cancelled) listener.onFailed(error);
            }
        });
    }
}
