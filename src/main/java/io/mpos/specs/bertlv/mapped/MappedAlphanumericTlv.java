package io.mpos.specs.bertlv.mapped;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.helper.EnDecodeHelper;

/** A primitive TLV of format an (alphanumeric): its value reads as ASCII text. */
public abstract class MappedAlphanumericTlv extends PrimitiveTlv {
    protected MappedAlphanumericTlv(byte[] tag, byte[] value) {
        super(tag, value);
    }

    @Override
    public String getValueAsString() { return EnDecodeHelper.fromAscii(getValue()); }

    public abstract String getDescription();
}
