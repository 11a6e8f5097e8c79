package io.mpos.specs.bertlv.mapped;

import io.mpos.specs.bertlv.PrimitiveTlv;

/** A primitive TLV holding an unsigned binary number, big endian (Miura offset, timeout, status code), not EMV's BCD format n. */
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
