/*
 * Refund outcome: approved, declined, or failed; a failure gives the error together with the
 * parameters and the transaction.
 */
package io.mpos.provider.listener;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.parameters.TransactionParameters;

public interface RefundTransactionListener {
    void onRefundTransactionApproved(Transaction transaction);
    void onRefundTransactionDeclined(Transaction transaction);
    void onRefundTransactionFailure(TransactionParameters parameters, MposError error, Transaction transaction);
}
