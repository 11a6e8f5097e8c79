/*
 * Extends TransactionListener with three workflow callbacks: completion, a transaction paired with
 * a resolve-card state, and available payment details. PaymentWorkflowListener gives every method
 * an empty default.
 */
package io.mpos.quickchip;

import io.mpos.core.processing.resolvecard.ResolveCardState;
import io.mpos.paymentdetails.PaymentDetails;
import io.mpos.provider.listener.TransactionListener;
import io.mpos.transactions.Transaction;

public interface WorkflowListener extends TransactionListener {
    public void onTransactionCompleted(final Transaction transaction);

    public void onTransactionResult(final Transaction transaction, ResolveCardState state);

    public void onPaymentDetailsAvailable(PaymentDetails details);
}
