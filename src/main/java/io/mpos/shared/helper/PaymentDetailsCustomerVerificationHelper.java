/*
 * Gives callers a customer verification value that is never null, taken from the transaction's
 * payment details.
 */
package io.mpos.shared.helper;

import io.mpos.shared.paymentdetails.PaymentDetailsCustomerVerificationDetailed;
import io.mpos.shared.transactions.DefaultTransaction;

public final class PaymentDetailsCustomerVerificationHelper {
    private PaymentDetailsCustomerVerificationHelper() {
    }

    /** The verification recorded for the transaction's card; UNKNOWN when none is. */
    public static PaymentDetailsCustomerVerificationDetailed getCustomerVerificationDetailed(DefaultTransaction transaction) {
        // The transaction and its payment details must be non-null; if either is missing, this
        // line throws a NullPointerException.
        PaymentDetailsCustomerVerificationDetailed cvm = transaction.getPaymentDetails().getCustomerVerificationDetailed();
        return cvm != null ? cvm : PaymentDetailsCustomerVerificationDetailed.UNKNOWN;
    }
}
