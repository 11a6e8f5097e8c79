/*
 * Tag 8A as a plain PrimitiveTlv: create builds one from raw bytes, and wrap returns its argument
 * unchanged, so the value string stays hex.
 */
package io.mpos.specs.emv;

import io.mpos.specs.bertlv.PrimitiveTlv;

/** EMV tag 8A, the issuer's answer (e.g. "00" approved). */
public final class TagAuthorisationResponseCode {
    public static final byte[] TAG_BYTES = {(byte) 0x8A};

    private TagAuthorisationResponseCode() {
    }

    public static PrimitiveTlv create(byte[] value) { return new PrimitiveTlv(TAG_BYTES, value); }

    public static PrimitiveTlv wrap(PrimitiveTlv tlv) { return tlv; }
}
