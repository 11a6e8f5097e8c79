/*
 * Wraps the value of a DF3C TLV as a MappedBinaryTlv. fromTlv is the tag-checked entry point,
 * while the protected constructor lets subclasses skip that check.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;
import io.mpos.specs.helper.ByteHelper;

public class EncryptedPinKsnTlv extends MappedBinaryTlv {

    public static final byte[] tag = new byte[]{(byte)0xDF, (byte)0x3C};

    protected EncryptedPinKsnTlv(byte[] value) {
        super(tag, value);
    }

    /**
     * Calling this with null throws NullPointerException at hasThisTag, before any tag comparison.
     */
    public static EncryptedPinKsnTlv fromTlv(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("The tag must have the tag of: " + ByteHelper.toHexString(tag));
        }
        return new EncryptedPinKsnTlv(tlv.getValue());
    }


    @Override
    public String getDescription() {
        return "Encrypted PIN KSN";
    }
}
