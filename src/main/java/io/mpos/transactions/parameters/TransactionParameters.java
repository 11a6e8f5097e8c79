/*
 * Fluent construction of transaction requests. Builder starts a Charge, Refund or Capture; each
 * one presets the kind and transaction type on its own DefaultTransactionParameters. Further
 * values arrive through chained setters, and build() returns a fresh copy. Only Charge checks its
 * inputs before building, so refunds and captures can leave amount and currency unset. For
 * example, charge(new BigDecimal("5.00"), Currency.EUR).subject("x").build() yields CHARGE/CHARGE
 * with autoCapture true.
 */
package io.mpos.transactions.parameters;

import io.mpos.shared.helper.ParameterValidator;
import io.mpos.transactions.Currency;
import io.mpos.transactions.TransactionType;

import java.math.BigDecimal;
import java.util.Arrays;

/** What the caller asks for: a charge, a refund of an earlier transaction or its capture. */
public interface TransactionParameters {

    enum ParametersType { CHARGE, REFUND, CAPTURE }

    ParametersType getParametersType();
    TransactionType getType();
    BigDecimal getAmount();
    Currency getCurrency();
    String getSubject();
    String getCustomIdentifier();
    String getStatementDescriptor();
    String getReferencedTransactionIdentifier();
    boolean isAutoCapture();

    class Builder {
        public Charge charge(BigDecimal amount, Currency currency) {
            return new Charge(amount, currency);
        }

        public Refund refund(String referencedTransactionIdentifier) {
            return new Refund(referencedTransactionIdentifier);
        }

        public Capture capture(String referencedTransactionIdentifier) {
            return new Capture(referencedTransactionIdentifier);
        }
    }

    /**
     * Self-typed base: T is the concrete builder, so subject() and customIdentifier() keep
     * returning Charge, Refund or Capture, and that builder's own setters stay chainable.
     */
    abstract class Common<T extends Common<T>> {
        /**
         * The scratch object every setter writes into; build() copies it, so one builder can
         * produce several independent results.
         */
        final DefaultTransactionParameters p = new DefaultTransactionParameters();

        /**
         * The cast holds because each subclass passes itself as T.
         */
        @SuppressWarnings("unchecked")
        public T subject(String subject) { p.subject = subject; return (T) this; }
        @SuppressWarnings("unchecked")
        public T customIdentifier(String customIdentifier) { p.customIdentifier = customIdentifier; return (T) this; }

        public TransactionParameters build() {
            return new DefaultTransactionParameters(p);
        }
    }

    class Charge extends Common<Charge> {
        Charge(BigDecimal amount, Currency currency) {
            p.parametersType = ParametersType.CHARGE;
            p.type = TransactionType.CHARGE;
            p.amount = amount;
            p.currency = currency;
        }
        /**
         * Statement descriptor and auto-capture setters exist only on Charge, so refunds and
         * captures keep null and true.
         */
        public Charge statementDescriptor(String statementDescriptor) { p.statementDescriptor = statementDescriptor; return this; }
        public Charge autoCapture(boolean autoCapture) { p.autoCapture = autoCapture; return this; }

        /** A charge needs an amount and a currency. */
        @Override
        public TransactionParameters build() {
            // The check runs at build time rather than in charge(), after all chained setters;
            // Refund and Capture inherit the unchecked build().
            ParameterValidator.checkNull(Arrays.asList(p.amount, p.currency), Arrays.asList("amount", "currency"));
            return super.build();
        }
    }

    class Refund extends Common<Refund> {
        Refund(String referencedTransactionIdentifier) {
            p.parametersType = ParametersType.REFUND;
            p.type = TransactionType.REFUND;
            p.referencedTransactionIdentifier = referencedTransactionIdentifier;
        }
        public Refund amountAndCurrency(BigDecimal amount, Currency currency) { p.amount = amount; p.currency = currency; return this; }
    }

    class Capture extends Common<Capture> {
        Capture(String referencedTransactionIdentifier) {
            p.parametersType = ParametersType.CAPTURE;
            // The transaction type stays CHARGE while parametersType marks the capture, whereas
            // Refund sets REFUND for both.
            p.type = TransactionType.CHARGE;
            p.referencedTransactionIdentifier = referencedTransactionIdentifier;
        }
        public Capture amountAndCurrency(BigDecimal amount, Currency currency) { p.amount = amount; p.currency = currency; return this; }
    }
}
