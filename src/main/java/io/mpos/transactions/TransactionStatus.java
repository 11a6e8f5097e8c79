/*
 * Transaction outcome values, including PENDING, APPROVED, DECLINED, ABORTED, ERROR and
 * INCONCLUSIVE.
 */
package io.mpos.transactions;

public enum TransactionStatus {
    UNKNOWN, INITIALIZED, PENDING, APPROVED, DECLINED, ABORTED, ERROR, INCONCLUSIVE
}
