package io.mpos.paymentdetails;

import io.mpos.shared.paymentdetails.DefaultPaymentDetails;

/** Makes the empty payment details a new transaction starts with. */
public class PaymentDetailsFactory {
    public DefaultPaymentDetails createPaymentDetails(PaymentDetailsScheme scheme) {
        DefaultPaymentDetails details = new DefaultPaymentDetails();
        details.setScheme(scheme);
        return details;
    }
}
