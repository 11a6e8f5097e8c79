/*
 * Wraps the value of a 9F12 TLV as a MappedAlphanumericSpecialTlv. fromTlv rejects any other tag
 * with IllegalArgumentException and otherwise delegates to fromBytes, which calls the private
 * constructor.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedAlphanumericSpecialTlv;
import io.mpos.specs.helper.ByteHelper;

public class ApplicationPreferredNameTlv extends MappedAlphanumericSpecialTlv {

    public static final byte[] tag = ByteHelper.intToStrippedByteArray(0x9F12);

    private ApplicationPreferredNameTlv(byte[] value) {
        super(tag, value);
    }

    public static ApplicationPreferredNameTlv fromTlv(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("The tag must have the tag of=" + ByteHelper.toHexString(tag));
        }
        return fromBytes(tlv.getValue());
    }

    /**
     * Takes the value bytes alone and does no tag check, unlike fromTlv, so it accepts bytes from
     * any source.
     */
    public static ApplicationPreferredNameTlv fromBytes(byte[] value) {
        return new ApplicationPreferredNameTlv(value);
    }

    @Override
    public String getDescription() {
        return "9F12: Application preferred name";
    }
}
