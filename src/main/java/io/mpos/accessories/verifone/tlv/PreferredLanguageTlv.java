/*
 * Wraps a 5F2D TLV as a MappedAlphanumericSpecialTlv. fromTlv rejects other tags with
 * IllegalArgumentException and otherwise hands the value to the private constructor.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedAlphanumericSpecialTlv;
import io.mpos.specs.helper.ByteHelper;

public class PreferredLanguageTlv extends MappedAlphanumericSpecialTlv {

    public static final byte[] tag = new byte[]{0x5F, 0x2D};

    private PreferredLanguageTlv(byte[] value) {
        super(tag, value);
    }

    public static PreferredLanguageTlv fromTlv(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("Tag must have the tag of " + ByteHelper.toHexString(tag));
        }
        // No length limit is enforced, unlike CardholderNameTlv, so the value is taken at whatever
        // size the TLV carries.
        return new PreferredLanguageTlv(tlv.getValue());
    }

    @Override
    public String getDescription() {
        return "Preferred Language tag from EMV Start Transaction response data";
    }
}
