/*
 * Receives the outcome of finalizing a transaction: the transaction on success, or the transaction
 * and an error.
 */
package io.mpos.internal.processing.listeners;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;


/** Answer of the gateway to one request. */
public interface TransactionFinalizeListener extends io.mpos.core.processors.listeners.TransactionFinalizeListener {
    void success(Transaction transaction);
    void failure(Transaction transaction, MposError error);
}
