/*
 * Represents an acknowledgement reply. ok() builds the two-byte reply that pairs the OK APDU code
 * with EMV_OK, and success depends only on the result code. Equality and hashing both use the
 * result code alone, so two replies that differ only in status code are equal and hash alike.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;

public class AckResponse extends AbstractVerifoneResponse {

    public AckResponse(byte[] bytes) {
        super(bytes);
    }

    public static AckResponse ok() {
        return new AckResponse(new byte[]{ApduStatus.OK.getCode(), EmvStatus.EMV_OK.getCode()});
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

        if (obj != null && obj instanceof AckResponse) {
            AckResponse that = (AckResponse) obj;

            if (!this.getResultCode().equals(that.getResultCode())) {
                return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 17 and folds in the result code's hash, giving 37 * 17 + h = 629 + h.
        int result = 17;

        result = 37 * result + getResultCode().hashCode();

        return result;
    }
}
