/*
 * Alphanumeric-special TLV for a version string under a fixed tag, built from a parsed TLV after a
 * tag check.
 */
package io.mpos.accessories.miura.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedAlphanumericSpecialTlv;
import io.mpos.specs.helper.ByteHelper;

public final class VersionTlv extends MappedAlphanumericSpecialTlv {

    // default tag of VersionTlv = 0xDF7F
    private static int defaultTagCode = 57215;
    public static byte[] tag = ByteHelper.intToStrippedByteArray(defaultTagCode);

    private VersionTlv(byte[] value) {
        super(tag, value);
    }

    /**
     * Only the tag is checked; the value bytes are wrapped at any length.
     */
    public static VersionTlv of(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(VersionTlv.tag)) {
            throw new IllegalArgumentException("The tag must have the tag of=" + ByteHelper.toHexString(tag));
        }
        return new VersionTlv(tlv.getValue());
    }

    @Override
    public String getDescription() {
        return "MIURA Version (for GetConfiguration)";
    }

}
