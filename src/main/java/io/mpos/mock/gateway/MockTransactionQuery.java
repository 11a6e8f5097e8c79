/*
 * Simulates the transaction query service. Each call runs on a background task, sleeps for the
 * short delay from the shared DefaultMockConfiguration, and answers through the listener with
 * made-up data. Lists and lookups return an APPROVED charge of AMOUNT_12_34 in EUR, and receipts
 * here are built from the transaction identifier alone, unlike the processor.
 */
package io.mpos.mock.gateway;

import bolts.Task;

import io.mpos.internal.processing.listeners.ReceiptListener;
import io.mpos.internal.processing.listeners.TransactionListListener;
import io.mpos.internal.processing.listeners.TransactionLookupListener;
import io.mpos.internal.processing.TransactionQueryProcessor;
import io.mpos.errors.ErrorType;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.defaults.DefaultMockConfiguration;
import io.mpos.mock.factories.MockReceiptFactory;
import io.mpos.mock.factories.MockTransactionFactory;
import io.mpos.provider.Provider;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactionprovider.FilterParameters;
import io.mpos.transactions.Currency;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.parameters.TransactionParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class MockTransactionQuery extends TransactionQueryProcessor {
    private MockTransactionFactory transactionFactory = new MockTransactionFactory(provider.getPaymentDetailsFactory());
    private MockReceiptFactory receiptFactory = new MockReceiptFactory();

    public MockTransactionQuery(Provider provider) {
        super(provider);
    }

    /**
     * On interrupt, the thread's interrupt flag is restored and the method returns early; callers
     * carry on as if the delay had finished.
     */
    private void simulateDelay() {
        try {
            Thread.sleep(DefaultMockConfiguration.getInstance().getDelayShort());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Always returns exactly one transaction, whatever the paging values are, including a maximum
     * of zero. From the filter only the custom identifier is used. The discard and maximum
     * arguments are passed back to the listener unchanged.
     */
    @Override
    public void queryTransactions(final FilterParameters filterParameters, final boolean generateReceipt, final int
            transactionsToDiscard, final int maximumNumberOfTransactionsToReturn, final Locale
                                  locale, final TransactionListListener listener) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                simulateDelay();

                List<Transaction> transactions = new ArrayList<>();
                TransactionParameters parameters = new TransactionParameters.Builder().charge
                        (DefaultMockConfiguration.AMOUNT_12_34, Currency.EUR).subject("mock subject").customIdentifier(filterParameters.getCustomIdentifier()).build();
                DefaultTransaction transaction = transactionFactory.createTransaction(parameters, null, null);
                transaction.setStatus(TransactionStatus.APPROVED);
                // Receipts are built only on request; otherwise the transaction has none.
                if (generateReceipt) {
                    generateReceipts(locale, transaction);
                }
                transactions.add(transaction);
                listener.success(filterParameters, generateReceipt, transactionsToDiscard, maximumNumberOfTransactionsToReturn,
                        transactions);
                return null;
            }
        });
    }

    /**
     * Always succeeds after the delay. The email address and locale are not used.
     */
    @Override
    public void requestReceipt(final String transactionIdentifier, String customerReceiptEmail, Locale
            locale, final ReceiptListener listener) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                simulateDelay();
                listener.success(transactionIdentifier);
                return null;
            }
        });
    }

    /**
     * Applies the behaviour configured for AMOUNT_12_34 on the shared singleton before checking
     * it, so only ERROR_DURING_LOOKUP fails. Otherwise the listener gets an approved transaction
     * with receipts, created with the requested identifier as the third factory argument.
     */
    @Override
    public void lookupTransaction(final String transactionIdentifier, final Locale locale, final TransactionLookupListener listener) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                simulateDelay();
                MockConfiguration mockConfiguration = DefaultMockConfiguration.getInstance();
                ((DefaultMockConfiguration) mockConfiguration).applyBehaviorForAmount(DefaultMockConfiguration.AMOUNT_12_34);
                if (mockConfiguration.getGatewayBehavior().equals(MockConfiguration.GatewayBehavior.ERROR_DURING_LOOKUP)) {
                    listener.failure(transactionIdentifier, new DefaultMposError(ErrorType.SERVER_ERROR, "Mocked " + "ProcessingBehaviour.ERROR_DURING_LOOKUP"));
                    return null;
                }
                TransactionParameters parameters = new TransactionParameters.Builder().charge(DefaultMockConfiguration.AMOUNT_12_34, Currency.EUR).subject("mock subject").customIdentifier("mockcustomIdentifier").build();

                DefaultTransaction transaction = transactionFactory.createTransaction(parameters, null, transactionIdentifier);
                transaction.setStatus(TransactionStatus.APPROVED);
                generateReceipts(locale, transaction);
                listener.success(transactionIdentifier, transaction, null);
                return null;
            }
        });

    }

    /**
     * The receipts depend only on the locale and identifier, so they do not show the transaction's
     * status or amount.
     */
    private void generateReceipts(Locale locale, DefaultTransaction transaction) {
        transaction.setCustomerReceipt(receiptFactory.customerReceipt(locale, transaction.getIdentifier()));
        transaction.setMerchantReceipt(receiptFactory.merchantReceipt(locale, transaction.getIdentifier()));
    }
}
