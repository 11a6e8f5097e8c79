/*
 * Wraps a DF3D TLV as a MappedBinaryTlv, created only by fromTlv after it confirms the tag, with
 * the value kept as raw binary.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;
import io.mpos.specs.helper.ByteHelper;

public class SecuredPanTlv extends MappedBinaryTlv {

    public static final byte[] tag = new byte[]{(byte)0xDF, (byte)0x3D};

    private SecuredPanTlv(byte[] value) {
        super(tag, value);
    }

    public static SecuredPanTlv fromTlv(PrimitiveTlv tlv) {
        // The message names the expected tag in hex through ByteHelper.toHexString.
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("Tag must have the tag of " + ByteHelper.toHexString(tag));
        }
        return new SecuredPanTlv(tlv.getValue());
    }

    @Override
    public String getDescription() {
        return "Secured PAN tag from EMV Transaction response";
    }
}
