/*
 * Wraps a DF04 TLV as a MappedBinaryTlv rather than an alphanumeric type, so the value stays as
 * raw bytes. fromTlv checks the tag and calls the private constructor.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;
import io.mpos.specs.helper.ByteHelper;

public class SelectedAidNameTlv extends MappedBinaryTlv {

    public static final byte[] tag = new byte[]{(byte)0xDF, (byte)0x04};

    private SelectedAidNameTlv(byte[] value) {
        super(tag, value);
    }

    public static SelectedAidNameTlv fromTlv(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("Tag must have this tag: "+ ByteHelper.toHexString(tag));
        }
        // A value of any length, including zero, is accepted.
        return new SelectedAidNameTlv(tlv.getValue());
    }

    @Override
    public String getDescription() {
        return "Selected AID Name tag from EMV Start Transaction response";
    }
}
