package io.mpos.core.processors.listeners;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;

/** Answer of the gateway's backend service to one request. */
public interface TransactionFinalizeListener {
    void success(Transaction transaction);
    void failure(Transaction transaction, MposError error);
}
