/*
 * Answers a lookup by transaction identifier with the transaction found or an error; both
 * callbacks repeat the identifier.
 */
package io.mpos.provider.listener;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;

public interface TransactionLookupWithTransactionIdentifierListener {
    void onTransactionLookupWithTransactionIdentifierSuccess(String transactionIdentifier, Transaction transaction);
    void onTransactionLookupWithTransactionIdentifierFailure(String transactionIdentifier, MposError error);
}
