/*
 * Refund status values, from partial-and-full refundable through non-refundable to refunded, plus
 * UNKNOWN.
 */
package io.mpos.transactions;

public enum RefundDetailsStatus {
    UNKNOWN, REFUNDABLE_PARTIAL_AND_FULL, REFUNDABLE_PARTIAL, NON_REFUNDABLE, REFUNDED
}
