/*
 * Numeric TLV for a status code under a fixed tag, built from a parsed TLV after checking its tag
 * and a one-byte length.
 */
package io.mpos.accessories.miura.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedNumericTlv;
import io.mpos.specs.helper.ByteHelper;

public final class StatusCodeTlv extends MappedNumericTlv {
    
    // tag of StatusCodeTlv
    public static final byte[] tag = ByteHelper.intToStrippedByteArray(195);
    
    private StatusCodeTlv(byte[] value) {
        super(tag, value);
    }
    
    public static StatusCodeTlv of(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(StatusCodeTlv.tag)) {
            throw new IllegalArgumentException("The tag must have the tag of=" + ByteHelper.toHexString(tag));
        }
        
        // For example, an empty value or a two-byte value throws IllegalArgumentException here.
        if (tlv.getValue().length != 1) {
            throw new IllegalArgumentException("The value must have a length of=1");
        }
        
        return new StatusCodeTlv(tlv.getValue());
    }
    
    @Override
    public String getDescription() {
        return "MIURA Status Code";
    }
    
}
