/*
 * Gets the requested identifier back with the transaction or an error.
 */
package io.mpos.transactionprovider;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;

public interface LookupTransactionListener {
    void onCompleted(String transactionIdentifier, Transaction transaction, MposError error);
}
