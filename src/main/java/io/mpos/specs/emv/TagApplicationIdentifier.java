/*
 * Wraps AID bytes as a binary TLV with tag 4F. The private constructor leaves create as the only
 * way in, and the value string is plain hex, e.g. A0000000031010.
 */
package io.mpos.specs.emv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;

/** EMV tag 4F, application identifier (AID). */
public final class TagApplicationIdentifier extends MappedBinaryTlv {
    public static final byte[] TAG_BYTES = {(byte) 0x4F};

    private TagApplicationIdentifier(byte[] value) {
        super(TAG_BYTES, value);
    }

    public static TagApplicationIdentifier create(byte[] value) { return new TagApplicationIdentifier(value); }

    @Override
    public String getDescription() {
        return "4F: application identifier (AID)";
    }
}
