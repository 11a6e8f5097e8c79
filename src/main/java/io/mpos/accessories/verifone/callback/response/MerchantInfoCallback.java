/*
 * Parses a callback response that carries a merchant name, a merchant id, address lines and
 * contact lines. The constructor checks the header and sends each flattened TLV primitive to
 * parsePrimitive. There it is matched against the tag constants of five TLV helper classes, and
 * the decoded string is stored in a field or an array slot. getDisplayName, getAddress and
 * getContact then build display strings from those fields and skip anything no item supplied.
 */
package io.mpos.accessories.verifone.callback.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.tlv.IccPanTlv;
import io.mpos.accessories.verifone.tlv.ObfuscatedPanTlv;
import io.mpos.accessories.verifone.tlv.SecuredAppExpiryDateTlv;
import io.mpos.accessories.verifone.tlv.Track2DataTlv;
import io.mpos.accessories.verifone.tlv.Track2KsnTlv;
import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.TLVHelper;
import io.mpos.specs.bertlv.TlvObject;

import java.util.ArrayList;

public class MerchantInfoCallback extends AbstractVerifoneResponse {

    /**
     * Three slots each; parsePrimitive fills only slots 1 and 2, and null slots are skipped when
     * the lines are joined.
     */
    private String[] addressLines = new String[3];
    private String[] contactLines = new String[3];
    private String merchantId;
    private String merchantName;

    public MerchantInfoCallback(byte[] value) {
        super(value);
        if (!hasValidHeader(value)) {
            throw new IllegalArgumentException("Serialized form of response doesn't represent a Merchant Info Callback!");
        }
        if (getData().length > 0) {
            TlvObject[] objects = TLVHelper.deserializeFlatTlvObjects(getData());
            parseObjects(objects);
        }
    }

    public static boolean hasValidHeader(byte[] value) {
        // Reads the first two bytes without a length check.
        return value[0] == ApduStatus.CALLBACK_COMMAND.getCode() && value[1] == 1;
    }

    public String getDisplayName() {
        // Falls back to the id when no name item arrived, and returns null if neither item was
        // present.
        return merchantName != null ? merchantName : merchantId;
    }

    @Override
    protected void parsePrimitive(PrimitiveTlv object) {
        // Each check is independent, so a later item with the same tag overwrites the earlier
        // value.
        if (object.hasThisTag(IccPanTlv.tag)) {
            merchantId = IccPanTlv.fromTlv(object).getValueAsString();
        }
        if (object.hasThisTag(ObfuscatedPanTlv.tag)) {
            merchantName = ObfuscatedPanTlv.fromTlv(object).getValueAsString();
        }
        if (object.hasThisTag(SecuredAppExpiryDateTlv.tag)) {
            addressLines[1] = SecuredAppExpiryDateTlv.fromTlv(object).getValueAsString();
        }
        if (object.hasThisTag(Track2DataTlv.tag)) {
            addressLines[2] = Track2DataTlv.fromTlv(object).getValueAsString();
        }
        if (object.hasThisTag(Track2KsnTlv.tag)) {
            contactLines[1] = Track2KsnTlv.fromTlv(object).getValueAsString();
            contactLines[2] = Track2KsnTlv.fromTlv(object).getValueAsString();
        }
    }

    public String getAddress() {
        String result = "";
        String[] lines = addressLines;
        int index = 0;
        String line;
        String next;
        // joins the non-null lines with ';'
        for (int count = lines.length; index < count; result = next) {
            line = lines[index];
            next = result;
            if (line != null) {
                next = result + line + ";";
            }

            ++index;
        }

        // Drops the final separator. Example: with slots {null, "A", "B"} the loop builds "A;B;"
        // and this returns "A;B"; with all slots null it returns "".
        if (result.endsWith(";")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    @Override
    public boolean isSuccess() {
        return ApduStatus.CALLBACK_COMMAND.equals(getResultCode());
    }

    public String getContact() {
        String result = "";
        String[] lines = contactLines;
        int index = 0;
        String line;
        String next;
        // joins the non-null lines with ';'
        for (int count = lines.length; index < count; result = next) {
            line = lines[index];
            next = result;
            if (line != null) {
                next = result + line + ";";
            }

            ++index;
        }

        // Example: with only slot 1 set to "X" the loop gives "X;" and the result is "X".
        if (result.endsWith(";")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof MerchantInfoCallback)) {
            return false;
        }
        MerchantInfoCallback that = (MerchantInfoCallback) o;

        // Only result codes are compared; the parsed merchant fields do not affect equality.
        return getResultCode().equals(that.getResultCode());
    }
}
