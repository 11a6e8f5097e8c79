/*
 * Wraps a DF1F TLV as a MappedBinaryTlv. fromTlv throws IllegalArgumentException for any other tag
 * and otherwise passes the value to the private constructor.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;
import io.mpos.specs.helper.ByteHelper;

public class Track2KsnTlv extends MappedBinaryTlv {

    public static final byte[] tag = new byte[]{(byte)0xDF, (byte)0x1F};

    private Track2KsnTlv(byte[] value) {
        super(tag, value);
    }

    public static Track2KsnTlv fromTlv(PrimitiveTlv tlv) {
        // Null input throws NullPointerException here, because hasThisTag is called on it.
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("The tag must have the tag of: " + ByteHelper.toHexString(tag));
        }
        return new Track2KsnTlv(tlv.getValue());
    }

    @Override
    public String getDescription() {
        return "Track 2 KSN representation";
    }
}
