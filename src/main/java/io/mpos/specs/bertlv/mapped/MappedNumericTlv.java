package io.mpos.specs.bertlv.mapped;

import io.mpos.specs.bertlv.PrimitiveTlv;

/** A primitive TLV of format n (numeric): a binary number, big endian. */
public abstract class MappedNumericTlv extends PrimitiveTlv {
    protected MappedNumericTlv(byte[] tag, byte[] value) {
        super(tag, value);
    }

    /** The value as an unsigned number, e.g. 01 2C gives "300". */
    @Override
    public String getValueAsString() {
        long number = 0;
        for (byte b : getValue()) {
            number = (number << 8) | (b & 0xFF);
        }
        return Long.toString(number);
    }

    public abstract String getDescription();
}
