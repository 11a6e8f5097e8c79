/*
 * Binary TLV for SRED data under a fixed tag, built only from a parsed TLV that already has that
 * tag.
 */
package io.mpos.accessories.miura.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;
import io.mpos.specs.helper.ByteHelper;

public final class SredDataTlv extends MappedBinaryTlv {
    
    // tag of SredDataTlv
    public static final byte[] tag = ByteHelper.intToStrippedByteArray(14659074);
    
    private SredDataTlv(byte[] value) {
        super(tag, value);
    }
    
    public static SredDataTlv of(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(SredDataTlv.tag)) {
            throw new IllegalArgumentException("The tag must have the tag of=" + ByteHelper.toHexString(tag));
        }

        // Any value length is accepted, unlike the key serial number TLV.
        return new SredDataTlv(tlv.getValue());
    }
    
    @Override
    public String getDescription() {
        return "MIURA SRED Data";
    }
    
}
