/*
 * Wraps a DF44 TLV as a MappedAlphanumericSpecialTlv. fromTlv checks the tag and passes
 * tlv.getValue() to the private constructor, which is the only way to create one.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedAlphanumericSpecialTlv;
import io.mpos.specs.helper.ByteHelper;

public class ObfuscatedPanTlv extends MappedAlphanumericSpecialTlv {

    public static byte[] tag = new byte[]{(byte)0xDF, (byte)0x44};

    private ObfuscatedPanTlv(byte[] value) {
        super(tag, value);
    }

    public static ObfuscatedPanTlv fromTlv(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("The tag must have the tag of: " + ByteHelper.toHexString(tag));
        }
        // No length or content check is made here, so a value of any size is accepted.
        return new ObfuscatedPanTlv(tlv.getValue());
    }

    @Override
    public String getDescription() {
        return "Obfuscated PAN tag in hex mapping";
    }
}
