/*
 * Alphanumeric-special TLV holding masked track 2 data under a fixed tag. It is built either from
 * a parsed TLV, with checks, or from raw value bytes.
 */
package io.mpos.accessories.miura.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedAlphanumericSpecialTlv;
import io.mpos.specs.helper.ByteHelper;

public final class MaskedTrack2Tlv extends MappedAlphanumericSpecialTlv {
    
    // tag of MaskedTrack2Tlv
    public static final byte[] tag = ByteHelper.intToStrippedByteArray(14659106);
    
    private MaskedTrack2Tlv(byte[] value) {
        super(tag, value);
    }
    
    public static MaskedTrack2Tlv of(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(MaskedTrack2Tlv.tag)) {
            throw new IllegalArgumentException("The tag must have the tag of=" + ByteHelper.toHexString(tag));
        }

        // Values up to 40 bytes pass; a 41-byte value throws IllegalArgumentException.
        if (tlv.getValue().length > 40) {
            throw new IllegalArgumentException("The value must not be longer than 40 bytes.");
        }

        return new MaskedTrack2Tlv(tlv.getValue());
    }

    /**
     * Raw bytes skip both the tag check and the 40-byte limit.
     */
    public static MaskedTrack2Tlv of(byte[] tlvValue) {
        return new MaskedTrack2Tlv(tlvValue);
    }

    @Override
    public String getDescription() {
        return "MIURA Masked Track 2";
    }
    
}
