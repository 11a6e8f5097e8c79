/*
 * Encryption-details reply whose only derived value is a readiness state, taken from whether any
 * data bytes came back. Success and equality follow the result and status codes, as in the sibling
 * responses, and fromCodeZero builds a canned OK reply.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;
import io.mpos.shared.accessories.EncryptionDetailsState;

public class VerifoneEncryptionDetailsResponse extends AbstractVerifoneResponse {



    public VerifoneEncryptionDetailsResponse(byte[] rawResponseBytes) {
        super(rawResponseBytes);
    }


    public static VerifoneEncryptionDetailsResponse fromCodeZero() {
        return new VerifoneEncryptionDetailsResponse(new byte[]{ApduStatus.OK.getCode(), EmvStatus.EMV_OK.getCode()});
    }

    public EncryptionDetailsState getEncryptionDetailsState() {
        // The state looks only at the payload length, not at the result code: zero data bytes
        // gives ERROR, and one or more gives READY.
        return  (getData().length == 0) ? EncryptionDetailsState.ERROR : EncryptionDetailsState.READY;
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
        if (obj == null || !(obj instanceof VerifoneEncryptionDetailsResponse)) {
            return false;
        }

        VerifoneEncryptionDetailsResponse that = (VerifoneEncryptionDetailsResponse) obj;

        return this.getResultCode().equals(that.getResultCode()) && this.getStatusCode().equals(that.getStatusCode());
    }
}
