/*
 * The capabilities that getPaymentAccessoryFeatures reports, collected in an EnumSet.
 */
package io.mpos.accessories.payment;

public enum PaymentAccessoryFeatures {
    DISPLAY, KEYPAD, MAGNETIC_STRIPE, ICC, NFC, EMV_KERNEL, OFFLINE_PIN, PIN_ENCRYPTION, SRED_ENCRYPTION, ONLINE_TRANSACTIONS, REFUND
}
