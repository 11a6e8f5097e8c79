/*
 * Reads and writes the signature type and the signature PNG bytes under "signature." keys in a
 * DefaultPaymentDetails' data map.
 */
package io.mpos.shared.paymentdetails;

import java.util.Map;

/** The customer's signature kept in a payment details' data map. */
public class PaymentDetailsSignatureWrapper {
    public enum SignatureType { NONE, DIGITAL, ON_RECEIPT }

    private static final String SIGNATURE_TYPE = "signature.type";
    private static final String SIGNATURE = "signature.png";
    private final Map<String, Object> data;

    public PaymentDetailsSignatureWrapper(DefaultPaymentDetails paymentDetails) {
        this.data = paymentDetails.getData();
    }

    public SignatureType getType() {
        Object type = data.get(SIGNATURE_TYPE);
        // When nothing is stored the result is NONE, so payment details that never got a signature
        // report NONE rather than null.
        return type == null ? SignatureType.NONE : (SignatureType) type;
    }

    public void setType(SignatureType type) { data.put(SIGNATURE_TYPE, type); }
    public byte[] getSignature() { return (byte[]) data.get(SIGNATURE); }
    /**
     * Null removes the PNG entry, after which getSignature returns null.
     */
    public void setSignature(byte[] png) { if (png == null) data.remove(SIGNATURE); else data.put(SIGNATURE, png); }
}
