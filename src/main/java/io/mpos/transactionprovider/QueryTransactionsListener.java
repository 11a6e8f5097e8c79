/*
 * Gets the query's filter, order, offset and limit back together with the matching transactions or
 * an error.
 */
package io.mpos.transactionprovider;

import io.mpos.errors.MposError;
import io.mpos.transactions.Transaction;

import java.util.List;

public interface QueryTransactionsListener {
    void onCompleted(FilterParameters filterParameters, boolean sortAscending, int offset, int limit, List<Transaction> transactions, MposError error);
}
