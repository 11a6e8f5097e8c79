package io.mpos.internal.processing.listeners;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;


/** Answer of the gateway to one request. */
public interface RefundListener extends io.mpos.core.processors.listeners.RefundListener {
    void success(Transaction transaction);
    void failure(MposError error);
}
