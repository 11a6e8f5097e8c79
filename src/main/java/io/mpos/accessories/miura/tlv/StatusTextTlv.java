/*
 * Alphanumeric-special TLV for status text under a fixed tag, built from a parsed TLV after a tag
 * check.
 */
package io.mpos.accessories.miura.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedAlphanumericSpecialTlv;
import io.mpos.specs.helper.ByteHelper;

public final class StatusTextTlv extends MappedAlphanumericSpecialTlv {
    
    // tag of StatusTextTlv
    public static final byte[] tag = ByteHelper.intToStrippedByteArray(196);
    
    private StatusTextTlv(byte[] value) {
        super(tag, value);
    }
    
    public static StatusTextTlv of(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(StatusTextTlv.tag)) {
            throw new IllegalArgumentException("The tag must have the tag of=" + ByteHelper.toHexString(tag));
        }
        // There is no length check; the value bytes are wrapped as given.
        return new StatusTextTlv(tlv.getValue());
    }
    
    @Override
    public String getDescription() {
        return "MIURA Status Text";
    }
    
}
