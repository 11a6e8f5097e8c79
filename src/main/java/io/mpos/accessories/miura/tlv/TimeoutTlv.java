package io.mpos.accessories.miura.tlv;

import io.mpos.specs.bertlv.mapped.MappedNumericTlv;
import io.mpos.specs.helper.ByteHelper;

public final class TimeoutTlv extends MappedNumericTlv {
    
    private static byte[] tag = ByteHelper.intToStrippedByteArray(14656259);
    
    private TimeoutTlv(byte[] value) {
        super(tag, value);
    }
    
    /**
     * Create a Timeout TLV.
     * 
     * @param timeout
     *            The timeout in milliseconds; it is stored in steps of 10 ms
     * @return the timeout TLV
     */
    public static TimeoutTlv of(int timeout) {
        
        // stored in steps of 10 ms
        int converted = timeout / 10;
        // Integer division drops the remainder: 15 ms is stored as 1 (10 ms), 2559 ms as 255, and
        // 2560 ms gives 256, which is rejected.
        if (converted > 0xff) {
            throw new IllegalArgumentException("The given timeout of " + timeout + "ms is too large. Maximum value is 2550ms.");
        }
        
        byte[] val = { (byte) converted };
        
        return new TimeoutTlv(val);
    }
    
    @Override
    public String getDescription() {
        return "MIURA Timeout";
    }
    
}
