/*
 * Reports the result of a capture; both outcomes carry the parameters, and only approval includes
 * the transaction.
 */
package io.mpos.provider.listener;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.parameters.TransactionParameters;

public interface CaptureTransactionListener {
    void onCaptureTransactionApproved(TransactionParameters parameters, Transaction transaction);
    void onCaptureTransactionFailure(TransactionParameters parameters, MposError error);
}
