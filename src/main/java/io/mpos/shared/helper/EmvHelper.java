package io.mpos.shared.helper;

import io.mpos.shared.paymentdetails.PaymentDetailsCustomerVerificationDetailed;
import io.mpos.specs.bertlv.PrimitiveTlv;

public final class EmvHelper {
    private EmvHelper() {
    }

    /**
     * The verification from CVM results (EMV tag 9F34): the method is the low six bits of the first
     * byte (01 plaintext PIN, 02 online PIN, 03 plaintext PIN and signature, 04 enciphered PIN,
     * 05 enciphered PIN and signature, 1E signature, 1F none); anything else is UNKNOWN.
     */
    public static PaymentDetailsCustomerVerificationDetailed getCustomerVerificationDetailedFromTag(PrimitiveTlv cvmResults) {
        byte[] value = cvmResults.getValue();
        if (value.length == 0) {
            return PaymentDetailsCustomerVerificationDetailed.UNKNOWN;
        }
        switch (value[0] & 0x3F) {
            case 0x01: return PaymentDetailsCustomerVerificationDetailed.PIN_OFFLINE_PLAINTEXT;
            case 0x02: return PaymentDetailsCustomerVerificationDetailed.PIN_ONLINE;
            case 0x03: return PaymentDetailsCustomerVerificationDetailed.PIN_OFFLINE_PLAINTEXT_AND_SIGNATURE;
            case 0x04: return PaymentDetailsCustomerVerificationDetailed.PIN_OFFLINE_ENCIPHERED;
            case 0x05: return PaymentDetailsCustomerVerificationDetailed.PIN_OFFLINE_ENCIPHERED_AND_SIGNATURE;
            case 0x1E: return PaymentDetailsCustomerVerificationDetailed.SIGNATURE;
            case 0x1F: return PaymentDetailsCustomerVerificationDetailed.NONE;
            default: return PaymentDetailsCustomerVerificationDetailed.UNKNOWN;
        }
    }
}
