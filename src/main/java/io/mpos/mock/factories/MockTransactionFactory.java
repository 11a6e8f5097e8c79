/*
 * Creates DefaultTransaction objects for the mock from TransactionParameters plus an optional
 * session identifier and transaction identifier. buildTransaction fills fixed defaults for a
 * missing session, identifier, amount or currency. It stamps the creation time, starts the status
 * at INITIALIZED, and asks the injected PaymentDetailsFactory for payment details of scheme
 * UNKNOWN. It also attaches fresh refund details and marks the execute route as EXTERNAL.
 */
package io.mpos.mock.factories;

import io.mpos.paymentdetails.PaymentDetailsFactory;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.shared.helper.Helper;
import io.mpos.shared.transactions.DefaultRefundDetails;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.transactions.TransactionExecuteRoute;
import io.mpos.transactions.Currency;
import io.mpos.transactions.RefundDetailsProcess;
import io.mpos.transactions.RefundDetailsStatus;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionType;
import io.mpos.transactions.parameters.TransactionParameters;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EnumSet;

public class MockTransactionFactory {
    /**
     * Set once by the constructor and called on every build to create the transaction's payment
     * details.
     */
    PaymentDetailsFactory paymentDetailsFactory;

    public MockTransactionFactory(PaymentDetailsFactory paymentDetailsFactory) {
        this.paymentDetailsFactory = paymentDetailsFactory;
    }

    private DefaultTransaction buildTransaction(String sessionIdentifier,
                                                String identifier,
                                                TransactionType type,
                                                boolean autoCapture,
                                                BigDecimal amount,
                                                Currency currency,
                                                String customIdentifier,
                                                String subject,
                                                String statementDescriptor,
                                                String referencedTransitionIdentifier) {
        DefaultTransaction transaction;
        String ensuredSessionIdentifier;
        String ensuredIdentifier;
        BigDecimal ensuredAmount;
        Currency ensuredCurrency;
        // Created fresh on each call, so no two transactions share refund details.
        DefaultRefundDetails refundDetails = new DefaultRefundDetails();

        // A null session identifier falls back to one fixed constant, so every transaction built
        // without one shares the same session value.
        ensuredSessionIdentifier = sessionIdentifier == null ? "d8ccd88b-bd40-4fce-bc1e-981496dfb018" : sessionIdentifier;
        // A null identifier is replaced by a fresh random UUID with its hyphens removed, so
        // identifiers created here differ from call to call.
        ensuredIdentifier = identifier == null ? Helper.createRandomUUID().replace("-", "") : identifier;
        // A null amount becomes 1.23. A zero or negative amount is passed through unchanged.
        ensuredAmount = amount == null ? new BigDecimal("1.23") : amount;
        // Both null and UNKNOWN fall back to EUR. For example, USD is kept, while UNKNOWN becomes
        // EUR.
        ensuredCurrency = currency == null || currency.equals(Currency.UNKNOWN) ? Currency.EUR : currency;
        // The type is passed through without a default, so a null type reaches the constructor as
        // is.
        transaction = new DefaultTransaction(ensuredAmount, ensuredCurrency, type);
        transaction.setAutoCapture(autoCapture);
        transaction.setSessionIdentifier(ensuredSessionIdentifier);
        transaction.setIdentifier(ensuredIdentifier);
        transaction.setCustomIdentifier(customIdentifier);
        transaction.setSubject(subject);
        // Creation time is the wall-clock time in epoch milliseconds at the moment of building.
        transaction.setCreatedTimestamp(System.currentTimeMillis());
        transaction.setStatus(TransactionStatus.INITIALIZED);
        transaction.setStatementDescriptor(statementDescriptor);
        transaction.setReferencedTransactionIdentifier(referencedTransitionIdentifier);
        transaction.setPaymentDetails(this.paymentDetailsFactory.createPaymentDetails(PaymentDetailsScheme.UNKNOWN));
        // Only refunds without the card are offered, and the status permits both partial and full
        // refunds.
        refundDetails.setRefundDetailsProcesses(EnumSet.of(RefundDetailsProcess.WITHOUT_CARD));
        refundDetails.setRefundDetailsStatus(RefundDetailsStatus.REFUNDABLE_PARTIAL_AND_FULL);
        // A new empty list per transaction, so refunds added later to one transaction never show
        // up in another.
        refundDetails.setRefundTransactions(new ArrayList<>());
        transaction.setRefundDetails(refundDetails);
        transaction.setExecuteRoute(TransactionExecuteRoute.EXTERNAL);

        return transaction;
    }


    /**
     * transactionParameters must not be null because every field is read from it.
     * sessionIdentifier and identifier may be null, and buildTransaction then supplies defaults
     * for them.
     */
    public DefaultTransaction createTransaction(TransactionParameters transactionParameters, String sessionIdentifier, String identifier) {
        return buildTransaction(sessionIdentifier,
                                identifier,
                                transactionParameters.getType(),
                                transactionParameters.isAutoCapture(),
                                transactionParameters.getAmount(),
                                transactionParameters.getCurrency(),
                                transactionParameters.getCustomIdentifier(),
                                transactionParameters.getSubject(),
                                transactionParameters.getStatementDescriptor(),
                                transactionParameters.getReferencedTransactionIdentifier());
    }
}
