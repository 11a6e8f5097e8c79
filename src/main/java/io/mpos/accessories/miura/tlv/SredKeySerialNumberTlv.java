/*
 * Binary TLV for the SRED key serial number under a fixed tag, built from a parsed TLV after
 * checking both its tag and its length.
 */
package io.mpos.accessories.miura.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;
import io.mpos.specs.helper.ByteHelper;

public final class SredKeySerialNumberTlv extends MappedBinaryTlv {
    
    // tag of SredKeySerialNumberTlv
    public static final byte[] tag = ByteHelper.intToStrippedByteArray(14659075);
    
    private SredKeySerialNumberTlv(byte[] value) {
        super(tag, value);
    }
    
    public static SredKeySerialNumberTlv of(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(SredKeySerialNumberTlv.tag)) {
            throw new IllegalArgumentException("The tag must have the tag of=" + ByteHelper.toHexString(tag));
        }
        
        // The value must be exactly 10 bytes; for example, a 9-byte or 11-byte value throws after
        // the tag check has passed.
        if (tlv.getValue().length != 10) {
            throw new IllegalArgumentException("The value must have a length of=10");
        }

        return new SredKeySerialNumberTlv(tlv.getValue());
    }
    
    @Override
    public String getDescription() {
        return "MIURA SRED Key Serial Number";
    }
    
}
