/*
 * Wraps the value of a DF33 TLV as a MappedAlphanumericSpecialTlv. fromTlv checks the tag and
 * passes the value to fromBytes, which is the only route to the private constructor.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedAlphanumericSpecialTlv;
import io.mpos.specs.helper.ByteHelper;

public class ApplicationNameTlv extends MappedAlphanumericSpecialTlv {

    public static final byte[] tag = ByteHelper.intToStrippedByteArray(0xDF33);

    private ApplicationNameTlv(byte[] value) {
        super(tag, value);
    }

    public static ApplicationNameTlv fromTlv(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("The tag must have the tag of=" + ByteHelper.toHexString(tag));
        }
        return fromBytes(tlv.getValue());
    }

    /**
     * Skips the tag check, so callers holding raw bytes must already know they belong to this tag.
     */
    public static ApplicationNameTlv fromBytes(byte[] value) {
        return new ApplicationNameTlv(value);
    }

    @Override
    public String getDescription() {
        return "DF33: Application name";
    }
}
