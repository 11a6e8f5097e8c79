/*
 * An adapter for WorkflowListener in which every callback does nothing, so a subclass overrides
 * only the events it cares about. Each of the three WorkflowListener-specific callbacks forwards
 * its arguments to a public hook: completion goes to onStartOver, a card-resolution result goes to
 * onFallback, and payment details go to onAlternativeCardPresented. The hooks are empty too.
 */
package io.mpos.quickchip;

import io.mpos.core.processing.resolvecard.ResolveCardState;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.PaymentDetails;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionsupport.TransactionActionSupport;

public class PaymentWorkflowListener implements WorkflowListener {
    @Override
    public void onTransactionCompleted(Transaction transaction) {
        // A subclass that overrides onStartOver receives every completion, unless it also
        // overrides this method and so skips the forward.
        onStartOver(transaction);
    }

    @Override
    public void onTransactionResult(Transaction transaction, ResolveCardState status) {
        // The resolve-card state is passed on unchanged as onFallback's state argument.
        onFallback(transaction, status);
    }

    @Override
    public void onPaymentDetailsAvailable(PaymentDetails paymentDetails) {
        onAlternativeCardPresented(paymentDetails);
    }

    /** The workflow cannot go on with this card: card detection resumes in the given state. */
    public void onFallback(Transaction transaction, ResolveCardState state) {

    }

    /** Another card was presented while paying. */
    public void onAlternativeCardPresented(PaymentDetails paymentDetails) {

    }

    /** The workflow ended without an outcome; the transaction starts over. */
    public void onStartOver(Transaction transaction) {

    }

    /**
     * This callback and the remaining TransactionListener callbacks are left empty, so any event a
     * subclass does not override is ignored.
     */
    @Override
    public void onTransactionApproved(Transaction transaction) {

    }

    @Override
    public void onTransactionDeclined(Transaction transaction) {

    }


    @Override
    public void onTransactionAbortSuccess(Transaction transaction) {

    }

    @Override
    public void onTransactionAborted(Transaction transaction) {

    }

    @Override
    public void onTransactionActionRequired(Transaction transaction, TransactionAction transactionAction, TransactionActionSupport support) {

    }

    @Override
    public void onTransactionFailure(Transaction transaction, MposError mposError) {

    }

    @Override
    public void onTransactionAbortFailure(Transaction transaction, MposError mposError) {

    }
}
