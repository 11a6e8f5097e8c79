/*
 * Callback for registering a transaction: one call with the registered transaction, or one with
 * the error.
 */
package io.mpos.provider.listener;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;

public interface TransactionRegisterListener {
    void onTransactionRegisterSuccess(Transaction transaction);
    void onTransactionRegisterFailure(MposError error);
}
