/*
 * Reasons an abort is reported: the merchant, an accessory error, or an accessory that is not
 * whitelisted.
 */
package io.mpos.transactions;

public enum AbortReason {
    MERCHANT, ACCESSORY_ERROR, ACCESSORY_NOT_WHITELISTED
}
