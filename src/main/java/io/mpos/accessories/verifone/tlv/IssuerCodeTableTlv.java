/*
 * Wraps a 9F11 TLV as a MappedBinaryTlv, built through the tag-checked fromTlv, and exposes the
 * first value byte through getIssuerCodeTableIndex.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;
import io.mpos.specs.helper.ByteHelper;

public class IssuerCodeTableTlv extends MappedBinaryTlv {

    public static final byte[] tag = new byte[]{(byte)0x9F, (byte)0x11};

    private IssuerCodeTableTlv(byte[] value) {
        super(tag, value);
    }

    public static IssuerCodeTableTlv fromTlv(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("The tag must have the following tag: " + ByteHelper.toHexString(tag));
        }
        return new IssuerCodeTableTlv(tlv.getValue());
    }

    public byte getIssuerCodeTableIndex() {
        // Returns byte 0 as a signed Java byte, so values of 0x80 and above come back negative,
        // and an empty value throws ArrayIndexOutOfBoundsException.
        return getValue()[0];
    }

    @Override
    public String getDescription() {
        return "Issuer code table tag from EMV Start Transaction response data.";
    }
}
