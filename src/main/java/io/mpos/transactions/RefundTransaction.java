/*
 * One refund: its identifier, amount and currency, status, type, and a before-or-after-clearing
 * code.
 */
package io.mpos.transactions;

import java.math.BigDecimal;

public interface RefundTransaction {
    String getIdentifier();
    BigDecimal getAmount();
    Currency getCurrency();
    TransactionStatus getStatus();
    TransactionType getType();
    RefundTransactionCode getCode();
}
