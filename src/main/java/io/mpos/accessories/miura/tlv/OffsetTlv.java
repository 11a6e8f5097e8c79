/*
 * Numeric TLV for an offset under a fixed tag; of packs the int into a three-byte value before
 * wrapping it.
 */
package io.mpos.accessories.miura.tlv;

import io.mpos.specs.bertlv.mapped.MappedNumericTlv;
import io.mpos.specs.helper.ByteHelper;

public final class OffsetTlv extends MappedNumericTlv {
    
    private static byte[] tag = ByteHelper.intToStrippedByteArray(14656258);
    
    private OffsetTlv(byte[] value) {
        super(tag, value);
    }

    public static OffsetTlv of(int value) {
        // the offset is encoded in 24 bits
        return new OffsetTlv(ByteHelper.intTo24BitArray(value));
    }

    @Override
    public String getDescription() {
        return "MIURA Offset";
    }
    
}
