package io.mpos.core.processors;

import io.mpos.internal.processing.listeners.ReceiptListener;
import io.mpos.internal.processing.listeners.TransactionListListener;
import io.mpos.internal.processing.listeners.TransactionLookupListener;
import io.mpos.provider.Provider;
import io.mpos.transactionprovider.FilterParameters;

import java.util.Locale;

/** Read-only questions to the gateway: lookups, lists and receipts. */
public abstract class TransactionQueryProcessor {
    protected Provider provider;

    public TransactionQueryProcessor(Provider provider) {
        this.provider = provider;
    }

    public abstract void lookupTransaction(String transactionIdentifier, Locale locale, TransactionLookupListener listener);
    public abstract void queryTransactions(FilterParameters filterParameters, boolean generateReceipt, int transactionsToDiscard,
                                           int maximumNumberOfTransactionsToReturn, Locale locale, TransactionListListener listener);
    public abstract void requestReceipt(String transactionIdentifier, String merchantReferenceForTransaction, Locale locale, ReceiptListener listener);
}
