/*
 * Represents the terminal's ready reply, where ok() pairs the OK APDU code with EMV_OK. Success is
 * decided by the result code only, whereas equals needs both the result and status codes to match.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;

public class ReadyResponse extends AbstractVerifoneResponse {

    public ReadyResponse(byte[] bytes) {
        super(bytes);
    }

    public static ReadyResponse ok() {
        return new ReadyResponse(new byte[]{ApduStatus.OK.getCode(), EmvStatus.EMV_OK.getCode()});
    }

    @Override
    public boolean isSuccess() {
        // A ready reply with the OK result succeeds whatever its status code.
        return ApduStatus.OK.equals(getResultCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null && obj instanceof ReadyResponse) {
            ReadyResponse that = (ReadyResponse) obj;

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
