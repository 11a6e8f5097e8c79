/*
 * Notifies each transaction state change, together with a prePayment flag.
 */
package io.mpos.provider.listener;

import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionState;

public interface ProviderComponentListener {
    void onTransactionStateChange(Transaction transaction, TransactionState state, boolean prePayment);
}
