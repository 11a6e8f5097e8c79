/*
 * States a transaction process can report, from creation through accessory connection and card
 * handling to the final outcomes.
 */
package io.mpos.transactionprovider;

public enum TransactionProcessDetailsState {
    CREATED,
    CONNECTING_TO_ACCESSORY,
    PREPARING,
    INITIALIZING_TRANSACTION,
    WAITING_FOR_CARD_PRESENTATION,
    WAITING_FOR_CARD_REMOVAL,
    PROCESSING,
    APPROVED,
    DECLINED,
    ABORTED,
    FAILED,
    NOT_REFUNDABLE,
    INCONCLUSIVE
}
