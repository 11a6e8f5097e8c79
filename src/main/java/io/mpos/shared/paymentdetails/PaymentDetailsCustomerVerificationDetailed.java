/*
 * Finer customer verification outcomes. Each one carries the coarse
 * PaymentDetailsCustomerVerification value that getCustomerVerification reports for it.
 */
package io.mpos.shared.paymentdetails;

import io.mpos.paymentdetails.PaymentDetailsCustomerVerification;

public enum PaymentDetailsCustomerVerificationDetailed {
    UNKNOWN(PaymentDetailsCustomerVerification.UNKNOWN),
    NONE(PaymentDetailsCustomerVerification.NONE),
    SIGNATURE(PaymentDetailsCustomerVerification.SIGNATURE),
    /**
     * Several detailed values share one coarse value. The three PIN-only variants all give PIN,
     * and both PIN-with-signature variants give PIN_AND_SIGNATURE, so a coarse value cannot be
     * mapped back to a single detailed one.
     */
    PIN_ONLINE(PaymentDetailsCustomerVerification.PIN),
    PIN_OFFLINE_PLAINTEXT(PaymentDetailsCustomerVerification.PIN),
    PIN_OFFLINE_ENCIPHERED(PaymentDetailsCustomerVerification.PIN),
    PIN_OFFLINE_PLAINTEXT_AND_SIGNATURE(PaymentDetailsCustomerVerification.PIN_AND_SIGNATURE),
    PIN_OFFLINE_ENCIPHERED_AND_SIGNATURE(PaymentDetailsCustomerVerification.PIN_AND_SIGNATURE),
    CUSTOMER_DEVICE(PaymentDetailsCustomerVerification.CUSTOMER_DEVICE);

    private final PaymentDetailsCustomerVerification customerVerification;

    PaymentDetailsCustomerVerificationDetailed(PaymentDetailsCustomerVerification customerVerification) {
        this.customerVerification = customerVerification;
    }

    public PaymentDetailsCustomerVerification getCustomerVerification() {
        return customerVerification;
    }
}
