package io.mpos.core.processors.listeners;

import io.mpos.errors.MposError;

/** Answer of the gateway's backend service to one request. */
public interface ReceiptListener {
    void success(String transactionIdentifier);
    void failure(String transactionIdentifier, MposError error);
}
