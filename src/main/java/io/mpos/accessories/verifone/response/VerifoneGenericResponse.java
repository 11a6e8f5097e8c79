/*
 * General-purpose reply wrapper that adds no parsing. Success means the result code equals
 * ApduStatus.OK. Equality compares the result and status codes but not the payload. fromCodeZero
 * builds a canned reply from the ApduStatus.OK and EmvStatus.EMV_OK codes.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;

public class VerifoneGenericResponse extends AbstractVerifoneResponse {



    public VerifoneGenericResponse(byte[] rawResponseBytes) {
        super(rawResponseBytes);
    }

    public static VerifoneGenericResponse fromCodeZero() {
        return new VerifoneGenericResponse(new byte[]{ApduStatus.OK.getCode(), EmvStatus.EMV_OK.getCode()});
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
        if (obj == null || !(obj instanceof VerifoneGenericResponse)) {
            return false;
        }

        VerifoneGenericResponse that = (VerifoneGenericResponse) obj;

        return this.getResultCode().equals(that.getResultCode()) && this.getStatusCode().equals(that.getStatusCode());
    }
}
