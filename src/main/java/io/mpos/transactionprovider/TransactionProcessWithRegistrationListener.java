/*
 * Adds a callback for when the transaction has been registered.
 */
package io.mpos.transactionprovider;

import io.mpos.transactions.Transaction;

public interface TransactionProcessWithRegistrationListener extends TransactionProcessListener {
    void onRegistered(TransactionProcess process, Transaction transaction);
}
