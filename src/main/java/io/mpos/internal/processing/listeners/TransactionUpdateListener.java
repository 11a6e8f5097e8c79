package io.mpos.internal.processing.listeners;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;


/** Answer of the gateway to one request. */
public interface TransactionUpdateListener extends io.mpos.core.processors.listeners.TransactionVoidListener {
    void success(Transaction transaction);
    void failure(Transaction transaction, MposError error);
}
