/*
 * Wraps the value of a DF1A TLV as a MappedCompressedNumericTlv, reachable only through the
 * tag-checked fromTlv.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedCompressedNumericTlv;
import io.mpos.specs.helper.ByteHelper;

public class IccPanTlv extends MappedCompressedNumericTlv {

    /**
     * Holds the same bytes as PanRecognitionTlv.tag, so a DF1A TLV passes both checks, and the
     * class chosen decides whether the value is mapped as compressed numeric or alphanumeric
     * special.
     */
    public static byte[] tag = new byte[]{(byte)0xDF, (byte)0x1A};

    private IccPanTlv(byte[] value) {
        super(tag, value);
    }

    public static IccPanTlv fromTlv(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("The tag must have the tag of: " + ByteHelper.toHexString(tag));
        }
        return new IccPanTlv(tlv.getValue());
    }

    @Override
    public String getDescription() {
        return "PAN tag in the card reading phase (ICC flavour)";
    }
}
