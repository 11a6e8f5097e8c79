/*
 * A lookup answer carries the looked-up identifier, plus either the transaction and an access
 * token or an error.
 */
package io.mpos.internal.processing.listeners;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;


/** Answer of the gateway to one request. */
public interface TransactionLookupListener extends io.mpos.core.processors.listeners.TransactionLookupListener {
    void success(String identifier, Transaction transaction, String accessToken);
    void failure(String identifier, MposError error);
}
