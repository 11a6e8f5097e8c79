/*
 * Status and completion callbacks for a transaction process, each given the process, its
 * transaction and the current details.
 */
package io.mpos.transactionprovider;

import io.mpos.transactions.Transaction;

public interface BasicTransactionProcessListener {
    void onStatusChanged(TransactionProcess process, Transaction transaction, TransactionProcessDetails details);
    void onCompleted(TransactionProcess process, Transaction transaction, TransactionProcessDetails details);
}
