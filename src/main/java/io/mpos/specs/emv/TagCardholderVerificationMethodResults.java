package io.mpos.specs.emv;

import io.mpos.specs.bertlv.PrimitiveTlv;

/** EMV tag 9F34, cardholder verification method results (b3: method, condition, result). */
public final class TagCardholderVerificationMethodResults {
    public static final byte[] TAG_BYTES = {(byte) 0x9F, (byte) 0x34};

    private TagCardholderVerificationMethodResults() {
    }

    public static PrimitiveTlv wrap(PrimitiveTlv tlv) { return tlv; }
}
