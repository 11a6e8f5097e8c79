/*
 * Wraps a single-byte D2 TLV as a MappedBinaryTlv. fromTlv checks the tag and is the only way to
 * create one, as the constructor is private.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;
import io.mpos.specs.helper.ByteHelper;

public class TamperStatusTlv extends MappedBinaryTlv {

    public static final byte[] tag = new byte[]{(byte)0xD2};

    private TamperStatusTlv(byte[] value) {
        super(tag, value);
    }

    public static TamperStatusTlv fromTlv(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("Tag must have the tag of " + ByteHelper.toHexString(tag));
        }
        // The value bytes pass through with no size check.
        return new TamperStatusTlv(tlv.getValue());
    }

    @Override
    public String getDescription() {
        return "Tamper Status system tag";
    }
}
