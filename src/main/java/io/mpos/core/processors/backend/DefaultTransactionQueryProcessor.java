package io.mpos.core.processors.backend;

import io.mpos.core.processors.ServiceContext;
import io.mpos.core.processors.TransactionQueryProcessor;
import io.mpos.internal.processing.listeners.ReceiptListener;
import io.mpos.internal.processing.listeners.TransactionListListener;
import io.mpos.internal.processing.listeners.TransactionLookupListener;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.Provider;
import io.mpos.provider.ProviderOptions;
import io.mpos.transactionprovider.FilterParameters;

import java.util.Locale;

/** Live query processor; like DefaultTransactionProcessor it can only report the gateway as unreachable. */
public class DefaultTransactionQueryProcessor extends TransactionQueryProcessor {

    public DefaultTransactionQueryProcessor(DeviceInformation deviceInformation, ServiceContext serviceContext, Provider provider, ProviderOptions providerOptions) {
        super(provider);
    }

    @Override
    public void lookupTransaction(final String transactionIdentifier, Locale locale, final TransactionLookupListener listener) {
        DefaultTransactionProcessor.later(new Runnable() { public void run() { listener.failure(transactionIdentifier, DefaultTransactionProcessor.unreachable()); } });
    }

    @Override
    public void queryTransactions(final FilterParameters filterParameters, final boolean generateReceipt, final int transactionsToDiscard,
                                  final int maximumNumberOfTransactionsToReturn, Locale locale, final TransactionListListener listener) {
        DefaultTransactionProcessor.later(new Runnable() { public void run() {
            listener.failure(filterParameters, generateReceipt, transactionsToDiscard, maximumNumberOfTransactionsToReturn, DefaultTransactionProcessor.unreachable()); } });
    }

    @Override
    public void requestReceipt(final String transactionIdentifier, String merchantReferenceForTransaction, Locale locale, final ReceiptListener listener) {
        DefaultTransactionProcessor.later(new Runnable() { public void run() { listener.failure(transactionIdentifier, DefaultTransactionProcessor.unreachable()); } });
    }
}
