/*
 * The ways a refund can be processed: with any card, or without a card.
 */
package io.mpos.transactions;

public enum RefundDetailsProcess {
    ANY_CARD, WITHOUT_CARD
}
