/*
 * Parses a callback response that carries a transaction step and a one-byte flag item. After the
 * header check, the TLV data is flattened and each primitive goes through parsePrimitive. That
 * method stores the step, and it turns a flag value of 0 into approved and a flag value of 3 into
 * declined. Any other flag value leaves both false, so callers must check both getters rather than
 * treat one as the opposite of the other.
 */
package io.mpos.accessories.verifone.callback.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.types.TransactionStep;
import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.TLVHelper;
import io.mpos.specs.bertlv.TlvObject;

import java.util.ArrayList;

public class MerchantFlagsCallback extends AbstractVerifoneResponse {

    private static final byte[] statusTag = {(byte) 0xdf, 0x70};
    private static final byte[] flagTag = {(byte) 0xdf, 0x6e};
    /**
     * Set only when a status item is present; otherwise it stays null.
     */
    private TransactionStep status;
    private boolean approved;
    private boolean declined;

    public MerchantFlagsCallback(byte[] value) {
        super(value);
        if (!hasValidHeader(value)) {
            // Header rule is 0x91 0x01: the callback command code, then 1.
            throw new IllegalArgumentException("Serialized form of response doesn't represent a Merchant Info Callback!");
        }
        // With empty data nothing is parsed, and approved and declined both stay false.
        if (getData().length > 0) {
            TlvObject[] objects = TLVHelper.deserializeFlatTlvObjects(getData());
            parseObjects(objects);
        }
    }

    public static boolean hasValidHeader(byte[] value) {
        // Reads the first two bytes without a length check, so the array must hold at least two.
        return value[0] == ApduStatus.CALLBACK_COMMAND.getCode() && value[1] == 1;
    }

    @Override
    protected void parsePrimitive(PrimitiveTlv object) {
        if (object.hasThisTag(statusTag)) {
            this.status = TransactionStep.fromValue(object.getValue()[0]);
        }

        if (object.hasThisTag(flagTag)) {
            // Only the first value byte is read. Example: a value of 0x01 sets neither field. If
            // the flag item appears more than once, both fields can end up true, because neither
            // branch clears the other field.
            if (object.getValue()[0] == (byte)0) {
                approved = true;
            } else if (object.getValue()[0] == 3){
                declined = true;
            }
        }
    }

    public boolean isApproved() {
        return approved;
    }

    public boolean isDeclined() {
        return declined;
    }


    @Override
    public boolean isSuccess() {
        return ApduStatus.CALLBACK_COMMAND.equals(getResultCode());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof MerchantFlagsCallback)) {
            return false;
        }
        MerchantFlagsCallback that = (MerchantFlagsCallback) o;

        // Equality ignores the parsed step and flags and compares only result codes.
        return getResultCode().equals(that.getResultCode());
    }
}
