package io.mpos.specs.emv;

import io.mpos.specs.bertlv.PrimitiveTlv;

/** EMV tag 5F34, PAN sequence number (n2); its value as string is its digits. */
public final class TagApplicationPrimaryAccountNumberSequenceNumber {
    public static final byte[] TAG_BYTES = {(byte) 0x5F, (byte) 0x34};

    private TagApplicationPrimaryAccountNumberSequenceNumber() {
    }

    public static PrimitiveTlv wrap(PrimitiveTlv tlv) { return tlv; }
}
