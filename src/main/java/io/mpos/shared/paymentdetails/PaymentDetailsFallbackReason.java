/*
 * Kinds of fallback reason: unknown, a card error, or no matching card application.
 */
package io.mpos.shared.paymentdetails;

public enum PaymentDetailsFallbackReason {
    UNKNOWN, CARD_ERROR, CARD_NO_MATCHING_APPLICATION
}
