/*
 * Marks a refund as made before or after clearing, or as UNKNOWN.
 */
package io.mpos.transactions;

public enum RefundTransactionCode {
    UNKNOWN, REFUND_BEFORE_CLEARING, REFUND_AFTER_CLEARING
}
