/*
 * Gives a parsed value tag 84 and a description, with the value string in hex.
 */
package io.mpos.specs.emv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;

/** EMV tag 84, dedicated file name (the selected AID). */
public final class TagDedicatedFileName extends MappedBinaryTlv {
    public static final byte[] TAG_BYTES = {(byte) 0x84};

    private TagDedicatedFileName(byte[] value) {
        super(TAG_BYTES, value);
    }

    /**
     * Shares the given value array; the argument's own tag is not checked.
     */
    public static TagDedicatedFileName wrap(PrimitiveTlv tlv) { return new TagDedicatedFileName(tlv.getValue()); }

    @Override
    public String getDescription() {
        return "84: dedicated file name (the selected AID)";
    }
}
