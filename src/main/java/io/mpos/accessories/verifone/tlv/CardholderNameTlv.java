/*
 * Wraps a 5F20 TLV as a MappedAlphanumericSpecialTlv. fromTlv checks the tag first, then caps the
 * value at maxLength bytes before calling the private constructor.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedAlphanumericSpecialTlv;
import io.mpos.specs.helper.ByteHelper;

public class CardholderNameTlv extends MappedAlphanumericSpecialTlv {

    public static byte[] tag = new byte[]{0x5F, 0x20};
    public static int maxLength = 26;

    private CardholderNameTlv(byte[] value) {
        super(tag, value);
    }

     public static CardholderNameTlv fromTlv(PrimitiveTlv tlv) {
         if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("The tag must have the tag of: " + ByteHelper.toHexString(tag));
         } else if (tlv.getValue().length > maxLength) {
           throw new IllegalArgumentException("The value length must not be more than " + maxLength);
         }
         return new CardholderNameTlv(tlv.getValue());
     }

    @Override
    public String getDescription() {
        return "Indicates cardholder name";
    }
}
