/*
 * Wraps the value of a DF3B TLV as a MappedBinaryTlv. fromTlv checks the tag, and the protected
 * constructor also lets subclasses build instances without that check.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;
import io.mpos.specs.helper.ByteHelper;

public class EncryptedPinDataTlv extends MappedBinaryTlv {

    public static final byte[] tag = new byte[]{(byte)0xDF, (byte)0x3B};

    protected EncryptedPinDataTlv(byte[] value) {
        super(tag, value);
    }

    public static EncryptedPinDataTlv fromTlv(PrimitiveTlv tlv) {
        // A TLV with any other tag fails here with an IllegalArgumentException naming the expected
        // tag in hex.
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("The tag must have the tag of: " + ByteHelper.toHexString(tag));
        }
        return new EncryptedPinDataTlv(tlv.getValue());
    }


    @Override
    public String getDescription() {
        return "Encrypted PIN Data";
    }
}
