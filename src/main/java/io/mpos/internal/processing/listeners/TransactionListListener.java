/*
 * Returns a list of transactions, or an error, together with the filter, receipt flag, offset and
 * limit of the query, letting the receiver match each answer to its request.
 */
package io.mpos.internal.processing.listeners;

import io.mpos.errors.MposError;
import io.mpos.transactionprovider.FilterParameters;
import io.mpos.transactions.Transaction;

import java.util.List;

/** Answer of the gateway to one request. */
public interface TransactionListListener extends io.mpos.core.processors.listeners.TransactionListListener {
    void success(FilterParameters filterParameters, boolean generateReceipt, int offset, int limit, List<Transaction> transactions);
    void failure(FilterParameters filterParameters, boolean generateReceipt, int offset, int limit, MposError error);
}
