/*
 * Wraps a 5F30 TLV as a MappedAlphanumericTlv, the only class here built on that base, through the
 * tag-checked fromTlv.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedAlphanumericTlv;
import io.mpos.specs.helper.ByteHelper;

public class ServiceCodeTlv extends MappedAlphanumericTlv {

    public static final byte[] tag = new byte[]{(byte)0x5F, (byte)0x30};

    private ServiceCodeTlv(byte[] value) {
        super(tag, value);
    }

    public static ServiceCodeTlv fromTlv(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("The tag must have the tag of: "+ ByteHelper.toHexString(tag));
        }
        // This is reached only when the tag matches, and the value is passed on without a length
        // check.
        return new ServiceCodeTlv(tlv.getValue());
    }


    @Override
    public String getDescription() {
        return "Service Code tag used in card detection";
    }
}
