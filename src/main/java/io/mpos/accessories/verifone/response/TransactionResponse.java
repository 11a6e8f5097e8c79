/*
 * Represents a transaction reply without parsing a payload. Success depends only on the result
 * code, and equality on both the result and status codes.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;

public class TransactionResponse extends AbstractVerifoneResponse {

    public TransactionResponse(byte[] bytes) {
        super(bytes);
    }

    public static TransactionResponse ok() {
        return new TransactionResponse(new byte[]{ApduStatus.OK.getCode(), EmvStatus.EMV_OK.getCode()});
    }

    public static TransactionResponse okExtended() {
        // Shares the OK result code with ok() but carries status byte 0x04 instead of EMV_OK, so
        // it still counts as a success. Because equals compares status codes, the two factories
        // give equal objects only if their status bytes agree.
        return new TransactionResponse(new byte[]{ApduStatus.OK.getCode(), 0x04});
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

        if (obj != null && obj instanceof TransactionResponse) {
            TransactionResponse that = (TransactionResponse) obj;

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
