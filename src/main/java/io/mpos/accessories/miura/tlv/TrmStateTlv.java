/*
 * Binary TLV under a fixed tag whose only factory always carries the single byte 0x01.
 */
package io.mpos.accessories.miura.tlv;

import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;
import io.mpos.specs.helper.ByteHelper;

public final class TrmStateTlv extends MappedBinaryTlv {
    
    // default tag of TrmStateTlv
    private static int defaultTagCode = 14656003;
    private static byte[] tag = ByteHelper.intToStrippedByteArray(defaultTagCode);
    
    /**
     * The same array is handed to every instance that of() creates.
     */
    private static byte[] value = new byte[]{ 0x01 };
    
    private TrmStateTlv(byte[] value) {
        super(tag, value);
    }
    
    public static TrmStateTlv of() {
        return new TrmStateTlv(value);
    }    
    
    @Override
    public String getDescription() {
        return "MIURA TRM State";
    }

}
