/*
 * A read-only view of card data: scheme, entry source, verification method and masked number.
 */
package io.mpos.paymentdetails;

public interface PaymentDetails {
    PaymentDetailsScheme getScheme();
    PaymentDetailsSource getSource();
    PaymentDetailsCustomerVerification getCustomerVerification();
    String getMaskedAccountNumber();
}
