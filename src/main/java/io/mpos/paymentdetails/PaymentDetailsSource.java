/*
 * How the card data was read: stripe, fallback stripe, chip or contactless.
 */
package io.mpos.paymentdetails;

public enum PaymentDetailsSource {
    UNKNOWN, MAGNETIC_STRIPE, MAGNETIC_STRIPE_FALLBACK, ICC, NFC_ICC, NFC_MAGSTRIPE
}
