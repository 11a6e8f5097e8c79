/*
 * Lists card schemes, with UNKNOWN as one constant among them; MockConfiguration holds one as a
 * setting.
 */
package io.mpos.paymentdetails;

public enum PaymentDetailsScheme {
    UNKNOWN,
    AMERICAN_EXPRESS,
    DINERS,
    DISCOVER,
    JCB,
    MAESTRO,
    MASTERCARD,
    UNION_PAY,
    VISA,
    VISA_ELECTRON,
    VISA_INTERLINK,
    DISCOVER_COMMON_DEBIT,
    MASTERCARD_COMMON_DEBIT,
    VISA_COMMON_DEBIT,
    GH_LINK,
}
