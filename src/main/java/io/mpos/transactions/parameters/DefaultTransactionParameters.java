/*
 * Mutable holder behind TransactionParameters. The builders in this package write its
 * package-private fields directly, and build() hands out a fresh instance made by the copy
 * constructor. equals compares against any TransactionParameters through its getters, while
 * hashCode and toString each use only a subset of the fields.
 */
package io.mpos.transactions.parameters;

import io.mpos.transactions.Currency;
import io.mpos.transactions.TransactionType;

import java.math.BigDecimal;
import java.util.Objects;

public class DefaultTransactionParameters implements TransactionParameters {
    ParametersType parametersType;
    TransactionType type;
    BigDecimal amount;
    Currency currency;
    String subject;
    String customIdentifier;
    String statementDescriptor;
    String referencedTransactionIdentifier;
    /**
     * Starts as true, so only a Charge that calls autoCapture(false) turns it off; refunds and
     * captures keep true.
     */
    boolean autoCapture = true;

    DefaultTransactionParameters() {
    }

    /**
     * Copies all nine values through the getters, so later setter calls on the builder's object
     * leave this copy unchanged.
     */
    public DefaultTransactionParameters(TransactionParameters other) {
        parametersType = other.getParametersType();
        type = other.getType();
        amount = other.getAmount();
        currency = other.getCurrency();
        subject = other.getSubject();
        customIdentifier = other.getCustomIdentifier();
        statementDescriptor = other.getStatementDescriptor();
        referencedTransactionIdentifier = other.getReferencedTransactionIdentifier();
        autoCapture = other.isAutoCapture();
    }

    @Override public ParametersType getParametersType() { return parametersType; }
    @Override public TransactionType getType() { return type; }
    @Override public BigDecimal getAmount() { return amount; }
    @Override public Currency getCurrency() { return currency; }
    @Override public String getSubject() { return subject; }
    @Override public String getCustomIdentifier() { return customIdentifier; }
    @Override public String getStatementDescriptor() { return statementDescriptor; }
    @Override public String getReferencedTransactionIdentifier() { return referencedTransactionIdentifier; }
    @Override public boolean isAutoCapture() { return autoCapture; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TransactionParameters)) return false;
        TransactionParameters that = (TransactionParameters) o;
        // Enums and the boolean are compared with ==, and the nullable values with Objects.equals,
        // so two nulls match; BigDecimal.equals also compares scale, so 12.5 and 12.50 differ.
        return parametersType == that.getParametersType() && type == that.getType() && autoCapture == that.isAutoCapture()
                && Objects.equals(amount, that.getAmount()) && currency == that.getCurrency()
                && Objects.equals(subject, that.getSubject()) && Objects.equals(customIdentifier, that.getCustomIdentifier())
                && Objects.equals(statementDescriptor, that.getStatementDescriptor())
                && Objects.equals(referencedTransactionIdentifier, that.getReferencedTransactionIdentifier());
    }

    @Override
    public int hashCode() {
        // Leaves out autoCapture and statementDescriptor, so parameters that differ only there
        // share a hash but still compare unequal.
        return Objects.hash(parametersType, type, amount, currency, subject, customIdentifier, referencedTransactionIdentifier);
    }

    @Override
    public String toString() {
        // Shows only the kind, amount, currency, subject and referenced id, e.g.
        // TransactionParameters{CHARGE 12.50 EUR, subject=null, referenced=null}.
        return "TransactionParameters{" + parametersType + " " + amount + " " + currency + ", subject=" + subject
                + ", referenced=" + referencedTransactionIdentifier + "}";
    }
}
