/*
 * Kinds of transaction; isRefund is true only for REFUND and CREDIT.
 */
package io.mpos.transactions;

public enum TransactionType {
    UNKNOWN, CHARGE, REFUND, CREDIT, PREAUTHORIZE;

    public boolean isRefund() {
        return this == REFUND || this == CREDIT;
    }
}
