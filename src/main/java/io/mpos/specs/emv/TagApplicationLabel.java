/*
 * Label bytes under tag 50, read as Latin-1 text through the ans base class.
 */
package io.mpos.specs.emv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedAlphanumericSpecialTlv;

/** EMV tag 50, application label. */
public final class TagApplicationLabel extends MappedAlphanumericSpecialTlv {
    public static final byte[] TAG_BYTES = {(byte) 0x50};

    private TagApplicationLabel(byte[] value) {
        super(TAG_BYTES, value);
    }

    public static TagApplicationLabel create(byte[] value) { return new TagApplicationLabel(value); }

    /**
     * Keeps only the value array, shared rather than copied, and ignores the given object's own
     * tag.
     */
    public static TagApplicationLabel wrap(PrimitiveTlv tlv) { return new TagApplicationLabel(tlv.getValue()); }

    @Override
    public String getDescription() {
        return "50: application label";
    }
}
