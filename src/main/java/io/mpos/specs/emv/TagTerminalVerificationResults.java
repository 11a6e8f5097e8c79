/*
 * Only the tag bytes: wrap returns its argument as is, so the value prints as hex.
 */
package io.mpos.specs.emv;

import io.mpos.specs.bertlv.PrimitiveTlv;

/** EMV tag 95, terminal verification results. */
public final class TagTerminalVerificationResults {
    public static final byte[] TAG_BYTES = {(byte) 0x95};

    private TagTerminalVerificationResults() {
    }

    public static PrimitiveTlv wrap(PrimitiveTlv tlv) { return tlv; }
}
