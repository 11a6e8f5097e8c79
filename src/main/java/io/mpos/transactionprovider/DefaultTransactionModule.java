/*
 * Turns the Provider's callbacks into per-request completions for transaction lookup, transaction
 * queries and customer receipt sending. Each operation sets the ProcessTracker's non-card-process
 * flag, registers an anonymous provider listener, and only then sends the provider request. The
 * listener ignores callbacks for other requests. On the first matching success or failure it
 * clears the flag, forwards the result to the caller's listener and unregisters itself, so later
 * matching callbacks no longer reach it.
 */
package io.mpos.transactionprovider;

import io.mpos.errors.MposError;
import io.mpos.provider.Provider;
import io.mpos.provider.listener.SendCustomerReceiptListener;
import io.mpos.provider.listener.TransactionLookupWithTransactionIdentifierListener;
import io.mpos.shared.helper.ParameterValidator;
import io.mpos.shared.transactionprovider.ProcessTracker;
import io.mpos.transactions.Transaction;

import java.util.Arrays;
import java.util.List;

public class DefaultTransactionModule implements TransactionModule {

    /**
     * Both collaborators come from the constructor and are shared by every operation, and
     * mProcessTracker carries one flag for all of them.
     */
    private Provider mProvider;
    private ProcessTracker mProcessTracker;

    public DefaultTransactionModule(Provider provider, ProcessTracker processTracker) {
        mProvider = provider;
        mProcessTracker = processTracker;
    }

    @Override
    public void lookupTransaction(final String transactionIdentifier, final LookupTransactionListener listener) {
        // Validation runs before the tracker flag is set or any listener is registered.
        ParameterValidator.checkNullOrEmpty(Arrays.asList(transactionIdentifier), Arrays.asList("transactionIdentifier"));
        mProcessTracker.setNonCardProcessOngoing(true);
        // Callbacks are filtered by the echoed reference, so a result for another identifier
        // leaves this listener registered and the flag untouched.
        mProvider.addTransactionLookupWithTransactionIdentifierListener(new TransactionLookupWithTransactionIdentifierListener() {
            @Override
            public void onTransactionLookupWithTransactionIdentifierFailure(String reference, MposError mposError) {
                if (reference != null && reference.equals(transactionIdentifier)) {
                    mProcessTracker.setNonCardProcessOngoing(false);
                    listener.onCompleted(transactionIdentifier, null, mposError);
                    mProvider.removeTransactionLookupWithTransactionIdentifierListener(this);
                }
            }

            @Override
            public void onTransactionLookupWithTransactionIdentifierSuccess(String reference, Transaction transaction) {
                if (reference != null && reference.equals(transactionIdentifier)) {
                    mProcessTracker.setNonCardProcessOngoing(false);
                    listener.onCompleted(transactionIdentifier, transaction, null);
                    mProvider.removeTransactionLookupWithTransactionIdentifierListener(this);
                }
            }
        });
        // The request is sent after registration, so a result delivered during this call still
        // reaches the listener.
        mProvider.lookupTransactionWithTransactionIdentifier(transactionIdentifier);
    }

    @Override
    public void queryTransactions(FilterParameters filterParameters, QueryTransactionsListener listener) {
        // Delegates with sortAscending false, offset 0 and limit 20.
        queryTransactions(filterParameters, false, 0, 20, listener);
    }

    @Override
    public void queryTransactions(final FilterParameters filterParameters, boolean sortAscending, int offset, int limit, final QueryTransactionsListener listener) {
        // A null filter is replaced by a default-built FilterParameters. The same object is sent
        // to the provider and compared in isOwnQuery, so equals-based matching also works for null
        // input.
        final FilterParameters actualFilterParameters = (filterParameters == null) ? new FilterParameters.Builder().build() : filterParameters;
        final boolean requestedSortAscending = sortAscending;
        final int requestedOffset = offset;
        final int requestedLimit = limit;

        mProcessTracker.setNonCardProcessOngoing(true);
        mProvider.addQueryTransactionsListener(new io.mpos.provider.listener.QueryTransactionsListener() {
            @Override
            public void onQueryTransactionsFailure(FilterParameters filterParameters, boolean sortAscending, int offset, int limit, MposError mposError) {
                if (isOwnQuery(filterParameters, sortAscending, offset, limit)) {
                    mProcessTracker.setNonCardProcessOngoing(false);
                    // The echoed parameters are forwarded, and they equal the requested ones
                    // because isOwnQuery passed.
                    listener.onCompleted(filterParameters, sortAscending, offset, limit, null, mposError);
                    mProvider.removeQueryTransactionsListener(this);
                }
            }

            @Override
            public void onQueryTransactionsSuccess(FilterParameters filterParameters, boolean sortAscending, int offset, int limit, List<Transaction> list) {
                if (isOwnQuery(filterParameters, sortAscending, offset, limit)) {
                    mProcessTracker.setNonCardProcessOngoing(false);
                    listener.onCompleted(filterParameters, sortAscending, offset, limit, list, null);
                    mProvider.removeQueryTransactionsListener(this);
                }
            }

            // A callback belongs to this call only if all four echoed values match the request,
            // with the filter compared by equals and the others by value.
            private boolean isOwnQuery(FilterParameters filterParameters, boolean sortAscending, int offset, int limit) {
                return actualFilterParameters.equals(filterParameters) && sortAscending == requestedSortAscending
                        && offset == requestedOffset && limit == requestedLimit;
            }
        });
        mProvider.queryTransactions(actualFilterParameters, sortAscending, offset, limit);
    }

    @Override
    public void sendCustomerReceiptForTransaction(final String transactionIdentifier, final String email, final SendReceiptListener listener) {
        ParameterValidator.checkNullOrEmpty(Arrays.asList(transactionIdentifier, email), Arrays.asList("transactionIdentifier", "email"));
        mProcessTracker.setNonCardProcessOngoing(true);
        mProvider.addSendCustomerReceiptListener(new SendCustomerReceiptListener() {
            @Override
            public void onCustomerReceiptSendFailure(String reference, MposError mposError) {
                // Calling equals on the validated identifier means a null reference simply fails
                // to match.
                if (transactionIdentifier.equals(reference)) {
                    mProcessTracker.setNonCardProcessOngoing(false);
                    listener.onCompleted(transactionIdentifier, mposError);
                    mProvider.removeSendCustomerReceiptListener(this);
                }
            }

            @Override
            public void onCustomerReceiptSendSuccess(String reference) {
                if (transactionIdentifier.equals(reference)) {
                    mProcessTracker.setNonCardProcessOngoing(false);
                    listener.onCompleted(transactionIdentifier, null);
                    mProvider.removeSendCustomerReceiptListener(this);
                    mProvider.removeSendCustomerReceiptListener(this);
                }
            }
        });
        // Sent after registration, as in lookupTransaction.
        mProvider.sendCustomerReceiptForTransaction(transactionIdentifier, email);
    }
}
