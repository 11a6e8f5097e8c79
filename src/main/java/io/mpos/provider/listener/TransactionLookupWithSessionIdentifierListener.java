/*
 * Answers a lookup by session identifier with the transaction found or an error; both callbacks
 * repeat the identifier.
 */
package io.mpos.provider.listener;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;

public interface TransactionLookupWithSessionIdentifierListener {
    void onTransactionLookupWithSessionIdentifierSuccess(String sessionIdentifier, Transaction transaction);
    void onTransactionLookupWithSessionIdentifierFailure(String sessionIdentifier, MposError error);
}
