package io.mpos.internal.processing.listeners;

import io.mpos.errors.MposError;


/** Answer of the gateway to one request. */
public interface ReceiptListener extends io.mpos.core.processors.listeners.ReceiptListener {
    void success(String transactionIdentifier);
    void failure(String transactionIdentifier, MposError error);
}
