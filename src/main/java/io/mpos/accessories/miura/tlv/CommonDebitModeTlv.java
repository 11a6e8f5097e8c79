/*
 * Binary TLV under a fixed tag that carries the common-debit-mode setting as one byte.
 */
package io.mpos.accessories.miura.tlv;

import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;
import io.mpos.specs.helper.ByteHelper;

public final class CommonDebitModeTlv extends MappedBinaryTlv {

    public static final byte[] COMMON_DEBIT_ENABLED = new byte[]{ 0x01 };
    
    private static byte[] tag = ByteHelper.intToStrippedByteArray(14656013);

    private CommonDebitModeTlv(byte[] value) {
        super(tag, value);
    }

    public static CommonDebitModeTlv of(byte[] value) {
        // Only one-byte values pass; COMMON_DEBIT_ENABLED is accepted, and a two-byte array throws
        // IllegalArgumentException.
        if (value.length != 1) {
            throw new IllegalArgumentException("The value must have a length of: 1");
        }

        return new CommonDebitModeTlv(value);
    }

    @Override
    public String getDescription() {
        return "Common Debit Mode";
    }

}
