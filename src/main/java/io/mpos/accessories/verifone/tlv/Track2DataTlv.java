/*
 * Wraps a DF1E TLV as a MappedBinaryTlv, keeping the value as raw bytes. fromTlv checks the tag
 * and is the only way to reach the private constructor.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;
import io.mpos.specs.helper.ByteHelper;

public class Track2DataTlv extends MappedBinaryTlv {

    public static final byte[] tag = new byte[]{(byte)0xDF, (byte)0x1E};

    private Track2DataTlv(byte[] value) {
        super(tag, value);
    }

    public static Track2DataTlv fromTlv(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("The tag must have the tag of: " + ByteHelper.toHexString(tag));
        }
        // There is no length check, so an empty value is accepted.
        return new Track2DataTlv(tlv.getValue());
    }

    @Override
    public String getDescription() {
        return "Represents Track 2 data from the card";
    }
}
