/*
 * Keeps the reply's whole data as one hex string when it is longer than two bytes; otherwise value
 * stays null. ok() builds the OK/EMV_OK reply. Success uses the result code only, and equality
 * uses the result and status codes.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;
import io.mpos.specs.helper.ByteHelper;

public class ValueResponse extends AbstractVerifoneResponse {
    private String value;

    public ValueResponse(byte[] bytes) {
        super(bytes);

        if (getData().length > 2) {
            parseValue();
        }
    }

    public static ValueResponse ok() {
        return new ValueResponse(new byte[]{ApduStatus.OK.getCode(), EmvStatus.EMV_OK.getCode()});
    }

    private void parseValue() {
        // No field is split off, so for three data bytes all three end up in the hex string.
        value = ByteHelper.toHexShortString(getData());
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean isSuccess() {
        return ApduStatus.OK.equals(getResultCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null && obj instanceof ValueResponse) {
            ValueResponse that = (ValueResponse) obj;

            if (!this.getResultCode().equals(that.getResultCode())) {
                return false;
            } else if (!this.getStatusCode().equals(that.getStatusCode())) {
                return false;
            }

            return true;
        }

        return false;
    }
}
