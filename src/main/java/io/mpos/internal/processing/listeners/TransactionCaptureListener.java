package io.mpos.internal.processing.listeners;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;


/** Answer of the gateway to one request. */
public interface TransactionCaptureListener extends io.mpos.core.processors.listeners.TransactionCaptureListener {
    void success(Transaction transaction);
    void failure(MposError error);
}
