/*
 * Mutable refund record in which every field starts null, each setter stores its value unchecked
 * and each getter returns it as stored. No field is derived from another, so whatever builds the
 * refund must set identifier, amount, currency, status, type and code itself.
 */
package io.mpos.shared.transactions;

import io.mpos.transactions.Currency;
import io.mpos.transactions.RefundTransaction;
import io.mpos.transactions.RefundTransactionCode;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionType;

import java.math.BigDecimal;

public class DefaultRefundTransaction implements RefundTransaction {
    private String identifier;
    /**
     * BigDecimal keeps the scale it was given, and its equals compares scale too, so 1.0 and 1.00
     * are not equal here.
     */
    private BigDecimal amount;
    private Currency currency;
    private TransactionStatus status;
    private TransactionType type;
    private RefundTransactionCode code;

    @Override public String getIdentifier() { return identifier; }
    @Override public BigDecimal getAmount() { return amount; }
    @Override public Currency getCurrency() { return currency; }
    @Override public TransactionStatus getStatus() { return status; }
    @Override public TransactionType getType() { return type; }
    @Override public RefundTransactionCode getCode() { return code; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public void setAmount(BigDecimal amount) { this.amount = amount; }
    public void setCurrency(Currency currency) { this.currency = currency; }
    public void setStatus(TransactionStatus status) { this.status = status; }
    public void setType(TransactionType type) { this.type = type; }
    public void setCode(RefundTransactionCode code) { this.code = code; }
}
