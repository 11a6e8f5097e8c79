/*
 * The possible cardholder verification methods, including PIN combined with signature.
 */
package io.mpos.paymentdetails;

public enum PaymentDetailsCustomerVerification {
    UNKNOWN, NONE, SIGNATURE, PIN, PIN_AND_SIGNATURE, CUSTOMER_DEVICE
}
