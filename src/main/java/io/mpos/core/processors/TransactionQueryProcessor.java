/*
 * The public query methods forward to the backend's query services. The lookup and list methods
 * reach same-named service overloads through casts to the core listener types, and the receipt
 * request goes to sendCustomerReceiptForTransaction. Every service method throws
 * UnsupportedOperationException until a subclass overrides it.
 */
package io.mpos.core.processors;

import io.mpos.internal.processing.listeners.ReceiptListener;
import io.mpos.internal.processing.listeners.TransactionListListener;
import io.mpos.internal.processing.listeners.TransactionLookupListener;
import io.mpos.provider.Provider;
import io.mpos.transactionprovider.FilterParameters;

import java.util.Locale;

/**
 * Read-only questions to the gateway: lookups, lists and receipts. As with TransactionProcessor, a
 * gateway answers them itself or through the backend's query services.
 */
public abstract class TransactionQueryProcessor {
    protected Provider provider;

    public TransactionQueryProcessor(Provider provider) {
        this.provider = provider;
    }

    public void lookupTransaction(String transactionIdentifier, Locale locale, TransactionLookupListener listener) {
        // The cast selects the core overload of the same name; without it this method would
        // recurse. A listener that lacks the core interface fails with ClassCastException.
        lookupTransaction(transactionIdentifier, locale, (io.mpos.core.processors.listeners.TransactionLookupListener) listener);
    }

    public void queryTransactions(FilterParameters filterParameters, boolean generateReceipt, int transactionsToDiscard,
                                  int maximumNumberOfTransactionsToReturn, Locale locale, TransactionListListener listener) {
        // The cast here likewise selects the core overload rather than this method.
        queryTransactions(filterParameters, generateReceipt, transactionsToDiscard, maximumNumberOfTransactionsToReturn, locale,
                (io.mpos.core.processors.listeners.TransactionListListener) listener);
    }

    /** The receipt goes to the customer's e-mail address. */
    public void requestReceipt(String transactionIdentifier, String customerReceiptEmail, Locale locale, ReceiptListener listener) {
        // The address is passed on unchanged, with no check here.
        sendCustomerReceiptForTransaction(transactionIdentifier, customerReceiptEmail, locale, listener);
    }

    // the backend's query services

    public void lookupTransaction(String transactionIdentifier, Locale locale, io.mpos.core.processors.listeners.TransactionLookupListener listener) {
        throw notOffered();
    }

    public void queryTransactions(FilterParameters filterParameters, boolean ascending, int offset, int limit, Locale locale,
                                  io.mpos.core.processors.listeners.TransactionListListener listener) {
        throw notOffered();
    }

    public void sendCustomerReceiptForTransaction(String transactionIdentifier, String email, Locale locale, io.mpos.core.processors.listeners.ReceiptListener listener) {
        throw notOffered();
    }

    private UnsupportedOperationException notOffered() {
        // Uses the runtime subclass's simple name, as in TransactionProcessor.
        return new UnsupportedOperationException(getClass().getSimpleName() + " offers no backend services");
    }
}
