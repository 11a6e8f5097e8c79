/*
 * Wraps a DF16 TLV as a MappedBinaryTlv, keeping the value as raw bytes. fromTlv checks the tag
 * and is the only route to the private constructor.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;
import io.mpos.specs.helper.ByteHelper;

public class SecuredAppExpiryDateTlv extends MappedBinaryTlv {

    public static final byte[] tag = new byte[]{(byte)0xDF, 0x16};

    private SecuredAppExpiryDateTlv(byte[] value) {
        super(tag, value);
    }

    public static SecuredAppExpiryDateTlv fromTlv(PrimitiveTlv tlv) {
        // A mismatched tag stops here, before the value is read.
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("Tag must have the tag of " + ByteHelper.toHexString(tag));
        }
        return new SecuredAppExpiryDateTlv(tlv.getValue());
    }

    @Override
    public String getDescription() {
        return "Secured App Expiry Date tag from EMV Transaction response";
    }
}
