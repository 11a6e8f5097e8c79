/*
 * Wraps a DF1A TLV as a MappedAlphanumericSpecialTlv through the tag-checked fromTlv, the only
 * caller of the private constructor.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedAlphanumericSpecialTlv;
import io.mpos.specs.helper.ByteHelper;

public class PanRecognitionTlv extends MappedAlphanumericSpecialTlv {

    /**
     * Holds the same bytes as IccPanTlv.tag. This class maps the value as alphanumeric special,
     * whereas IccPanTlv maps it as compressed numeric.
     */
    public static byte[] tag = new byte[]{(byte)0xDF, 0x1A};

    private PanRecognitionTlv(byte[] value) {
        super(tag, value);
    }


    public static PanRecognitionTlv fromTlv(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("The tag must have the tag of: " + ByteHelper.toHexString(tag));
        }
        return new PanRecognitionTlv(tlv.getValue());
    }

    @Override
    public String getDescription() {
        return "PAN tag in the card recognition phase";
    }
}
