package io.mpos.specs.bertlv.mapped;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.helper.EnDecodeHelper;

/** A primitive TLV of format ans (alphanumeric and special characters): its value reads as Latin-1 text. */
public abstract class MappedAlphanumericSpecialTlv extends PrimitiveTlv {
    protected MappedAlphanumericSpecialTlv(byte[] tag, byte[] value) {
        super(tag, value);
    }

    @Override
    public String getValueAsString() { return EnDecodeHelper.fromISOLatin1(getValue()); }

    public abstract String getDescription();
}
