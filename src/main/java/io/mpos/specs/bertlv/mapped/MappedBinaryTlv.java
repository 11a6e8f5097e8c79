package io.mpos.specs.bertlv.mapped;

import io.mpos.specs.bertlv.PrimitiveTlv;

/** A primitive TLV of format b (binary): its value reads as hex digits. */
public abstract class MappedBinaryTlv extends PrimitiveTlv {
    protected MappedBinaryTlv(byte[] tag, byte[] value) {
        super(tag, value);
    }

    public abstract String getDescription();
}
