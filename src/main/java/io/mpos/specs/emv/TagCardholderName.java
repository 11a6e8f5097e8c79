/*
 * Wraps the name under tag 5F20 so it reads as Latin-1 text; wrap is the only factory.
 */
package io.mpos.specs.emv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedAlphanumericSpecialTlv;

/** EMV tag 5F20, cardholder name. */
public final class TagCardholderName extends MappedAlphanumericSpecialTlv {
    public static final byte[] TAG_BYTES = {(byte) 0x5F, (byte) 0x20};

    private TagCardholderName(byte[] value) {
        super(TAG_BYTES, value);
    }

    /**
     * Shares the given value array and ignores the given tag.
     */
    public static TagCardholderName wrap(PrimitiveTlv tlv) { return new TagCardholderName(tlv.getValue()); }

    @Override
    public String getDescription() {
        return "5F20: cardholder name";
    }
}
