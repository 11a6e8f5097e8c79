package io.mpos.core.processors.listeners;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;

/** Answer of the gateway's backend service to one request. */
public interface TransactionLookupListener {
    void success(String identifier, Transaction transaction, String accessToken);
    void failure(String identifier, MposError error);
}
