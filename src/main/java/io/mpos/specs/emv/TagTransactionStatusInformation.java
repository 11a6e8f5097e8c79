/*
 * Only the tag 9B bytes: wrap returns its argument unchanged, so the value stays a plain hex
 * PrimitiveTlv.
 */
package io.mpos.specs.emv;

import io.mpos.specs.bertlv.PrimitiveTlv;

/** EMV tag 9B, transaction status information. */
public final class TagTransactionStatusInformation {
    public static final byte[] TAG_BYTES = {(byte) 0x9B};

    private TagTransactionStatusInformation() {
    }

    public static PrimitiveTlv wrap(PrimitiveTlv tlv) { return tlv; }
}
