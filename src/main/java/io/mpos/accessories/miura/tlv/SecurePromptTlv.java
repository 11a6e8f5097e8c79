package io.mpos.accessories.miura.tlv;

import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;
import io.mpos.specs.helper.ByteHelper;

/**
 * Secure prompt data: three 16-bit codes, each encoded big-endian in the value.
 */

public final class SecurePromptTlv extends MappedBinaryTlv {
    
    // default tag of SecurePromptTlv, codes are encoded in the value field instead.
    private static int defaultTagCode = 14656006;
    private static byte[] tag = ByteHelper.intToStrippedByteArray(defaultTagCode);
    
    private SecurePromptTlv(byte[] value) {
        super(tag, value);
    }
    
    public static SecurePromptTlv of(int promptCode, int lineCode, int charCode) {
        
        // Each code keeps its low 16 bits, high byte first, six bytes in all. For example, 300
        // gives 0x01 0x2C, and 70000 keeps only 0x11 0x70.
        byte[] prompt = { (byte) (promptCode >> 8), (byte) promptCode, (byte) (lineCode >> 8), (byte) lineCode, (byte) (charCode >> 8), (byte) charCode };
        
        return new SecurePromptTlv(prompt);
    }
    
    @Override
    public String getDescription() {
        return "MIURA Secure Prompt";
    }
    
}
