/*
 * Registration success gives the transaction and an access token; failure gives only the error,
 * with no transaction.
 */
package io.mpos.internal.processing.listeners;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;


/** Answer of the gateway to one request. */
public interface TransactionRegistrationListener extends io.mpos.core.processors.listeners.TransactionRegistrationListener {
    void success(Transaction transaction, String accessToken);
    void failure(MposError error);
}
