/*
 * Moves the transaction to AWAITING_EXECUTION, runs it through the provider's transaction
 * processor, and maps the result to one listener call. The APPROVED and PENDING branches go
 * through the protected approved and pending hooks, so a subclass can change what they report
 * without touching the switch. A cancelled step drops both success and failure.
 */
package io.mpos.core.processing.steps;

import io.mpos.accessory.workflow.AccessoryWorkflow;
import io.mpos.core.processing.listener.PaymentProcessorListener;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.internal.processing.listeners.TransactionExecutionListener;
import io.mpos.net.ServerErrors;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionState;

/**
 * Executes the transaction at the gateway. By the status the gateway leaves on it: APPROVED is
 * approved, PENDING (awaiting the card's and the customer's part) processed, DECLINED declined.
 * A server that cannot be reached is reported apart from other failures.
 */
public class OnlineProcessing extends WorkflowStep {

    public OnlineProcessing(DefaultTransaction transaction, DefaultProvider provider, AccessoryWorkflow workflow, PaymentProcessorListener listener) {
        super(transaction, provider, listener);
    }

    @Override
    public void start() {
        transaction.propagateStateChange(TransactionState.AWAITING_EXECUTION);
        provider.getTransactionProcessor().executeTransaction(transaction, provider.getLocale(), new TransactionExecutionListener() {
            @Override
            public void success(Transaction t) {
                if (cancelled) {
                    return;
                }
                // The switch reads the status of t, the transaction the processor hands back.
                switch (t.getStatus()) {
                    case APPROVED:
                        approved();
                        break;
                    case PENDING:
                        pending();
                        break;
                    case DECLINED:
                        listener.onDeclined();
                        break;
                    // Any other status becomes a TRANSACTION_ERROR failure whose message names
                    // that status, so it reaches onFailed, not onDeclined.
                    default:
                        listener.onFailed(new DefaultMposError(ErrorType.TRANSACTION_ERROR, "gateway left the transaction " + t.getStatus()));
                }
            }

            @Override
            public void failure(Transaction t, MposError error) {
                if (cancelled) {
                    return;
                }
                // Unreachable-server errors start the chain at onServerUnavailable. With no
                // overrides, that runs onOnlineFailure, onError, onFailed, then onFailure, so a
                // workflow that overrides only onFailed sees both kinds.
                if (ServerErrors.isServerFailure(error)) {
                    listener.onServerUnavailable(error);
                } else {
                    listener.onFailed(error);
                }
            }
        });
    }

    /**
     * Hook for subclasses. By default approval reaches onApproved, then onCompleted, and on to
     * onSuccess.
     */
    protected void approved() {
        listener.onApproved();
    }

    /**
     * Hook for subclasses. By default onProcessed runs, then onSignatureRequested and onContinue.
     */
    protected void pending() {
        listener.onProcessed();
    }
}
