/*
 * Both outcomes echo the request's filter, order, offset and limit, so the receiver can match an
 * answer to the page it asked for.
 */
package io.mpos.core.processors.listeners;

import io.mpos.errors.MposError;
import io.mpos.transactionprovider.FilterParameters;
import io.mpos.transactions.Transaction;

import java.util.List;

/** Answer of the gateway's backend service to one request. */
public interface TransactionListListener {
    void success(FilterParameters filterParameters, boolean ascending, int offset, int limit, List<Transaction> transactions);
    void failure(FilterParameters filterParameters, boolean ascending, int offset, int limit, MposError error);
}
