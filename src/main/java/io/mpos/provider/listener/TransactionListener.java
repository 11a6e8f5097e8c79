/*
 * Callbacks for a transaction's final outcome (approved, declined, aborted or failed), for the
 * result of an abort request, and for points where an action is required, which come with their
 * support data.
 */
package io.mpos.provider.listener;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionAction;
import io.mpos.transactions.actionsupport.TransactionActionSupport;

public interface TransactionListener {
    void onTransactionApproved(Transaction transaction);
    void onTransactionDeclined(Transaction transaction);
    void onTransactionAborted(Transaction transaction);
    void onTransactionFailure(Transaction transaction, MposError error);
    void onTransactionAbortSuccess(Transaction transaction);
    void onTransactionAbortFailure(Transaction transaction, MposError error);
    void onTransactionActionRequired(Transaction transaction, TransactionAction action, TransactionActionSupport support);
}
