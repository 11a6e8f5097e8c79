/*
 * Transaction lookups, queries and customer receipts. Each call returns nothing and answers
 * through its listener, and one query form also sets order, offset and limit.
 */
package io.mpos.transactionprovider;

public interface TransactionModule {
    void lookupTransaction(String transactionIdentifier, LookupTransactionListener listener);
    void queryTransactions(FilterParameters filterParameters, QueryTransactionsListener listener);
    void queryTransactions(FilterParameters filterParameters, boolean sortAscending, int offset, int limit, QueryTransactionsListener listener);
    void sendCustomerReceiptForTransaction(String transactionIdentifier, String email, SendReceiptListener listener);
}
