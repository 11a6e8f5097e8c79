/*
 * Wraps a DF3F TLV as a MappedBinaryTlv. fromTlv verifies the tag and is the sole entry point,
 * since the constructor is private and no fromBytes is offered.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;
import io.mpos.specs.helper.ByteHelper;

public class SecuredPanKsnTlv extends MappedBinaryTlv {

    public static final byte[] tag = new byte[]{(byte)0xDF, (byte)0x3F};

    private SecuredPanKsnTlv(byte[] value) {
        super(tag, value);
    }

    public static SecuredPanKsnTlv fromTlv(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("Tag must have the tag of " + ByteHelper.toHexString(tag));
        }
        // The value is taken without any length check.
        return new SecuredPanKsnTlv(tlv.getValue());
    }

    @Override
    public String getDescription() {
        return "Secured PAN KSN tag from EMV Transaction response";
    }
}
