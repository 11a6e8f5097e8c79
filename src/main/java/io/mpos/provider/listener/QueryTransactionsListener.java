/*
 * Delivers a transaction query's result; both callbacks repeat the filter, sort order, offset and
 * limit, so the answer can be matched to its request.
 */
package io.mpos.provider.listener;

import io.mpos.errors.MposError;
import io.mpos.transactionprovider.FilterParameters;
import io.mpos.transactions.Transaction;

import java.util.List;

public interface QueryTransactionsListener {
    void onQueryTransactionsSuccess(FilterParameters filterParameters, boolean sortAscending, int offset, int limit, List<Transaction> transactions);
    void onQueryTransactionsFailure(FilterParameters filterParameters, boolean sortAscending, int offset, int limit, MposError error);
}
